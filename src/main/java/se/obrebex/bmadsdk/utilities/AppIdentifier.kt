/*
 * Short app codes; fromValue finds one by exact, case-sensitive code, else null.
 */
package se.obrebex.bmadsdk.utilities

enum class AppIdentifier(val value: String) {
    EXP("exp"),
    DN("dn"),
    DI("di");

    companion object {
        fun fromValue(value: String): AppIdentifier? =
            values().firstOrNull { it.value == value }
    }
}
