/*
 * Answers OkHttp requests with JSON files bundled in the app's assets under mockapi/ instead of
 * going to the network. The asset is picked from the HTTP method and the URL's path segments. A
 * request that nothing matches is served mockapi/none.json. Each response that is found is built
 * as a 200 with the configured content type. If the asset cannot be opened or read, the call fails
 * with an IOException.
 */
package ae.gov.dm.smart_inspection.client;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

import timber.log.Timber;

public class MockInterceptor implements Interceptor {
    private static final String FILE_EXTENSION = ".json";

    /**
     * Used only to open files from the app's assets.
     */
    private Context mContext;
    /**
     * Sets both the content-type header and the body's media type. It can be changed with
     * setContentType.
     */
    private String mContentType = "application/json";
    private static final String PATH_MOBILE = "Mobile";

    MockInterceptor(Context context) {
        this.mContext = context;
    }

    /**
     * Returns this so it can be chained after construction. It affects every later intercepted
     * call.
     */
    public MockInterceptor setContentType(String contentType) {
        this.mContentType = contentType;

        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        String method = chain.request().method().toLowerCase();
        URI uri = chain.request().url().uri();
        // Example: GET .../Mobile/getActiveTask becomes
        // mockapi/dm_inspection/get_active_tasks.json.
        String fileName = "mockapi/" + getFileName(chain);
        Response response = null;

        // A missing asset or a read error is logged and passed on as an IOException, so the call
        // fails instead of getting no response.
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(mContext.getAssets().open(fileName)))) {

            StringBuilder bodyString = new StringBuilder();
            String line;

            // readLine strips line endings and each line gets '\n' again. The body therefore
            // always ends with a newline, and CRLF input becomes LF.
            while ((line = reader.readLine()) != null) {
                bodyString.append(line).append('\n');
            }

            Response.Builder builder = new Response.Builder();
            builder.request(chain.request());
            // OkHttp's Response.Builder needs a request, a protocol, a code and a message before
            // build succeeds, so all four are set here.
            builder.protocol(Protocol.HTTP_1_0);
            builder.addHeader("content-type", this.mContentType);
            MediaType contentType = MediaType.parse(this.mContentType);
            // getBytes uses the platform's default charset to encode the body.
            ResponseBody body = ResponseBody.create(contentType, bodyString.toString().getBytes());
            builder.body(body);
            // Every asset that is found is returned as a success. Error responses cannot be mocked
            // this way.
            builder.code(200);
            builder.message(bodyString.toString());
            response = builder.build();
        } catch (Exception e) {
            Timber.e(e);
            throw new IOException(e);
        }
        return response;
    }

    /**
     * Only POST and GET are mapped, and the names are compared case-sensitively. Any other method,
     * or a path with no match, falls back to none.json.
     */
    private String getFileName(Chain chain) {
        String fileName = "none" + FILE_EXTENSION;
        String method = chain.request().method();
        if (method.equals("POST")) {
            String fn = getMockPathForPost(chain);
            if (fn != null) {
                fileName = fn;
            }
        } else if (method.equals("GET")) {
            String fn = getMockPathForGet(chain);
            if (fn != null) {
                fileName = fn;
            }
        }
        return fileName;
    }

    /**
     * Segments are matched whole, not as substrings. The checks run in order and the first match
     * wins. A FineRegister path with no fines match falls through to the Mobile checks below.
     */
    private String getMockPathForGet(Chain chain) {
        if (chain.request().url().pathSegments().contains("getDEDLicense")) {
            return "dm_fines/get_ded_license.json";
        } else if (chain.request().url().pathSegments().contains("FineRegister")) {
            String fn = getMockPathForGetFines(chain);
            if (fn != null) {
                return fn;
            }
        }
        // Both Mobile and the endpoint name must appear as segments, though in any position.
        if (chain.request().url().pathSegments().contains(PATH_MOBILE) && chain.request().url().pathSegments().contains("getActiveTask")) {
            return "dm_inspection/get_active_tasks.json";
        } else if (chain.request().url().pathSegments().contains(PATH_MOBILE) && chain.request().url().pathSegments().contains("getMyInspection")) {
            return "dm_inspection/get_my_inspections.json";
        } else if (chain.request().url().pathSegments().contains(PATH_MOBILE) && chain.request().url().pathSegments().contains("GetInspectionCheckListItems")) {
            return "dm_inspection/get_inspection_checklist_items.json";
        } else if (chain.request().url().pathSegments().contains("test")) {
            return "test.json";
        }

        return null;
    }

    private String getMockPathForPost(Chain chain) {
        // Both the login and the validate segments must be present. Only these two POST endpoints
        // are mocked.
        if (chain.request().url().pathSegments().contains("login") && chain.request().url().pathSegments().contains("validate")) {
            return "dm_inspection/validate_login.json";
        } else if (chain.request().url().pathSegments().contains(PATH_MOBILE) && chain.request().url().pathSegments().contains("UpdateInspectionResult")) {
            return "dm_inspection/update_inspection_result.json";
        }
        return null;
    }

    /**
     * Returns null when no fines endpoint matches, so the caller moves on to its other rules.
     */
    private String getMockPathForGetFines(Chain chain) {
        if (chain.request().url().pathSegments().contains("GetAllDomain")) {
            return "dm_fines/get_all_domain.json";
        } else if (chain.request().url().pathSegments().contains("GetInspectionType")) {
            return "dm_fines/get_inspection_type.json";
        } else if (chain.request().url().pathSegments().contains("GetCompanyLicenseSource")) {
            return "dm_fines/get_company_license_source.json";
        } else if (chain.request().url().pathSegments().contains("GetInspectedEntitiesTypes")) {
            return "dm_fines/get_inspected_entities_types.json";
        } else if (chain.request().url().pathSegments().contains("GetPlateSources")) {
            return "dm_fines/get_plate_sources.json";
        } else if (chain.request().url().pathSegments().contains("GetPlateTypes")) {
            return "dm_fines/get_plate_types.json";
        } else if (chain.request().url().pathSegments().contains("GetPlateCode")) {
            return "dm_fines/get_plate_code.json";
        } else if (chain.request().url().pathSegments().contains("GetFineCategoriesByInspectionTypeID")) {
            return "dm_fines/get_fine_categories_by_inspection_type_id.json";
        } else if (chain.request().url().pathSegments().contains("GetVehicleDetailByRTAService")) {
            return "dm_fines/get_vehicle_details_by_rta_service.json";
        } else if (chain.request().url().pathSegments().contains("GetVehicleDetailByRTAService")) {
            return "dm_fines/get_vehicle_details_by_rta_service.json";
        }
        return null;
    }

    /**
     * Example: for host "host", path "/a/b/c" and requestType "get", the path is cut to "/a/b/",
     * the host is prefixed to give "host/a/b/", and the result is "host/a/b/get". A path that
     * already ends in "/" is kept whole.
     */
    private String getFilePath(URI uri, String requestType) {
        String path = uri.getPath();

        // keep the path up to and including the last /
        if (path.lastIndexOf('/') == path.length() - 1) {
            path = uri.getPath();
        } else {
            path = uri.getPath().substring(0, uri.getPath().lastIndexOf('/') + 1);
        }

        // add host name to the path
        path = uri.getHost() + path;

        // add request type and response type to the path
        path += requestType;

        return path;
    }
}
