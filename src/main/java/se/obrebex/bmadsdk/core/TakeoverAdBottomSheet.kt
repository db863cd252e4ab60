/*
 * Shows a fullscreen ad inside a bottom sheet dialog that opens fully expanded with rounded top
 * corners and an edge-to-edge window. The argument constructor supplies the ad view, shared state
 * flow, color scheme, delegate and close callback. onCreate dismisses instances that lack that
 * state, and onCreateView wraps everything in a FullscreenAdView. onViewCreated colors the top bar
 * and system bar icons, while onStart expands and reshapes the sheet and tells the delegate the ad
 * was presented. Pausing or a configuration change calls onClose, and onDestroy destroys the ad
 * view at most once before reporting the dismissal.
 */
package se.obrebex.bmadsdk.core

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.Window
import android.widget.FrameLayout

import androidx.annotation.VisibleForTesting
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.FragmentManager

import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior.BottomSheetCallback
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.color.MaterialColors
import com.google.android.material.shape.CornerFamily
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel

import java.lang.ref.WeakReference

import kotlinx.coroutines.flow.MutableStateFlow

import se.obrebex.bmadsdk.R
import se.obrebex.bmadsdk.core.fullscreen.BMADFullscreenDelegate
import se.obrebex.bmadsdk.core.fullscreen.FullscreenAdView
import se.obrebex.bmadsdk.utilities.AppIdentifier
import se.obrebex.bmadsdk.utilities.ColorScheme
import se.obrebex.bmadsdk.utilities.applyEdgeToEdgePadding

/**
 * The fragment has a constructor with arguments. When the system recreates it, it uses the empty
 * constructor, so every field keeps its default value.
 */
@SuppressLint("ValidFragment")
class TakeoverAdBottomSheet : BottomSheetDialogFragment {
    private var bottomSheetCallback: BottomSheetCallback? = null

    /**
     * Held weakly so the sheet does not keep the ad view alive. If it has been collected, the
     * destroy call in onDestroy is skipped.
     */
    var adManagerAdView: WeakReference<AdManagerAdView?> = WeakReference(null)
    private var onClose: () -> Unit = {}
    @set:VisibleForTesting
    var delegate: BMADFullscreenDelegate? = null
    var colorScheme = ColorScheme.DYNAMIC

    private var behavior: BottomSheetBehavior<FrameLayout>? = null
    /**
     * Guards onDestroy so destroy() is called at most once. Setting it to true from outside skips
     * destroying the ad view.
     */
    var adViewDestroyed: Boolean = false

    /**
     * A null value marks an instance built by the empty constructor, which onCreate and
     * onCreateView treat as having nothing to show.
     */
    var state: MutableStateFlow<Boolean>? = null
    private var appIdentifier: AppIdentifier? = null

    constructor() {
        // Intentionally empty
    }

    constructor(
        adManagerAdView: WeakReference<AdManagerAdView?>,
        appIdentifier: AppIdentifier?,
        delegate: BMADFullscreenDelegate? = null,
        colorScheme: ColorScheme = ColorScheme.DYNAMIC,
        state: MutableStateFlow<Boolean>,
        onClose: () -> Unit = {}
    ) : this() {
        this.adManagerAdView = adManagerAdView
        this.appIdentifier = appIdentifier
        this.delegate = delegate
        this.colorScheme = colorScheme
        this.state = state
        this.onClose = onClose
    }

    /**
     * onClose runs whenever the host pauses, for example when the app goes to the background. Its
     * default is a no-op.
     */
    override fun onPause() {
        super.onPause()
        onClose()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // A rotation or other configuration change also closes the ad through onClose instead of
        // keeping it across the change.
        onClose()
    }

    /**
     * The transaction is committed with state loss allowed, so calling show after the host saved
     * its state does not throw. The fragment is added asynchronously.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        manager.beginTransaction()
            .add(this, tag)
            .commitAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a state (e.g. after being recreated by the system) there is nothing to show
        if (state == null) {
            dismissAllowingStateLoss()
            return
        }
        // setStyle takes effect only when called before the dialog is created, which is why it
        // stays in onCreate.
        setStyle(STYLE_NORMAL, R.style.BMAD_BaseBottomSheetDialog)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        if (state == null) {
            return null
        }
        var fullscreenAdView: FullscreenAdView? = null
        // With no context, fullscreenAdView stays null and the fragment gets no view.
        context?.let {
            fullscreenAdView = FullscreenAdView(
                context = it,
                inflater = inflater,
                state = state!!,
                adManagerAdView = adManagerAdView,
                colorScheme = colorScheme,
                appIdentifier = appIdentifier
            ) {
                // This is the close action FullscreenAdView is given, so its own close control
                // ends in the same onClose callback.
                onClose()
            }
        }
        return fullscreenAdView
    }

    override fun onStart() {
        super.onStart()
        // If the dialog or the sheet container is missing, the rest is skipped, including the
        // onFullscreenAdPresented notification.
        val dialog = dialog ?: return
        val bottomSheet = dialog.findViewById<FrameLayout?>(com.google.android.material.R.id.design_bottom_sheet) ?: return

        // Expand the sheet
        behavior = BottomSheetBehavior.from(bottomSheet).apply {
            state = BottomSheetBehavior.STATE_EXPANDED
            // Peek height is set to the screen height, so even the collapsed state covers the
            // screen. On a display 2400 pixels tall, the peek is 2400 pixels.
            peekHeight = resources.displayMetrics.heightPixels
        }

        // Create a proper MaterialShapeDrawable
        val radius = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 16f, resources.displayMetrics
        )
        val shapeModel = ShapeAppearanceModel.builder()
            .setTopLeftCorner(CornerFamily.ROUNDED, radius)
            .setTopRightCorner(CornerFamily.ROUNDED, radius)
            .build()

        val background = bottomSheet.background
        // An existing MaterialShapeDrawable is reused and given the new shape. Otherwise a new one
        // is made with an elevation overlay so its surface tint follows elevation.
        val materialDrawable =
            if (background is MaterialShapeDrawable) background else MaterialShapeDrawable(
                shapeModel
            ).apply { initializeElevationOverlay(requireContext()) }

        materialDrawable.shapeAppearanceModel = shapeModel

        // Apply container color dynamically
        materialDrawable.fillColor = ColorStateList.valueOf(
            MaterialColors.getColor(
                bottomSheet,
                com.google.android.material.R.attr.colorSurface
            )
        )

        materialDrawable.elevation = bottomSheet.elevation
        // An interpolation of 1 draws the corners fully rounded. The sheet behavior can change it
        // as the sheet moves, which is why the callback and the posted call reset it.
        materialDrawable.interpolation = 1f
        bottomSheet.background = materialDrawable
        bottomSheet.outlineProvider = ViewOutlineProvider.BACKGROUND
        // Clipping to the background outline keeps the ad content inside the rounded corners; for
        // example, a 16 dp radius is 48 pixels at density 3.
        bottomSheet.clipToOutline = true

        // The fragment's own view is made transparent so the rounded surface drawable behind it
        // shows at the corners.
        view?.setBackgroundColor(Color.TRANSPARENT)
        bottomSheetCallback = object : BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                forceRounded(bottomSheet)
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                forceRounded(bottomSheet)
            }
        }
        // A new callback is registered on every start and removed in onStop, so callbacks do not
        // pile up across restarts.
        behavior?.addBottomSheetCallback(bottomSheetCallback!!)

        // Posting runs the reset after the current layout pass, when the behavior has applied its
        // initial state.
        bottomSheet.post { forceRounded(bottomSheet) }
        // This runs each time onStart gets this far, so a fragment started again notifies the
        // delegate again.
        delegate?.onFullscreenAdPresented()
    }

    override fun onStop() {
        super.onStop()
        bottomSheetCallback?.let { behavior?.removeBottomSheetCallback(it) }
        bottomSheetCallback = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val configuration = context?.resources?.configuration

        // Without a dialog window, neither the edge-to-edge setup nor any coloring is applied.
        dialog?.window?.let { window ->
            WindowCompat.setDecorFitsSystemWindows(window, false)
            window.decorView.applyEdgeToEdgePadding()

            configuration?.let { cfg ->
                val isDarkMode =
                    (cfg.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

                val topBar = view.findViewById<MaterialToolbar>(R.id.top_bar)
                when (colorScheme) {
                    ColorScheme.DARK -> {
                        topBar.setBackgroundColor(Color.BLACK)
                        setEdgeColors(window, isLight = false)
                    }

                    ColorScheme.LIGHT -> {
                        topBar.setBackgroundColor(Color.WHITE)
                        setEdgeColors(window, isLight = true)
                    }

                    // Follows the system night mode: dark mode gives a black top bar and light
                    // icons, otherwise a white top bar and dark icons.
                    ColorScheme.DYNAMIC -> {
                        if (isDarkMode) topBar.setBackgroundColor(Color.BLACK)
                        else topBar.setBackgroundColor(Color.WHITE)
                        setEdgeColors(window, isLight = !isDarkMode)
                    }
                }
            }

            // Transparent system bars and window background let the edge-to-edge padding and the
            // sheet show through.
            window.statusBarColor = Color.TRANSPARENT
            window.navigationBarColor = Color.TRANSPARENT
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onDestroy() {
        // The ad view is destroyed before the fragment finishes destroying, and the delegate hears
        // about the dismissal only after that.
        if (!adViewDestroyed) {
            adViewDestroyed = true
            adManagerAdView.get()?.destroy()
        }
        super.onDestroy()
        delegate?.onFullscreenAdDismissed()
    }

    /**
     * When isLight is true, the system draws dark icons on the status and navigation bars so they
     * stay readable on a light background.
     */
    fun setEdgeColors(window: Window, isLight: Boolean) {
        val controller = WindowInsetsControllerCompat(window, window.decorView)
        controller.isAppearanceLightStatusBars = isLight
        controller.isAppearanceLightNavigationBars = isLight
    }

    companion object {
        /**
         * This only acts on a MaterialShapeDrawable background, so any other background type is
         * left alone.
         */
        private fun forceRounded(view: View) {
            val drawable = view.background
            if (drawable is MaterialShapeDrawable) {
                drawable.interpolation = 1f // Forces all rounded corners, including top-left
            }
        }
    }
}
