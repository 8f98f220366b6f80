/*
 * Animates a vertical list. Added rows start invisible and 30 pixels above their place, then fade
 * in and slide down into place. Removed rows fade out while moving up by the same distance. The
 * base class calls preAnimateAddImpl before animateAddImpl, so the start state set there is what
 * the add animation moves away from. Start delays come from the base class for each holder.
 */
package ae.gov.dm.smart_inspection.adapters.recycleranimations

import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Interpolator

import androidx.recyclerview.widget.RecyclerView

import jp.wasabeef.recyclerview.animators.BaseItemAnimator

class DefaultListAnimator : BaseItemAnimator {
    /**
     * This is negative, so the offset is upward; both the add start point and the remove end point
     * use it.
     */
    private val fadeDistanceY = -30f

    constructor() {
        interpolator = AccelerateDecelerateInterpolator()
        // Only the add duration is set, so removals use the base class's removeDuration.
        addDuration = 400
    }

    /**
     * This first runs the no-argument constructor, then replaces its default interpolator, so the
     * 400 ms add duration still applies.
     */
    constructor(interpolator: Interpolator) : this() {
        this.interpolator = interpolator
    }

    override fun preAnimateAddImpl(holder: RecyclerView.ViewHolder) {
        holder.itemView.alpha = 0f
        holder.itemView.translationY = fadeDistanceY
    }

    override fun animateRemoveImpl(holder: RecyclerView.ViewHolder) {
        holder.itemView.animate()
                .alpha(0f)
                .translationY(fadeDistanceY)
                .setDuration(removeDuration)
                .setInterpolator(interpolator)
                .setListener(DefaultRemoveAnimatorListener(holder))
                .setStartDelay(getRemoveDelay(holder))
                .start()
    }

    override fun animateAddImpl(holder: RecyclerView.ViewHolder) {
        holder.itemView.animate()
                .alpha(1f)
                .translationY(0f)
                .setDuration(addDuration)
                .setInterpolator(interpolator)
                .setListener(DefaultAddAnimatorListener(holder))
                .setStartDelay(getAddDelay(holder))
                .start()
    }
}
