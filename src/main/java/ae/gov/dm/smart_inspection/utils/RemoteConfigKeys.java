/*
 * String key names for remote configuration values covering app version checks, the update link
 * and in-app alerts. The constructor throws, so the class only holds constants.
 */
package ae.gov.dm.smart_inspection.utils;

public class RemoteConfigKeys {
    private RemoteConfigKeys() {
        throw new IllegalStateException("Utility class");
    }

    public static final String LATEST_VERSION = "android_latest_version_code";
    public static final String MINIMUM_VERSION = "android_minimum_version_code";
    public static final String APP_UPDATE_LINK = "android_app_update_link";
    public static final String IN_APP_ALERT_MESSAGE = "in_app_alert_message";
    public static final String STARTUP_ALERT = "app_startup_alert";
}
