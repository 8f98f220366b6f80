/*
 * Extends a rounded-corner progress bar so that progress changes slide over 300 ms instead of
 * jumping. animateProgress ends any running animation first, which snaps the bar to that
 * animation's end value. It then calls animateView to move from the current progress to the new
 * target. One reused ValueAnimator drives the change, and its update listener calls setProgress on
 * every frame.
 */
package ae.gov.dm.smart_inspection.customviews;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;

public class HorizontalProgressView extends RoundCornerProgressBar {

    private final static int ANIMATION_DURATION = 300;
    private ValueAnimator mProgressAnimator = new ValueAnimator();


    public HorizontalProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void animateProgress(float progress) {
        if (getProgress() == progress) {
            return;
        }
        if (mProgressAnimator.isRunning()) {
            mProgressAnimator.end();
        }
        animateView(getProgress(), progress);
    }

    public void animateView(float startValue, float endValue) {

        // Old listeners are cleared first so that repeated calls don't stack up several
        // setProgress callbacks.
        mProgressAnimator.removeAllUpdateListeners();
        mProgressAnimator.addUpdateListener(animator -> setProgress((Float) animator.getAnimatedValue()));
        mProgressAnimator.setDuration(ANIMATION_DURATION);
        mProgressAnimator.setFloatValues(startValue, endValue);
        mProgressAnimator.start();
    }
}
