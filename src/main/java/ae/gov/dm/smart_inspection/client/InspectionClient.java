/*
 * Lazily creates the Retrofit instance for the inspection services and returns ApiInterface
 * proxies built from it. It is set up like the fines client: the same date format and the same
 * 5-minute OkHttp timeouts, but with a different base URL, again taken from a system property with
 * a BuildConfig default. A failure during setup is logged and gives null, and later calls try
 * again.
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

public class InspectionClient {
    private final static String TAG = "InspectionClient";

    private static Retrofit retrofitHttp = null;

    /**
     * The null check and the assignment are separate steps. Once a build succeeds, every later
     * call reuses that Retrofit instance and only creates a fresh proxy.
     */
    public static ApiInterface getApiInterface() {
        if (retrofitHttp == null) {
            try {
                Gson gson = new GsonBuilder()
                        .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                        .create();

                // Retrofit requires the base URL to end with "/" so that relative endpoint paths
                // append to it. The system property dm.services.api.base overrides the built-in one.
                String baseUrl = System.getProperty("dm.services.api.base", BuildConfig.DM_SERVICES_API_BASE);
                retrofitHttp = new Retrofit.Builder()
                        .baseUrl(baseUrl)
                        .addConverterFactory(GsonConverterFactory.create(gson))
                        .client(httpClient().build())
                        .build();
            } catch (Exception e) {
                Timber.e(e);
            }
        }

        // Callers get null, not an exception, when the client could not be built.
        return (retrofitHttp == null) ? null : retrofitHttp.create(ApiInterface.class);
    }

    private static OkHttpClient.Builder httpClient() {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();

        // Five minutes in milliseconds, applied to each of the connect, write and read phases on
        // its own.
        int timeout = 300000; // 5 mins
        httpClient.connectTimeout(timeout, TimeUnit.MILLISECONDS);
        httpClient.writeTimeout(timeout, TimeUnit.MILLISECONDS);
        httpClient.readTimeout(timeout, TimeUnit.MILLISECONDS);

        return httpClient;
    }
}
