// Stand-in for Firebase Performance's Trace (not usable here: it needs Google's backends): times the
// span from start() to stop(), counts metrics, and logs them as one android.util.Log line at stop().
package com.google.firebase.perf.metrics;

import android.os.SystemClock;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class Trace {

    private final String name;
    private final Map<String, Long> metrics = new LinkedHashMap<>();
    private long startedAt = -1;

    public Trace(String name) {
        this.name = name;
    }

    public synchronized void start() {
        startedAt = SystemClock.elapsedRealtime();
    }

    public synchronized void incrementMetric(String metricName, long incrementBy) {
        Long current = metrics.get(metricName);
        metrics.put(metricName, (current == null ? 0 : current) + incrementBy);
    }

    /** A trace that was never started, or was already stopped, logs nothing. */
    public synchronized void stop() {
        if (startedAt < 0) return;
        Log.d("FirebasePerformance", name + " " + (SystemClock.elapsedRealtime() - startedAt) + " ms " + metrics);
        startedAt = -1;
    }
}
