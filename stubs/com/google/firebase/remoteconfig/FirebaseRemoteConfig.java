// Stand-in for Firebase Remote Config (not usable here: the served version lacks the calls the app
// makes, and it needs Google's backends). Defaults come from an XML resource
// (<defaultsMap><entry><key/><value/></entry>...</defaultsMap>). A fetch reads a local JSON file, a
// flat object of key to value, named by the system property "remote.config.file"; with no property
// or no file it fails, as when offline. activate() makes the fetched values the ones getString returns.
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import ae.gov.dm.smart_inspection.SmartInspectionApplication;

public class FirebaseRemoteConfig {

    private static final String TAG = "FirebaseRemoteConfig";
    private static final String SOURCE_PROPERTY = "remote.config.file";
    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> active = new HashMap<>();
    private Map<String, String> fetched;
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();
    private int pendingDefaultsRes;
    private long lastFetchMillis = -1;

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public synchronized void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
    }

    public synchronized FirebaseRemoteConfigInfo getInfo() {
        return new FirebaseRemoteConfigInfo(settings);
    }

    /**
     * Reading the resource needs a Context, which this no-argument API is not given: the application
     * is used, and until it is set the defaults are read on a later call.
     */
    public synchronized void setDefaults(int xmlResourceId) {
        pendingDefaultsRes = xmlResourceId;
        loadPendingDefaults();
    }

    /** Within cacheExpirationSeconds of the last successful fetch, the fetched values are kept and the file is not read. */
    public synchronized Task<Void> fetch(long cacheExpirationSeconds) {
        long now = System.currentTimeMillis();
        if (lastFetchMillis >= 0 && now - lastFetchMillis < cacheExpirationSeconds * 1000) {
            return Tasks.forResult(null);
        }
        String path = System.getProperty(SOURCE_PROPERTY);
        if (path == null || !new File(path).isFile()) {
            return Tasks.forException(new IOException("no remote config source: " + path));
        }
        try {
            JSONObject values = new JSONObject(readText(new File(path)));
            Map<String, String> map = new HashMap<>();
            for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, String.valueOf(values.get(key)));
            }
            fetched = map;
            lastFetchMillis = now;
            return Tasks.forResult(null);
        } catch (IOException | JSONException e) {
            return Tasks.forException(e);
        }
    }

    /** Completes with true when fetched values were made active. */
    public synchronized Task<Boolean> activate() {
        if (fetched == null) {
            return Tasks.forResult(false);
        }
        active.clear();
        active.putAll(fetched);
        fetched = null;
        return Tasks.forResult(true);
    }

    /** The active value, else the default, else "". */
    public synchronized String getString(String key) {
        loadPendingDefaults();
        if (active.containsKey(key)) return active.get(key);
        String value = defaults.get(key);
        return value != null ? value : "";
    }

    private static String readText(File file) throws IOException {
        StringBuilder text = new StringBuilder();
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            char[] buffer = new char[4096];
            for (int n; (n = reader.read(buffer)) > 0; ) {
                text.append(buffer, 0, n);
            }
        }
        return text.toString();
    }

    private void loadPendingDefaults() {
        Context context = SmartInspectionApplication.getInstance();
        if (pendingDefaultsRes == 0 || context == null) return;
        Map<String, String> parsed = new HashMap<>();
        XmlResourceParser parser = context.getResources().getXml(pendingDefaultsRes);
        try {
            String tag = null;
            String key = null;
            String value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT) {
                    if ("key".equals(tag)) key = parser.getText();
                    else if ("value".equals(tag)) value = parser.getText();
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName()) && key != null) {
                        parsed.put(key.trim(), value != null ? value : "");
                    }
                    if ("entry".equals(parser.getName())) key = value = null;
                    tag = null;
                }
            }
        } catch (XmlPullParserException | IOException e) {
            Log.w(TAG, "remote config defaults not read", e);
        } finally {
            parser.close();
        }
        defaults.clear();
        defaults.putAll(parsed);
        pendingDefaultsRes = 0;
    }
}
