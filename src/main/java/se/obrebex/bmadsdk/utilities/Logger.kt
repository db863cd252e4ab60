/*
 * Shared logging switch: messages reach the Android log under one tag only while isEnabled is
 * true, and it starts false.
 */
package se.obrebex.bmadsdk.utilities

import android.util.Log

object Logger {
    var isEnabled: Boolean = false

    fun logInfo(message: String) {
        if (isEnabled) {
            Log.i("BMADSDK", message)
        }
    }

    fun logWarning(message: String) {
        if (isEnabled) {
            Log.w("BMADSDK", "WARNING: $message")
        }
    }

    fun logError(message: String) {
        if (isEnabled) {
            Log.e("BMADSDK", "ERROR: $message")
        }
    }
}
