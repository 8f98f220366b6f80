/*
 * Shows one inspection or fine attachment image full screen, with flick-to-dismiss and
 * tap-to-toggle system bars. Callers build the Intent with one of the companion intent overloads,
 * which store the attachment and its AttachmentType as extras. onCreate reads them back in
 * loadImage and has Picasso load either a server URL or a local Uri into a target that drives the
 * image and progress views. The background dimming has a single setter,
 * updateBackgroundDimmingAlpha, which is fed by the entry animator, the flick move ratio and the
 * exit animator.
 */
package ae.gov.dm.smart_inspection.activities

import ae.gov.dm.smart_inspection.R
import ae.gov.dm.smart_inspection.customviews.ZoomableGestureImageView
import ae.gov.dm.smart_inspection.models.attachments.FineAttachment
import ae.gov.dm.smart_inspection.models.attachments.InspectionAttachment
import ae.gov.dm.smart_inspection.models.custom.imagegallery.PicassoPaddingTransformation
import ae.gov.dm.smart_inspection.models.custom.imagegallery.PicassoTargetWithEntryAnimation
import ae.gov.dm.smart_inspection.models.custom.imagegallery.PicassoTargetWithProgress
import ae.gov.dm.smart_inspection.utils.CommonMethods
import ae.gov.dm.smart_inspection.utils.immersive.SystemUiHelper

import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity
import androidx.interpolator.view.animation.FastOutSlowInInterpolator

import com.bumptech.glide.request.RequestOptions
import com.squareup.picasso.Picasso

import me.saket.flick.ContentSizeProvider
import me.saket.flick.FlickCallbacks
import me.saket.flick.FlickDismissLayout
import me.saket.flick.FlickGestureListener
import me.saket.flick.InterceptResult

class ImageGalleryActivity : AppCompatActivity() {

    private lateinit var rootLayout: ViewGroup
    private lateinit var flickDismissLayout: FlickDismissLayout
    private lateinit var imageView: ZoomableGestureImageView
    private lateinit var progressView: View
    /**
     * Mutated copy of the root background, created in animateDimmingOnEntry, so that changing its
     * alpha does not affect other drawables loaded from the same resource.
     */
    private lateinit var activityBackgroundDrawable: Drawable
    private lateinit var systemUiHelper: SystemUiHelper

    override fun onCreate(savedInstanceState: Bundle?) {

        // Lay the window out across the whole screen before the content is set.
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)

        super.onCreate(savedInstanceState)
        // Turns off the window animation so the dimming and image animations are the only visible
        // transition.
        overridePendingTransition(0, 0)

        setContentView(R.layout.activity_image_viewer)

        rootLayout = findViewById(R.id.imageviewer_root)
        imageView = findViewById(R.id.imageviewer_image)
        flickDismissLayout = findViewById(R.id.imageviewer_image_container)
        progressView = findViewById(R.id.imageviewer_progress)

        // Must run before anything calls updateBackgroundDimmingAlpha, because it initialises the
        // lateinit activityBackgroundDrawable.
        animateDimmingOnEntry()
        loadImage()
        flickDismissLayout.gestureListener = flickGestureListener()

        // Full-screen immersive mode to give the illusion of activity being overlaid on top of the previous screen.
        systemUiHelper = SystemUiHelper(this, 3, 0, null)

        // A tap on the image shows or hides the system bars through the helper.
        imageView.setOnClickListener {
            systemUiHelper.toggle()
        }
    }

    override fun finish() {
        super.finish()
        // Called after super.finish so the closing transition is suppressed as well, including
        // when finishInMillis finishes after a flick.
        overridePendingTransition(0, 0)
    }

    override fun onBackPressed() {
        // The exit animation plays first, and super.onBackPressed only runs from its end action,
        // 200 ms later.
        animateExit {
            super.onBackPressed()
        }
    }

    private fun finishInMillis(millis: Long) {
        // The delay equals the flick animation's duration, so the image has finished leaving the
        // screen before the window closes.
        rootLayout.postDelayed({ finish() }, millis)
    }

    private fun loadImage() {

        val attachmentType = getAttachmentType(intent)

        // Defaults; only one of imageUrl or fileUri gets filled in, depending on fromServer.
        var fileName = ""
        var fileUri: Uri? = null
        var imageUrl: String = ""
        var fromServer = false

        when (attachmentType) {

            AttachmentType.FINE -> {
                val fineAttachment = getAttachmentFine(intent)
                fileName = fineAttachment.fileName
                fromServer = fineAttachment.isFromServer()

                if (fineAttachment.isFromServer())
                    imageUrl = fineAttachment.uri
                else
                    fileUri = fineAttachment.parseUri
            }

            AttachmentType.INSPECTION -> {
                val inspectionAttachment = getAttachmentInspection(intent)
                fileName = inspectionAttachment.fileName
                fromServer = inspectionAttachment.isFromServer

                if (inspectionAttachment.isFromServer)
                    imageUrl = inspectionAttachment.link
                else
                    fileUri = inspectionAttachment.parseUri
            }
        }

        // The progress target wraps the entry-animation target, so the progress view covers the
        // load and the image animates in once it arrives.
        val picassoTarget = PicassoTargetWithProgress(
            PicassoTargetWithEntryAnimation(imageView),
            progressView)
        supportActionBar?.title = fileName

        val padding = PicassoPaddingTransformation(1f, 0)

        val glideOptions: RequestOptions = RequestOptions
            .placeholderOf(CommonMethods.themeAttributeToColorRes(R.attr.colorBackgroundFloating, this, R.color.colorCardBackground))
            .error(R.drawable.dubai_gov_logo)

        if (fromServer) {
            Picasso.get().load(imageUrl)
                .transform(padding)
                .priority(Picasso.Priority.HIGH)
                .into(picassoTarget)
        } else
            Picasso.get()
                .load(fileUri)
                .transform(padding)
                .priority(Picasso.Priority.HIGH)
                .into(picassoTarget)

        // Picasso keeps only a weak reference to a Target, so tagging the view keeps a strong
        // reference and stops the target from being collected before the image arrives.
        imageView.setTag(R.id.picasso_target, picassoTarget)
    }

    private fun flickGestureListener(): FlickGestureListener {
        return FlickGestureListener(this, object : ContentSizeProvider {
            // The dismiss animation is sized from the full zoomed image height, including any part
            // that is off screen.
            override fun heightForDismissAnimation(): Int {
                return imageView.zoomedImageHeight.toInt()
            }

            // The dismiss threshold uses only the on-screen part of the zoomed image, so a
            // zoomed-in image is not harder to flick away.
            override fun heightForCalculatingDismissThreshold(): Int {
                return if (imageView.drawable == null) {
                    // No image has been loaded yet.
                    resources.getDimensionPixelSize(R.dimen.gallery_image_height_when_empty)
                } else {
                    imageView.visibleZoomedImageHeight.toInt()
                }
            }
        }, object : FlickCallbacks {
            override fun onFlickDismiss(flickAnimationDuration: Long) {
                finishInMillis(flickAnimationDuration)
            }

            override fun onMove(moveRatio: Float) {
                // moveRatio is signed by flick direction, and abs makes upward and downward flicks
                // lighten the background equally; for example -0.25 becomes 0.25, which gives an
                // alpha of 127.
                updateBackgroundDimmingAlpha(Math.abs(moveRatio))
            }
        }).apply {
            // The sign of distanceY picks the direction passed to canScrollVertically; a distance
            // of zero counts as downward (1).
            setGestureInterceptor { distanceY ->
                val scrollDirection = if (distanceY < 0) -1 else 1
                if (imageView.canScrollVertically(scrollDirection)) {
                    // The image can still scroll vertically, so the gesture is left to the image.
                    InterceptResult.INTERCEPTED
                } else {
                    // The image can't be scrolled any further, so FlickDismissLayout
                    // may handle the gesture and start dismissing.
                    InterceptResult.IGNORED
                }
            }
        }
    }

    private fun animateDimmingOnEntry() {
        activityBackgroundDrawable = rootLayout.background.mutate()
        rootLayout.background = activityBackgroundDrawable

        // Animates the transparency factor from 1 to 0 over 200 ms, so the background fades in;
        // every factor of 0.5 or more gives alpha 0, so the visible fade takes place as the factor
        // falls from 0.5 to 0.
        ObjectAnimator.ofFloat(1f, 0f).apply {
            duration = 200
            interpolator = FastOutSlowInInterpolator()
            addUpdateListener { animation ->
                updateBackgroundDimmingAlpha(animation.animatedValue as Float)
            }
            start()
        }
    }

    private fun animateExit(onEndAction: () -> Unit) {
        // The image fades out, drifts down by a twentieth of its height and tilts 2 degrees
        // counter-clockwise, and then runs onEndAction.
        flickDismissLayout.animate()
            .alpha(0f)
            .translationY(flickDismissLayout.height / 20f)
            .rotation(-2f)
            .setDuration(200)
            .setInterpolator(FastOutSlowInInterpolator())
            .withEndAction(onEndAction)
            .start()

        // The reverse of the entry dimming, run alongside the image animation with the same
        // duration and interpolator.
        ObjectAnimator.ofFloat(0f, 1f).apply {
            duration = 200
            interpolator = FastOutSlowInInterpolator()
            addUpdateListener { animation ->
                updateBackgroundDimmingAlpha(animation.animatedValue as Float)
            }
            start()
        }
    }

    private fun updateBackgroundDimmingAlpha(transparencyFactor: Float) {
        // The factor is doubled and capped at 1, then inverted: 0 gives 255, 0.25 gives 1 - 0.5 =
        // 0.5 and so 127, and 0.5 or more gives 0.
        val alpha = 1 - minOf(1f, transparencyFactor * 2)
        activityBackgroundDrawable.alpha = (255 * alpha).toInt()
    }

    companion object {

        /**
         * Stored as a Serializable extra; tells loadImage which attachment class the parcelable
         * extra holds.
         */
        enum class AttachmentType {
            INSPECTION, FINE
        }


        private const val INTENT_EXTRA_ATTACHMENT = "attachment"
        private const val INTENT_EXTRA_TYPE: String = "type"

        fun intent(context: Context, photo: InspectionAttachment): Intent {
            return Intent(context, ImageGalleryActivity::class.java)
                .putExtra(INTENT_EXTRA_ATTACHMENT, photo)
                .putExtra(INTENT_EXTRA_TYPE, AttachmentType.INSPECTION)
        }

        fun intent(context: Context, photo: FineAttachment): Intent {
            return Intent(context, ImageGalleryActivity::class.java)
                .putExtra(INTENT_EXTRA_ATTACHMENT, photo)
                .putExtra(INTENT_EXTRA_TYPE, AttachmentType.FINE)
        }


        /**
         * Expects an Intent built by one of the intent overloads, because these casts need both
         * extras to be present and of the expected type.
         */
        fun getAttachmentType(intent: Intent) = (intent.getSerializableExtra(INTENT_EXTRA_TYPE) as AttachmentType)

        /**
         * Only valid when getAttachmentType returned INSPECTION; the FINE variant below has the
         * same requirement for FineAttachment.
         */
        fun getAttachmentInspection(intent: Intent) = (intent.getParcelableExtra<Parcelable>(INTENT_EXTRA_ATTACHMENT) as InspectionAttachment)

        fun getAttachmentFine(intent: Intent) = (intent.getParcelableExtra<Parcelable>(INTENT_EXTRA_ATTACHMENT) as FineAttachment)
    }
}
