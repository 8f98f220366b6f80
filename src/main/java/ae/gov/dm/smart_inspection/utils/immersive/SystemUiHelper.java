package ae.gov.dm.smart_inspection.utils.immersive;

import android.app.Activity;
import android.os.Build;

/**
 * Shows and hides the system bars of an activity. The level picks how much is hidden: 0 low
 * profile and the action bar, 1 also the status bar, 2 also the navigation bar, 3 immersive mode.
 * Flag bit 2 makes level 3 sticky. Level 3 needs API 19; older devices stop at level 2.
 */
public final class SystemUiHelper {

    private final SystemUiHelperImpl mImpl;

    public SystemUiHelper(Activity activity, int level, int flags,
                          OnSystemUiVisibilityChangeListener listener) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mImpl = new SystemUiHelperImplKK(activity, level, flags, listener);
        } else {
            mImpl = new SystemUiHelperImplJB(activity, level, flags, listener);
        }
    }

    /**
     * Hides the system UI when it is showing, and shows it otherwise.
     */
    public void toggle() {
        if (mImpl.isShowing()) {
            mImpl.hide();
        } else {
            mImpl.show();
        }
    }

    /**
     * Told each time the system UI is shown or hidden.
     */
    public interface OnSystemUiVisibilityChangeListener {
        void onVisibilityChange(boolean visible);
    }

    abstract static class SystemUiHelperImpl {

        final Activity mActivity;
        final int mLevel;
        final int mFlags;
        final OnSystemUiVisibilityChangeListener mOnVisibilityChangeListener;

        // The bars are visible when the screen opens.
        boolean mIsShowing = true;

        SystemUiHelperImpl(Activity activity, int level, int flags,
                           OnSystemUiVisibilityChangeListener onVisibilityChangeListener) {
            mActivity = activity;
            mLevel = level;
            mFlags = flags;
            mOnVisibilityChangeListener = onVisibilityChangeListener;
        }

        abstract void show();

        abstract void hide();

        boolean isShowing() {
            return mIsShowing;
        }

        void setIsShowing(boolean isShowing) {
            mIsShowing = isShowing;
            if (mOnVisibilityChangeListener != null) {
                mOnVisibilityChangeListener.onVisibilityChange(mIsShowing);
            }
        }
    }
}
