package ae.gov.dm.smart_inspection.adapters.recycleranimations

import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Interpolator

import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView

import jp.wasabeef.recyclerview.animators.BaseItemAnimator

class DefaultSwipeableAnimator : BaseItemAnimator {
    /**
     * Adds slide in from 100px to the right. Removals slide out 100px to the left, giving one
     * direction of travel.
     */
    private val fadeDistanceX = 100f

    constructor() {
        mInterpolator = AccelerateDecelerateInterpolator()
        addDuration = 400
    }

    constructor(interpolator: Interpolator) : this() {
        // `this()` runs first, so this interpolator replaces the default one.
        mInterpolator = interpolator
    }

    override fun preAnimateAddImpl(holder: RecyclerView.ViewHolder) {
        // This is the start state that `animateAddImpl` moves to alpha 1 and offset 0.
        holder.itemView.alpha = 0f
        holder.itemView.translationX = fadeDistanceX
    }

    override fun animateRemoveImpl(holder: RecyclerView.ViewHolder) {
        // The start delay is zero, so all removals run at once instead of being staggered.
        ViewCompat.animate(holder.itemView)
                .alpha(0f).translationX(-fadeDistanceX)
                .setDuration(removeDuration)
                .setInterpolator(mInterpolator)
                .setListener(DefaultRemoveVpaListener(holder))
                .setStartDelay(0)
                .start()
    }

    override fun animateAddImpl(holder: RecyclerView.ViewHolder) {
        ViewCompat.animate(holder.itemView)
                .alpha(1f).translationX(0f)
                .setDuration(addDuration)
                .setInterpolator(mInterpolator)
                .setListener(DefaultAddVpaListener(holder))
                .setStartDelay(0)
                .start()
    }
}
