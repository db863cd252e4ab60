package se.obrebex.bmadsdk.utilities

import android.content.Context
import java.util.Date

/**
 * Tracks frequency cooldown for Rich Media Premium
 */
class RichMediaPremiumTracker(context: Context) {
    // Application context
    private val appContext: Context = context.applicationContext

    // Key to store last seen date in shared preferences
    private val lastSeenKey = "BMAD_FREQ_RMP"

    // Default cooldown time (60 minutes in ms)
    private val defaultCoolDownMilliSeconds = 60 * 60 * 1000L

    // Current cooldown time
    private var coolDownMilliSeconds = defaultCoolDownMilliSeconds

    /**
     * Check if enough time has elapsed since last cooldown
     */
    fun canShow(now: Date = Date()): Boolean {
        // The preferences file shares its name with the key it stores.
        val sharedPrefs = appContext.getSharedPreferences(lastSeenKey, Context.MODE_PRIVATE)
        val lastUnixTime = sharedPrefs.getLong(lastSeenKey, 0L)

        // With no stored entry, the premium can be shown.
        if (!sharedPrefs.contains(lastSeenKey)) return true

        // A stored 0 is treated the same as never seen.
        if (lastUnixTime == 0L) {
            return true
        }

        val lastDate = Date(lastUnixTime)
        // A clock moved backwards makes delta negative, which keeps the cooldown active.
        val delta = now.time - lastDate.time

        // Example: seen at 10:00, now 10:59 gives delta 59 min, below 60, so the result is false.
        // At 11:00 it is true.
        return delta >= coolDownMilliSeconds
    }

    /**
     * Save a new cooldown date
     */
    fun markSeen(now: Date = Date()) {
        // Store current time
        val sharedPrefs = appContext.getSharedPreferences(lastSeenKey, Context.MODE_PRIVATE)
        with (sharedPrefs.edit()) {
            putLong(lastSeenKey, now.time)
            // apply() writes asynchronously. A canShow right after reads the in-memory value.
            apply()
        }
    }

    /**
     * Reset cooldown timer
     */
    fun reset() {
        val sharedPrefs = appContext.getSharedPreferences(lastSeenKey, Context.MODE_PRIVATE)
        with (sharedPrefs.edit()) {
            // clear() wipes the whole file. That is harmless only while this key is its sole
            // entry.
            clear()
            apply()
        }
    }
}
