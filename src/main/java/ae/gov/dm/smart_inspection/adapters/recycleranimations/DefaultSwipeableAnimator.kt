/*
 * Animates swipe-style rows. Added rows start invisible 100 pixels to the right and slide left
 * into place as they fade in. Removed rows fade out while sliding 100 pixels to the left. Neither
 * animation has a start delay, so every affected row moves at the same time.
 */
package ae.gov.dm.smart_inspection.adapters.recycleranimations

import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Interpolator

import androidx.recyclerview.widget.RecyclerView

import jp.wasabeef.recyclerview.animators.BaseItemAnimator

class DefaultSwipeableAnimator : BaseItemAnimator {
    private val fadeDistanceX = 100f

    constructor() {
        interpolator = AccelerateDecelerateInterpolator()
        addDuration = 400
    }

    constructor(interpolator: Interpolator) : this() {
        this.interpolator = interpolator
    }

    override fun preAnimateAddImpl(holder: RecyclerView.ViewHolder) {
        holder.itemView.alpha = 0f
        // A positive offset puts the row to the right of where it will end up. Removal uses the
        // negated value instead, so rows leave toward the left.
        holder.itemView.translationX = fadeDistanceX
    }

    override fun animateRemoveImpl(holder: RecyclerView.ViewHolder) {
        holder.itemView.animate()
                .alpha(0f).translationX(-fadeDistanceX)
                .setDuration(removeDuration)
                .setInterpolator(interpolator)
                .setListener(DefaultRemoveAnimatorListener(holder))
                .setStartDelay(0)
                .start()
    }

    override fun animateAddImpl(holder: RecyclerView.ViewHolder) {
        // The row ends at translationX 0, its laid-out position, undoing the offset set in
        // preAnimateAddImpl.
        holder.itemView.animate()
                .alpha(1f).translationX(0f)
                .setDuration(addDuration)
                .setInterpolator(interpolator)
                .setListener(DefaultAddAnimatorListener(holder))
                .setStartDelay(0)
                .start()
    }
}
