/*
 * Page kind codes sent as targeting values, some of them hyphenated; fromValue needs an exact
 * match and otherwise returns null.
 */
package se.obrebex.bmadsdk.utilities

enum class PageType(val value: String) {
    ARTICLE("article"),
    SECTION("section"),
    FRONTPAGE("frontpage"),
    PSEUDO_CTP("pseudo-ctp"),
    POST("post"),
    PLAYLIST_CTP("playlist-ctp"),
    PLAYLIST_AUTO("playlist-auto"),
    CLICK_TO_PLAY("click-to-play");

    companion object {
        fun fromValue(value: String): PageType? =
            values().firstOrNull { it.value == value }
    }
}
