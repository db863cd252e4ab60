/*
 * Converts dip to pixels and back using display density; at density 2, 10 dip is 20 px.
 */
package se.obrebex.bmadsdk.utilities

import android.content.Context

/**
 * Extensions to context
 */
fun Context.dipToPx(value: Int): Float {
    return (value.toFloat() *
            resources.displayMetrics.density)
}

fun Context.pxToDip(value: Int): Float {
    return (value.toFloat() /
            resources.displayMetrics.density)
}
