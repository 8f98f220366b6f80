/*
 * Controls system UI visibility through decor-view flags, with mLevel selecting how much is
 * hidden. show and hide write flag sets built from mLevel onto the decor view. The view reports
 * every visibility change back through onSystemUiVisibilityChange, which checks the bit from
 * createTestFlags to decide whether the UI is now hidden or shown, and records that with
 * setIsShowing. At level 0 the action bar is shown or hidden along with it. Subclasses adjust
 * behaviour by overriding the flag builders.
 */
package ae.gov.dm.smart_inspection.utils.immersive;

import android.app.ActionBar;
import android.app.Activity;
import android.view.View;

class SystemUiHelperImplJB extends SystemUiHelper.SystemUiHelperImpl implements View.OnSystemUiVisibilityChangeListener {
    protected final View mDecorView;

    SystemUiHelperImplJB(Activity activity, int level, int flags,
                         SystemUiHelper.OnSystemUiVisibilityChangeListener listener) {
        super(activity, level, flags, listener);
        mDecorView = activity.getWindow().getDecorView();
        // Registering in the constructor means changes made by the system, not just by show and
        // hide, update the showing state.
        mDecorView.setOnSystemUiVisibilityChangeListener(this);
    }

    /**
     * Level 0 gives 0, clearing every flag; level 2 gives stable, layout-fullscreen and
     * layout-hide-navigation.
     */
    protected int createShowFlags() {
        int newVis = 0;
        if (mLevel >= 1) {
            newVis = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            if (mLevel >= 2) {
                newVis |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            }
        }
        return newVis;
    }

    /**
     * Level 0 only dims to low profile, level 1 adds fullscreen with a stable layout, and level 2
     * also hides the navigation bar.
     */
    protected int createHideFlags() {
        int newVis = View.SYSTEM_UI_FLAG_LOW_PROFILE;
        if (mLevel >= 2) {
            newVis |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        if (mLevel >= 1) {
            newVis |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_FULLSCREEN;
            if (mLevel >= 2) {
                newVis |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            }
        }
        return newVis;
    }

    protected void onSystemUiShown() {
        if (mLevel == 0) {
            ActionBar actionBar = mActivity.getActionBar();
            if (actionBar != null) {
                actionBar.show();
            }
        }
        setIsShowing(true);
    }

    protected void onSystemUiHidden() {
        if (mLevel == 0) {
            ActionBar actionBar = mActivity.getActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        }
        setIsShowing(false);
    }

    /**
     * Tests the hide-navigation bit from level 2 up and the low-profile bit below it, matching the
     * bits createHideFlags sets at those levels.
     */
    protected int createTestFlags() {
        if (mLevel >= 2) {
            return View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        return View.SYSTEM_UI_FLAG_LOW_PROFILE;
    }

    @Override
    void show() {
        mDecorView.setSystemUiVisibility(createShowFlags());
    }

    @Override
    void hide() {
        mDecorView.setSystemUiVisibility(createHideFlags());
    }

    @Override
    public final void onSystemUiVisibilityChange(int vis) {
        // A set test bit means the UI is hidden, and a clear one means it is shown.
        if ((vis & createTestFlags()) != 0) {
            onSystemUiHidden();
        } else {
            onSystemUiShown();
        }
    }
}
