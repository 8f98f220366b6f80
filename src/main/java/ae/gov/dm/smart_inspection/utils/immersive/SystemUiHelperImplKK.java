/*
 * Extends the decor-view helper so that at level 3 hiding also requests immersive mode, using the
 * sticky variant when mFlags & 2 is non-zero and the plain one otherwise, on top of the parent's
 * flags.
 */
package ae.gov.dm.smart_inspection.utils.immersive;

import android.app.Activity;
import android.view.View;

class SystemUiHelperImplKK extends SystemUiHelperImplJB {
    SystemUiHelperImplKK(Activity activity, int level, int flags,
                         SystemUiHelper.OnSystemUiVisibilityChangeListener listener) {
        super(activity, level, flags, listener);
    }

    @Override
    protected int createHideFlags() {
        int flags = super.createHideFlags();
        if (mLevel == 3) {
            flags |= ((mFlags & 2) != 0) ?
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY : View.SYSTEM_UI_FLAG_IMMERSIVE;
        }
        return flags;
    }
}
