package se.obrebex.reactnativebmad

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import se.obrebex.bmadsdk.BMADSDK

/**
 * Holds the web view that JS places inside it (directly or in a wrapper view) and registers that web
 * view with the ads SDK.
 */
class BmadRegisterWebView(context: Context) : FrameLayout(context) {
  override fun onViewAdded(child: View) {
    super.onViewAdded(child)
    // Only the first web view in the added child's subtree is registered.
    findWebView(child)?.let { BMADSDK.registerWebView(it) }
  }

  /**
   * Depth first; null when the subtree holds no WebView.
   */
  private fun findWebView(view: View): WebView? = when (view) {
    is WebView -> view
    is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findWebView(view.getChildAt(it)) }
    else -> null
  }
}
