package ae.gov.dm.smart_inspection;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import ae.gov.dm.smart_inspection.cache.InspectionTasksCache;
import ae.gov.dm.smart_inspection.utils.AppPreferences;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/** Test helpers: find and tap views by their text, wait for the app's background work, reset kept state. */
public final class Screens {
    private Screens() {}

    /** The visible view under root showing exactly this text, or null. */
    public static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the view showing the text, or its nearest clickable ancestor. */
    public static void click(View root, String text) {
        View view = find(root, text);
        assertNotNull("no view shows " + text, view);
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper (and lets background threads work) until the condition holds, at most 30 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Waits until the supplier gives a non-null value, and returns it. */
    public static <T> T await(Supplier<T> value) {
        AtomicReference<T> result = new AtomicReference<>();
        waitFor(() -> {
            result.set(value.get());
            return result.get() != null;
        });
        return result.get();
    }

    public static Intent nextStarted(Activity activity) {
        return await(() -> shadowOf(activity).getNextStartedActivity());
    }

    public static void awaitText(Activity activity, String text) {
        await(() -> find(activity.getWindow().getDecorView(), text));
    }

    /** Writes the remote config values file (flat JSON) and points remote.config.file at it. */
    public static void remoteConfig(String json) throws IOException {
        File file = File.createTempFile("remote-config", ".json");
        file.deleteOnExit();
        try (FileWriter out = new FileWriter(file)) {
            out.write(json);
        }
        System.setProperty("remote.config.file", file.getPath());
    }

    /** Forgets what singletons keep between tests of one run (stored preferences, fetched remote config). */
    public static void reset() throws ReflectiveOperationException {
        AppPreferences.Companion.getInstance(RuntimeEnvironment.getApplication()).clearAllAppData();
        System.clearProperty("remote.config.file");
        Field config = FirebaseRemoteConfig.class.getDeclaredField("instance");
        config.setAccessible(true);
        config.set(null, null);
    }

    /** Empties the tasks held in memory, as a new start of the app finds them. */
    public static void forgetTasks() throws Exception {
        Field tasks = InspectionTasksCache.class.getDeclaredField("tasks");
        tasks.setAccessible(true);
        ((MutableLiveData<?>) tasks.get(InspectionTasksCache.Companion.getInstance())).setValue(null);
    }
}
