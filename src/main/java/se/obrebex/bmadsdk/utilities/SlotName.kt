/*
 * Names each ad slot with the lowercase string it is known by, and finds a slot from that string.
 */
package se.obrebex.bmadsdk.utilities

enum class SlotName(val value: String) {
    MOB("mob"),
    MOB_BOTTOM("mob_bottom"),
    MOB_RICH_MEDIA("mob_rich_media"),
    MOB_RICH_MEDIA_PREMIUM("mob_rich_media_premium"),
    MOB_WIDGET("mob_widget"),
    MOB_NATIVE("mob_native"),
    MODULE("module"),
    PANORAMA("panorama"),
    PANORAMA_NATIVE("panorama_native"),
    RICH_MEDIA_PREMIUM("rich_media_premium"),
    ARTICLEMODULE("articlemodule"),
    ARTICLEMODULE_WIDGET("articlemodule_widget");

    companion object {
        /**
         * Exact, case-sensitive match over all entries, so "Mob" returns null, as does any unknown
         * string.
         */
        fun fromValue(value: String): SlotName? {
            return entries.find { it.value == value }
        }
    }
}
