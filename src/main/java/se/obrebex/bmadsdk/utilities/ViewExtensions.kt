/*
 * On Android 15 and later, makes a view pad itself by the system bar insets instead of letting its
 * container and coordinator children fit system windows.
 */
package se.obrebex.bmadsdk.utilities

import android.os.Build
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.google.android.material.R

fun View.applyEdgeToEdgePadding() {
    // Below API 35 the view is left untouched.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
        return
    }

    val container = findViewById<View>(R.id.container)
    val coordinator = findViewById<View>(R.id.coordinator)

    // Either child may be absent, and a missing child is skipped.
    container?.fitsSystemWindows = false
    coordinator?.fitsSystemWindows = false

    ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
        val systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        v.setPadding(
            systemBarsInsets.left,
            systemBarsInsets.top,
            systemBarsInsets.right,
            systemBarsInsets.bottom
        )
        // Returns the insets unconsumed, so they can still reach child views.
        insets
    }
}
