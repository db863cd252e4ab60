/* Stand-in for the Didomi consent SDK (not served here): the SDK's events, each empty by default. */
package io.didomi.sdk.events;

public abstract class EventListener {
    public void consentChanged(ConsentChangedEvent event) {
    }

    public void hideNotice(HideNoticeEvent event) {
    }

    public void preferencesClickSaveChoices(PreferencesClickSaveChoicesEvent event) {
    }
}
