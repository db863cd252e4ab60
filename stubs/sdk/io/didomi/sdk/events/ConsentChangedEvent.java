/* Stand-in for the Didomi consent SDK (not served here): the event its listeners receive. */
package io.didomi.sdk.events;

public class ConsentChangedEvent {
}
