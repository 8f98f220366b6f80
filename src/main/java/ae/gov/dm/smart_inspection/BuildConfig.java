package ae.gov.dm.smart_inspection;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "ae.gov.dm.smart_inspection";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "production";
  public static final int VERSION_CODE = 255;
  public static final String VERSION_NAME = "1.1.1";
  public static final String DM_FINES_API_BASE = "https://penalties.example/SmartFinesRestAPI/api/";
  public static final String DM_SERVICES_API_BASE = "https://services.example/DMInspection/api/";
  public static final String GOOGLE_MAPS_API_KEY = "";
  public static final String INSPECTION_ATTACHMENTS_BASE = "https://services.example/inspectionfiles/";
  public static final long TIMESTAMP = 1580212854245L;
}
