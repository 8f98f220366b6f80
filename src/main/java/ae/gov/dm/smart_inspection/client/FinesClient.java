/*
 * Builds one Retrofit instance for the fines service the first time it is needed and creates
 * ApiInterface proxies from it. Dates in JSON are read and written as yyyy-MM-dd'T'HH:mm:ss. The
 * base URL comes from a system property or from BuildConfig. If setup throws, the error is logged
 * and null is returned. The field stays null, so the next call tries again.
 */
package ae.gov.dm.smart_inspection.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import ae.gov.dm.smart_inspection.BuildConfig;
import timber.log.Timber;

public class FinesClient {
    private final static String TAG = "FinesClient";

    private static Retrofit retrofitHttp = null;

    /**
     * Each call creates a new proxy from the cached Retrofit instance. Only the instance itself is
     * reused.
     */
    public static ApiInterface getApiInterface() {
        if (retrofitHttp == null) {
            try {
                Gson gson = new GsonBuilder()
                        .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                        .create();

                // The system property dm.fines.api.base overrides the built-in base URL.
                String baseUrl = System.getProperty("dm.fines.api.base", BuildConfig.DM_FINES_API_BASE);
                retrofitHttp = new Retrofit.Builder()
                        .baseUrl(baseUrl)
                        .addConverterFactory(GsonConverterFactory.create(gson))
                        .client(httpClient().build())
                        .build();
            } catch (Exception e) {
                Timber.e(e);
            }
        }

        // A null result means setup failed, so callers must check for it before making requests.
        return (retrofitHttp == null) ? null : retrofitHttp.create(ApiInterface.class);
    }

    private static OkHttpClient.Builder httpClient() {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();

        // 300000 ms is 5 minutes. It is set separately for connecting, writing and reading, so a
        // slow call can take longer than 5 minutes in total.
        int timeout = 300000; // 5 mins
        httpClient.connectTimeout(timeout, TimeUnit.MILLISECONDS);
        httpClient.writeTimeout(timeout, TimeUnit.MILLISECONDS);
        httpClient.readTimeout(timeout, TimeUnit.MILLISECONDS);

        return httpClient;
    }
}
