/*
 * Builds a fullscreen takeover layout around an externally owned AdManagerAdView: it inflates the
 * modal layout, sizes the ad container to the space below the top bar, and themes the bar, labels
 * and backgrounds. While the view is attached, it collects a Boolean StateFlow; each true value
 * makes the ad visible, scales it to the screen and moves it into the container. Scaling happens
 * in two stages: scaleAdIfNeeded sizes the ad and its old parent at once, and a one-shot layout
 * listener later applies the real scale from the measured reference view. The scaling fields are
 * shared state between these stages.
 */
package se.obrebex.bmadsdk.core.fullscreen

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewTreeLifecycleOwner

import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerAdView

import java.lang.ref.WeakReference
import java.util.Locale

import kotlin.math.roundToInt

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

import se.obrebex.bmadsdk.R
import se.obrebex.bmadsdk.core.AdInterface
import se.obrebex.bmadsdk.utilities.AppIdentifier
import se.obrebex.bmadsdk.utilities.ColorScheme
import se.obrebex.bmadsdk.utilities.Logger
import se.obrebex.bmadsdk.utilities.dipToPx

/**
 * Internal class that handles the fullscreen ad view
 */
internal class FullscreenAdView(
    context: Context,
    inflater: LayoutInflater,
    state: MutableStateFlow<Boolean>,
    val adManagerAdView: WeakReference<AdManagerAdView?>,
    colorScheme: ColorScheme = ColorScheme.DYNAMIC,
    val appIdentifier: AppIdentifier?,
    val onClose: () -> Unit = {},
) : AdInterface, FrameLayout(context) {
    // Screen width in pixels at the last scale; 0 means no scale has run yet, which needsRescaling
    // treats as "must scale".
    private var currentScreenWidth: Int = 0
    // Screen width divided by the ad's pixel width, e.g. 1080 / 540 = 2.0; used here to compute
    // parentScaledHeight.
    private var adScaleFactor: Float = 0f
    // Drives both the ad's gravity (top-start when scaled, centered otherwise) and whether the
    // parent gets fixed or match/wrap sizes.
    private var isScaled: Boolean = false
    // Ad pixel height times adScaleFactor, rounded, e.g. 400 px × 2.0 = 800; used as the parent's
    // default height while scaled.
    private var parentScaledHeight: Int = 0

    init {
        // Inflating with this as root attaches the layout directly to this FrameLayout, so later
        // findViewById calls search it.
        val mainView = inflater.inflate(
            R.layout.modal_bottom_sheet_takeover_ad,
            this,
        )
        val closeButton = mainView.findViewById<TextView>(R.id.buttonClose)
        closeButton.setOnClickListener {
            onClose()
        }
        setDynamicText(mainView)
        val adContainer = findViewById<FrameLayout>(R.id.fullscreen_ad)

        val toolbar = findViewById<View>(R.id.top_bar)
        // The container takes the screen height minus the toolbar's declared layout height, and
        // the top margin below pushes it under the bar, so together they fill the screen below the
        // toolbar.
        val layoutParams =
            CoordinatorLayout.LayoutParams(
                CoordinatorLayout.LayoutParams.MATCH_PARENT,
                (
                    resources.displayMetrics.heightPixels - toolbar.layoutParams.height
                ),
            )
        layoutParams.setMargins(0, toolbar.layoutParams.height, 0, 0)
        adContainer.layoutParams = layoutParams

        addOnAttachStateChangeListener(
            object : OnAttachStateChangeListener {
                private var collectionJob: Job? = null

                override fun onViewAttachedToWindow(v: View) {
                    // Collection runs only if the view tree has a lifecycle owner; otherwise
                    // collectionJob stays null and the ad is never shown.
                    collectionJob =
                        ViewTreeLifecycleOwner.get(this@FullscreenAdView)?.lifecycleScope?.launch {
                            // StateFlow hands over its current value on collect, so an ad already
                            // marked ready at attach time is shown at once; repeated equal values
                            // are not re-emitted.
                            state.collect { shouldDisplay ->
                                if (shouldDisplay) {
                                    val adParent = adManagerAdView.get()?.parent as? FrameLayout
                                    // The old parent's minimum height is cleared before scaling so
                                    // it can shrink to the sizes set by setAdParentLayoutParams.
                                    adParent?.setMinimumHeight(0)
                                    adManagerAdView.get()?.visibility = View.VISIBLE
                                    scaleAdIfNeeded(adParent)
                                    // Scaling runs while the ad still sits in its old parent, so
                                    // the parent passed above is that old container; the ad is
                                    // moved afterwards.
                                    setupBannerView()
                                    Logger.logInfo(
                                        "Ad loaded successfully (from FullscreenAdView)",
                                    )
                                }
                            }
                        }
                }

                override fun onViewDetachedFromWindow(v: View) {
                    // Cancelling the job stops collection. Removing the listener means a later
                    // reattach will not start collecting again.
                    collectionJob?.cancel()
                    collectionJob = null
                    removeOnAttachStateChangeListener(this)
                }
            },
        )

        Logger.logInfo("Ad is loading")

        setColorScheme(colorScheme)
    }

    fun setDynamicText(view: View?) {
        val bonnierName =
            when (appIdentifier) {
                AppIdentifier.EXP -> ContextCompat.getString(context, R.string.expressen)
                AppIdentifier.DN -> ContextCompat.getString(context, R.string.dn)
                AppIdentifier.DI -> ContextCompat.getString(context, R.string.di)
                null -> ContextCompat.getString(context, R.string.the_app).lowercase(Locale.ROOT)
            }
    }

    fun setColorScheme(colorScheme: ColorScheme) {
        // The night bits of uiMode decide the colours only for DYNAMIC; LIGHT and DARK ignore the
        // system setting.
        val isSystemInDarkMode =
            (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

        findViewById<Toolbar>(R.id.top_bar).apply {
            setBackgroundColor(
                when (colorScheme) {
                    ColorScheme.LIGHT -> Color.WHITE
                    ColorScheme.DARK -> Color.BLACK
                    ColorScheme.DYNAMIC -> if (isSystemInDarkMode) Color.BLACK else Color.WHITE
                },
            )
        }
        findViewById<TextView>(R.id.buttonClose).setTextColor(
            when (colorScheme) {
                ColorScheme.LIGHT -> Color.BLACK
                ColorScheme.DARK -> Color.WHITE
                ColorScheme.DYNAMIC -> if (isSystemInDarkMode) Color.WHITE else Color.BLACK
            },
        )
        findViewById<TextView>(R.id.labelAd).setTextColor(
            when (colorScheme) {
                ColorScheme.LIGHT -> Color.BLACK
                ColorScheme.DARK -> Color.WHITE
                ColorScheme.DYNAMIC -> if (isSystemInDarkMode) Color.WHITE else Color.BLACK
            },
        )

        // In light mode the ad area and the measure view stay transparent, letting whatever is
        // behind show through; dark mode paints them black.
        findViewById<FrameLayout>(R.id.fullscreen_ad).setBackgroundColor(
            when (colorScheme) {
                ColorScheme.LIGHT -> Color.TRANSPARENT
                ColorScheme.DARK -> Color.BLACK
                ColorScheme.DYNAMIC -> if (isSystemInDarkMode) Color.BLACK else Color.TRANSPARENT
            },
        )

        findViewById<View>(R.id.measure_reference_view).setBackgroundColor(
            when (colorScheme) {
                ColorScheme.LIGHT -> Color.TRANSPARENT
                ColorScheme.DARK -> Color.BLACK
                ColorScheme.DYNAMIC -> if (isSystemInDarkMode) Color.BLACK else Color.TRANSPARENT
            },
        )
    }

    internal fun setupBannerView() {
        val container = findViewById<FrameLayout>(R.id.fullscreen_ad)
        val adView = adManagerAdView.get()

        // A view can have only one parent, so the ad is removed from its current one first; the
        // check skips the work when it is already in the container.
        if (adView != null && adView.parent != container) {
            (adView.parent as? ViewGroup)?.removeView(adView)
            container.addView(adView)
        }
    }

    private fun getScreenWidth(): Int = context.resources.displayMetrics.widthPixels

    // Returns true on the first call and whenever the display width has changed, e.g. after
    // rotation; otherwise the existing scale is kept.
    private fun needsRescaling(): Boolean {
        if (currentScreenWidth == 0) return true // This is the initial setup so re-scale is needed

        return currentScreenWidth != getScreenWidth()
    }

    private fun resetScale(
        parent: FrameLayout?,
        adHeightPx: Int,
    ) {
        adScaleFactor = 1.0f
        parent?.minimumHeight = 0
        scaleAd(adManagerAdView.get(), adScaleFactor)
        isScaled = false
        setAdViewLayoutParams(currentScreenWidth, adHeightPx)
        setAdParentLayoutParams(parent)
    }

    private fun setAdViewLayoutParams(
        adWidthPx: Int,
        adHeightPx: Int,
    ) {
        // Layout params are only replaced when they are FrameLayout params or absent, so params
        // owned by a different parent type are left alone.
        if (adManagerAdView.get()?.layoutParams is LayoutParams ||
            adManagerAdView.get()?.layoutParams == null
        ) {
            adManagerAdView.get()?.layoutParams =
                LayoutParams(
                    adWidthPx,
                    adHeightPx,
                ).apply {
                    gravity = when {
                        // Scaling pivots at the top-left corner (see scaleAd), so a scaled ad is
                        // anchored top-start to grow rightward and downward from a fixed point.
                        isScaled -> Gravity.START or Gravity.TOP
                        else -> Gravity.CENTER
                    }
                }
        }
    }

    fun setAdParentLayoutParams(
        parent: FrameLayout?,
        width: Int? = null,
        height: Int? = null,
    ) {
        // When scaled, the explicit width and height override the stored defaults; when not
        // scaled, the parent fills the width and wraps its content.
        parent?.layoutParams?.width =
            if (isScaled) width ?: currentScreenWidth else ViewGroup.LayoutParams.MATCH_PARENT

        parent?.layoutParams?.height =
            if (isScaled) height ?: parentScaledHeight else ViewGroup.LayoutParams.WRAP_CONTENT
    }

    private fun scaleAd(
        adView: AdManagerAdView?,
        scaleFactor: Float,
    ) {
        adView?.scaleX = scaleFactor
        adView?.scaleY = scaleFactor
        // Pivot at 0,0 makes the scale expand from the top-left rather than from the view's
        // center.
        adView?.pivotY = 0f
        adView?.pivotX = 0f
    }

    fun scaleAdIfNeeded(parent: FrameLayout?) {
        if (!needsRescaling()) return
        // Without an ad size nothing is scaled and currentScreenWidth stays unchanged, so the next
        // call tries again.
        val adSize = adManagerAdView.get()?.adSize ?: return

        val adHeightPx = context.dipToPx(adSize.height).roundToInt()
        val adWidthPx = context.dipToPx(adSize.width)
        currentScreenWidth = getScreenWidth()

        // Int divided by Float gives a Float, so the factor keeps its fraction, e.g. 1080 / 720 =
        // 1.5.
        adScaleFactor = currentScreenWidth / adWidthPx
        scaleFullscreenAd(adSize)
        isScaled = true
        parentScaledHeight = (adHeightPx * adScaleFactor).roundToInt()

        // The expression works out to the ad's own pixel width truncated, e.g. 1080 × (540 / 1080)
        // = 540, so the ad view keeps its unscaled size and scaleX/scaleY enlarge it.
        setAdViewLayoutParams((currentScreenWidth * (adWidthPx / currentScreenWidth)).toInt(), adHeightPx)
        setAdParentLayoutParams(parent)
    }

    fun scaleFullscreenAd(adSize: AdSize) {
        val viewTreeObserver = adManagerAdView.get()?.viewTreeObserver
        if (viewTreeObserver?.isAlive == true) {
            // The reference view's measured size is valid only after a layout pass, so the scale
            // is applied in a global layout callback that removes itself after its first run.
            viewTreeObserver.addOnGlobalLayoutListener(
                object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        adManagerAdView.get()?.let {
                            setFullscreenScale(it, adSize)
                            if (it.viewTreeObserver.isAlive) {
                                it.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            }
                        }
                    }
                },
            )
        }
    }

    fun setFullscreenScale(
        view: AdManagerAdView,
        adSize: AdSize,
    ) {
        val measuredView = findViewById<View>(R.id.measure_reference_view)
        val requiredWidth = context.dipToPx(adSize.width)
        val actualWidth = measuredView.measuredWidth
        val requiredHeight = context.dipToPx(adSize.height)
        val actualHeight = measuredView.measuredHeight
        val fullscreenAdFrameLayout = findViewById<FrameLayout>(R.id.fullscreen_ad)

        // Portrait fits the ad to the available width. Otherwise it fits to the height and shifts
        // the container to center the narrower ad, e.g. 2000×1000 available, ad 800×1200 px: scale
        // 1000/1200 ≈ 0.833, scaled width ≈ 667, translationX ≈ (2000 − 667) / 2 ≈ 667.
        if (actualWidth < actualHeight) {
            scaleAd(view, actualWidth / requiredWidth)
        } else {
            val scaleFactor = actualHeight / requiredHeight
            scaleAd(view, scaleFactor)
            fullscreenAdFrameLayout.translationX = (
                actualWidth - (requiredWidth * scaleFactor)
            ) / DESIGN_DIVIDER
        }
    }

    companion object {
        private const val DESIGN_DIVIDER = 2
    }
}
