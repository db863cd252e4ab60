/*
 * Device class codes used in targeting; fromValue returns null for unmatched strings.
 */
package se.obrebex.bmadsdk.utilities

enum class DeviceType(val value: String) {
    MOBILE("mobile"),
    TABLET("tablet");

    companion object {
        fun fromValue(value: String): DeviceType? =
            values().firstOrNull { it.value == value }
    }
}
