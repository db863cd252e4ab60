/*
 * Colour scheme codes; fromValue matches the exact string and returns null for anything unknown.
 */
package se.obrebex.bmadsdk.utilities

enum class ColorScheme(val value: String) {
    DARK("dark"),
    LIGHT("light"),
    DYNAMIC("dynamic");

    companion object {
        fun fromValue(value: String): ColorScheme? =
            values().firstOrNull { it.value == value }
    }
}
