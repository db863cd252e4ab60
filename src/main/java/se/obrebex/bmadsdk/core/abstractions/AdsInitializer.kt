/*
 * Contract for starting an ad SDK and signalling completion through a callback.
 */
package se.obrebex.bmadsdk.core.abstractions

internal interface AdsInitializer {
    fun start(completion: () -> Unit)
}
