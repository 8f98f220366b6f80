/*
 * Static helpers used across activities. They launch URLs, other apps, store pages and share
 * sheets through intents, and show or hide the soft keyboard. They show coloured Flashbar alerts
 * at the top of the screen, and read theme, locale, dark-mode and tablet values from resources.
 * The alert overloads funnel into one String-based method, with string resources resolved first
 * and medium duration as the default. isAppArabic(Context) caches its answer in a static field
 * that the deprecated no-argument overload returns.
 */
package ae.gov.dm.smart_inspection.utils;

import ae.gov.dm.smart_inspection.R;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.andrognito.flashbar.Flashbar;
import com.andrognito.flashbar.anim.FlashAnim;

import timber.log.Timber;

/**
 * A common methods for common basic operations
 */
public class CommonMethods {
    /**
     * Last value computed by isAppArabic(Context); false until that method has run once.
     */
    private static boolean lastAppArabicValue;

    /**
     * Blocks instantiation; every member is static.
     */
    private CommonMethods() {
        throw new IllegalStateException("Utility class");
    }

    /**
     * An empty url returns without doing anything, while a null url throws. The link is always
     * handed to whatever app handles ACTION_VIEW, and an ActivityNotFoundException from
     * startActivity reaches the caller.
     */
    public static void openURL(Activity activity, String url, String placeName, boolean makeInApp) {
        if (url.isEmpty()) return;

        Timber.d("Open link: '%s' in app (%s) - %s", placeName, makeInApp, url);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        activity.startActivity(intent);
    }

    /**
     * Any exception from the direct launch, such as one for a package with no launch intent, falls
     * back to the package's store page. If nothing handles the market URI either, a negative alert
     * is shown instead.
     */
    public static void openApp(Activity activity, String packageName) {
        try {
            Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage(packageName);

            activity.startActivity(launchIntent);
        } catch (Exception ignored) {
            String uri = getAppMarketUri(packageName);

            Uri uriUrl = Uri.parse(uri);
            Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);

            try {
                activity.startActivity(launchBrowser);
            } catch (ActivityNotFoundException ex) {

                showAlert(activity, R.string.unable_to_find_market_app, false, AppConstants.ALERT_DURATION_MEDIUM);
            }
        }
    }

    /**
     * Opens the store page for packageName, showing a negative alert when no app can handle the
     * market URI.
     */
    public static void openMarketLink(Activity activity, String packageName) {
        Uri uriUrl = Uri.parse(getAppMarketUri(packageName));
        Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);

        try {
            activity.startActivity(launchBrowser);
        } catch (ActivityNotFoundException e) {

            showAlert(activity, R.string.unable_to_find_market_app, false, AppConstants.ALERT_DURATION_MEDIUM);
        }
    }

    public static void openSelfMarketLink(Activity activity) {
        openMarketLink(activity, getPackage(activity));
    }

    /**
     * Wraps the send intent in a chooser titled from resources; any failure is only logged at
     * debug level.
     */
    public static void shareContent(Activity activity, String content) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, content);
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_with)));
        } catch (Exception e) {
            Timber.d(e);
        }
    }

    public static String getAppMarketUri(String packageName) {
        return "market://details?id=" + packageName;
    }

    public static String getSelfAppMarketUri(Activity activity) {
        return getAppMarketUri(getPackage(activity));
    }

    public static String getApplicationLink(Activity activity) {
        return "https://play.google.com/store/apps/details?id=" + getPackage(activity);
    }

    private static String getPackage(Activity activity) {
        return activity.getPackageName();
    }

    /**
     * A null view skips requestFocus but is still passed to showSoftInput; errors from that call
     * are logged, not thrown.
     */
    public static void showKeyboard(Activity activity, View viewToFocus) {
        if (viewToFocus != null) {
            viewToFocus.requestFocus();
        }

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        try {
            imm.showSoftInput(viewToFocus, InputMethodManager.SHOW_IMPLICIT);
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    public static void hideKeyboard(Activity activity, View viewToClearFocus) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        // hideSoftInputFromWindow needs a window token, so the activity's content root stands in
        // when no view is given.
        if (viewToClearFocus == null) {
            viewToClearFocus = activity.findViewById(android.R.id.content);
        }

        try {
            imm.hideSoftInputFromWindow(viewToClearFocus.getWindowToken(), 0);
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    public static void showAlert(Activity activity, @StringRes int message, Boolean success) {
        showAlert(activity, message, success, AppConstants.ALERT_DURATION_MEDIUM);
    }

    /**
     * An unknown resource id is logged and becomes empty text, which the String overload then
     * ignores, so no alert appears.
     */
    public static void showAlert(Activity activity, @StringRes int message, Boolean success, int duration_millis) {
        String messageText;
        try {
            messageText = activity.getString(message);
        } catch (Exception e) {
            Timber.e("Couldn't find alert message resource");
            Timber.e(e);
            messageText = "";
        }

        showAlert(activity, messageText, success, duration_millis);
    }

    public static void showAlert(Activity activity, String messageText, Boolean success) {
        showAlert(activity, messageText, success, AppConstants.ALERT_DURATION_MEDIUM);
    }

    /**
     * Empty text shows nothing. Tapping the bar dismisses it, and it enters over 300 ms and exits
     * over 200 ms.
     */
    public static void showAlert(Activity activity, String messageText, Boolean success, int duration_millis) {
        if (messageText.isEmpty()) return;

        int backgroundColor;
        int messageColor;

        // success is tri-state: null picks the neutral colours, true the positive ones and false
        // the negative ones.
        if (success == null) {
            backgroundColor = R.color.colorNeutralVeryLight;
            messageColor = R.color.colorNeutralDark;
        } else if (success) {
            backgroundColor = R.color.colorPositiveVeryLight;
            messageColor = R.color.colorPositiveDark;
        } else {
            backgroundColor = R.color.colorNegativeVeryLight;
            messageColor = R.color.colorNegativeDark;
        }

        new Flashbar.Builder(activity)
                .gravity(Flashbar.Gravity.TOP)
                .backgroundColorRes(backgroundColor)
                .messageColorRes(messageColor)
                .message(messageText)
                .duration(duration_millis)
                .listenBarTaps(Flashbar::dismiss)
                .enterAnimation(FlashAnim.with(activity).animateBar().duration(300).alpha().overshoot())
                .exitAnimation(FlashAnim.with(activity).animateBar().duration(200).accelerateDecelerate()).show();
    }

    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    public static boolean isApplicationDarkMode(Activity activity) {
        // Masks uiMode down to its night bits and compares with YES, so an undefined night mode
        // counts as not dark.
        return (activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }

    @Deprecated
    public static boolean isAppArabic() {
        return lastAppArabicValue;
    }

    public static boolean isAppArabic(Context context) {
        // A false isLeftToRight resource, meaning a right-to-left layout, is treated as Arabic;
        // the result also refreshes the cached value.
        lastAppArabicValue = !context.getResources().getBoolean(R.bool.isLeftToRight);
        return lastAppArabicValue;
    }

    /**
     * Returns the colour resource id the theme attribute points to, or defaultColor when the
     * attribute doesn't resolve.
     */
    public static int themeAttributeToColorRes(int colorAttribute, Context context, @ColorRes int defaultColor) {
        TypedValue typedValue = new TypedValue();

        Resources.Theme theme = context.getTheme();
        if (theme.resolveAttribute(colorAttribute, typedValue, true)) {
            // resourceId 0 means the attribute held a literal colour, which has no id, so the
            // default resource is returned instead.
            if (typedValue.resourceId == 0) {
                return defaultColor;
            } else {
                return typedValue.resourceId;
            }
        }
        return defaultColor;
    }

    /**
     * When the attribute is a reference or is missing, it falls back to the resource-id lookup and
     * converts that id to a colour int.
     */
    public static int themeAttributeToColor(int colorAttribute, Context context, @ColorRes int defaultColor) {
        TypedValue typedValue = new TypedValue();
        // A literal colour in the theme is already the colour; only a reference is looked up.
        if (context.getTheme().resolveAttribute(colorAttribute, typedValue, true) && typedValue.resourceId == 0) {
            return typedValue.data;
        }
        return ContextCompat.getColor(context, themeAttributeToColorRes(colorAttribute, context, defaultColor));
    }

    public static boolean isDarkColor(Activity activity, int color) {
        // Luminance runs from 0 to 1, so pure black (0) counts as dark and white (1) does not.
        return ColorUtils.calculateLuminance(color) < 0.5;
    }

    public static boolean isDeviceTablet(Activity activity) {
        return activity.getResources().getBoolean(R.bool.isTablet);
    }

    /**
     * Null or empty input gives a zero-length array. Splitting on single spaces keeps interior
     * empty strings, so "a  b" gives "a", "" and "b".
     */
    public static String[] splitString(String sValue) {
        if (sValue == null || sValue.isEmpty()) {
            return new String[0];
        }

        return sValue.split(" ");
    }
    /**
     * Nulls throw. Arabic text is returned as given when the UI is Arabic and the text isn't
     * blank; otherwise the trimmed English is used. For example, in an Arabic UI with blank Arabic
     * text and " Hello " in English, the result is "Hello".
     */
    public static String getLocalizedString(Context context, String arString, String enString) {
        if (arString.trim().isEmpty() && enString.trim().isEmpty()) return "";
        else if (CommonMethods.isAppArabic(context) && !arString.trim().isEmpty()) {
            return arString;
        } else {
            return enString.trim();
        }
    }
}
