/*
 * Keeps the device's most recent position in one shared, eagerly built instance. Every setter
 * leads into the LatLng overload, which drops updates that come too soon after the last accepted
 * one and posts an OnUpdatedLocationEvent on the application event bus for each update it accepts.
 * Every method is synchronized on the instance, so readers never see a half-written location.
 */
package ae.gov.dm.smart_inspection.cache;

import ae.gov.dm.smart_inspection.SmartInspectionApplication;
import ae.gov.dm.smart_inspection.events.OnUpdatedLocationEvent;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

import java.util.Date;

public class MyLocationCache {
    private static final MyLocationCache mInstance = new MyLocationCache();

    public static MyLocationCache getInstance() {
        return mInstance;
    }

    public static final LatLng defaultLocation = new LatLng(25.2048, 55.2708); // Dubai
    private LatLng latestLocation = null;
    private long latestUpdateTime = 0;

    private MyLocationCache() {

    }

    public synchronized void setLatestLocation(double lat, double lng) {
        setLatestLocation(new LatLng(lat, lng));
    }

    public synchronized void setLatestLocation(Location location) {
        setLatestLocation(location.getLatitude(), location.getLongitude());
    }

    /**
     * Throttle example: an update accepted at 1000 ms makes a call at 1050 ms return silently (50
     * < 100), while a call at 1100 ms is stored. A dropped location is lost, not queued.
     */
    public synchronized void setLatestLocation(LatLng latest) {
        long currentTimeInMillis = (new Date()).getTime();
        if (currentTimeInMillis - latestUpdateTime < 100) {
            return;
        }

        latestUpdateTime = currentTimeInMillis;
        this.latestLocation = latest;
        SmartInspectionApplication.getInstance().getEventBus().post(new OnUpdatedLocationEvent());
    }

    public synchronized LatLng getLatestLocation() {
        return latestLocation;
    }

    /**
     * The last update time is left as it is, so a set that follows within 100 ms of the previous
     * accepted one is still dropped.
     */
    public synchronized void clearLatestLocation() {
        latestLocation = null;
    }

    /**
     * With no known location this returns 0 rather than null, so callers cannot tell "unknown"
     * from "at the destination". Otherwise the result is the distance in metres from
     * Location.distanceBetween.
     */
    public synchronized Float getDistanceFromMyLocation(LatLng destination) {
        if (latestLocation == null) {
            return 0f;
        }

        float[] results = new float[1];
        Location.distanceBetween(latestLocation.latitude, latestLocation.longitude, destination.latitude, destination.longitude, results);
        return results[0];
    }
}
