/*
 * Shows an information sheet as a modal bottom sheet with a close button and a link that opens a
 * URL taken from string resources. onCreateView inflates the layout, and onViewCreated wires both
 * buttons and applies light or dark colors. onStart runs once the dialog exists, so it can reach
 * the sheet container, force it fully expanded and, in landscape, stretch it to full height.
 * updateColors is shared by view creation and configuration changes, so the colors follow the
 * night-mode setting. Callers get an instance from newInstance and display it through the
 * overridden show.
 */
package se.obrebex.bmadsdk.core

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import se.obrebex.bmadsdk.R

internal class TintinBottomSheet : BottomSheetDialogFragment() {

    companion object {
        const val TAG = "TintinBottomSheet"

        fun newInstance(): TintinBottomSheet {
            return TintinBottomSheet()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set here, before the dialog is created, because a later setStyle
        // would not affect it.
        setStyle(STYLE_NORMAL, R.style.BMAD_TintinBottomSheetDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.modal_bottom_sheet_tintin, container, false)
    }

    override fun onStart() {
        super.onStart()
        dialog?.let {
            val bottomSheet =
                it.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
            bottomSheet?.let { sheet ->
                val isLandscape =
                    resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
                val behavior = BottomSheetBehavior.from(sheet)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                // A peek height equal to the screen height, together with skipCollapsed, means a
                // downward drag goes straight to hidden instead of stopping at a collapsed height.
                behavior.peekHeight = resources.displayMetrics.heightPixels
                behavior.skipCollapsed = true
                if (isLandscape) {
                    // In landscape the container is given MATCH_PARENT height, and requestLayout
                    // makes the new height take effect.
                    sheet.layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
                    sheet.requestLayout()
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<ImageButton>(R.id.buttonAdInfoClose).setOnClickListener {
            dismiss()
        }
        view.findViewById<TextView>(R.id.adInfoLinkButton).setOnClickListener {
            val url = getString(R.string.ad_info_url)
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }

        updateColors(view)
    }

    /**
     * This recolors the existing view when a configuration change arrives without recreating the
     * fragment; view is null before onCreateView and after the view is destroyed, so nothing
     * happens then.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        view?.let {
            updateColors(it)
        }
    }

    private fun updateColors(view: View) {
        // Masking uiMode keeps only the night bits, so night mode yes gives a black background
        // with white text and a white close icon.
        val isDarkTheme =
            resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK ==
                    Configuration.UI_MODE_NIGHT_YES

        val backgroundColor = if (isDarkTheme) Color.BLACK else Color.WHITE
        val textColor = if (isDarkTheme) Color.WHITE else Color.BLACK

        view.setBackgroundColor(backgroundColor)

        view.findViewById<TextView>(R.id.adInfoTitle).setTextColor(textColor)
        view.findViewById<TextView>(R.id.adInfoBody).setTextColor(textColor)
        view.findViewById<ImageButton>(R.id.buttonAdInfoClose).setColorFilter(textColor)
    }

    /**
     * Adds the sheet in its own transaction with commitAllowingStateLoss, so showing it after the
     * host saved its state does not throw, though the sheet may be lost on restore.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        manager.beginTransaction()
            .add(this, tag)
            .commitAllowingStateLoss()
    }
}
