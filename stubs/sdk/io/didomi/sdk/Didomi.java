/*
 * Stand-in for the Didomi consent SDK (not served here; a third-party SDK with its own server and
 * screens). It is ready once initialized, holds the user's choice in memory and tells its listeners
 * when the choice changes. setUserStatus plays the user's choice on the consent screens.
 */
package io.didomi.sdk;

import android.app.Application;

import androidx.appcompat.app.AppCompatActivity;

import io.didomi.sdk.events.ConsentChangedEvent;
import io.didomi.sdk.events.EventListener;
import io.didomi.sdk.events.HideNoticeEvent;
import io.didomi.sdk.events.PreferencesClickSaveChoicesEvent;
import io.didomi.sdk.exceptions.DidomiNotReadyException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class Didomi {
    private static Didomi instance;

    private boolean ready;
    private final List<DidomiCallable> readyCallbacks = new ArrayList<>();
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private Set<String> enabledPurposeIds = new LinkedHashSet<>();
    private Set<String> disabledPurposeIds = new LinkedHashSet<>();
    private Set<String> enabledVendorIds = new LinkedHashSet<>();
    private Set<String> disabledVendorIds = new LinkedHashSet<>();

    /** The activity the notice (setupUI) or the preferences (showPreferences) were shown on. */
    public AppCompatActivity noticeActivity;
    public AppCompatActivity preferencesActivity;

    public static synchronized Didomi getInstance() {
        if (instance == null) {
            instance = new Didomi();
        }
        return instance;
    }

    /**
     * Ready at once in this stub, unlike the Didomi SDK, which becomes ready only after loading
     * its configuration; the configuration path, remote URL, provider, language and notice
     * arguments are ignored here.
     */
    public void initialize(Application application, String apiKey, String localConfigurationPath,
                           String remoteConfigurationUrl, String providerId, boolean disableDidomiRemoteConfig,
                           String languageCode, String noticeId) {
        if (application == null || apiKey == null || apiKey.isEmpty()) {
            throw new IllegalArgumentException("An application and an API key are required");
        }
        ready = true;
        List<DidomiCallable> callbacks = new ArrayList<>(readyCallbacks);
        readyCallbacks.clear();
        for (DidomiCallable callback : callbacks) {
            runCallable(callback);
        }
    }

    public void onReady(DidomiCallable callback) {
        if (ready) {
            runCallable(callback);
        } else {
            readyCallbacks.add(callback);
        }
    }

    private static void runCallable(DidomiCallable callback) {
        try {
            callback.call();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public void addEventListener(EventListener listener) {
        listeners.add(listener);
    }

    public void removeEventListener(EventListener listener) {
        listeners.remove(listener);
    }

    /**
     * Shows no notice in this stub, unlike the Didomi SDK, which displays its consent notice; the
     * activity is only recorded, and only while no choice has been set.
     */
    public void setupUI(AppCompatActivity activity) {
        noticeActivity = enabledPurposeIds.isEmpty() && disabledPurposeIds.isEmpty() ? activity : null;
    }

    /**
     * Opens no screen in this stub, unlike the Didomi SDK, which shows its preferences; the
     * activity is only recorded for setUserStatus to read.
     */
    public void showPreferences(AppCompatActivity activity) throws DidomiNotReadyException {
        checkReady();
        preferencesActivity = activity;
    }

    public boolean setUserStatus(Set<String> enabledPurposes, Set<String> disabledPurposes,
                                 Set<String> enabledVendors, Set<String> disabledVendors) {
        enabledPurposeIds = new LinkedHashSet<>(enabledPurposes);
        disabledPurposeIds = new LinkedHashSet<>(disabledPurposes);
        enabledVendorIds = new LinkedHashSet<>(enabledVendors);
        disabledVendorIds = new LinkedHashSet<>(disabledVendors);
        boolean fromPreferences = preferencesActivity != null;
        boolean noticeShown = noticeActivity != null || fromPreferences;
        preferencesActivity = null;
        noticeActivity = null;
        for (EventListener listener : listeners) {
            if (fromPreferences) {
                listener.preferencesClickSaveChoices(new PreferencesClickSaveChoicesEvent());
            }
            listener.consentChanged(new ConsentChangedEvent());
            if (noticeShown) {
                listener.hideNotice(new HideNoticeEvent());
            }
        }
        return true;
    }

    public Set<Purpose> getEnabledPurposes() throws DidomiNotReadyException {
        return purposes(getEnabledPurposeIds());
    }

    public Set<Purpose> getDisabledPurposes() throws DidomiNotReadyException {
        return purposes(getDisabledPurposeIds());
    }

    private static Set<Purpose> purposes(Set<String> ids) {
        Set<Purpose> result = new LinkedHashSet<>();
        for (String id : ids) {
            result.add(new Purpose(id));
        }
        return result;
    }

    public Set<String> getEnabledPurposeIds() throws DidomiNotReadyException {
        checkReady();
        return new HashSet<>(enabledPurposeIds);
    }

    public Set<String> getDisabledPurposeIds() throws DidomiNotReadyException {
        checkReady();
        return new HashSet<>(disabledPurposeIds);
    }

    public Set<String> getEnabledVendorIds() throws DidomiNotReadyException {
        checkReady();
        return new HashSet<>(enabledVendorIds);
    }

    public Set<String> getDisabledVendorIds() throws DidomiNotReadyException {
        checkReady();
        return new HashSet<>(disabledVendorIds);
    }

    public Boolean getUserConsentStatusForPurpose(String purposeId) throws DidomiNotReadyException {
        checkReady();
        return status(purposeId, enabledPurposeIds, disabledPurposeIds);
    }

    public Boolean getUserConsentStatusForVendorAndRequiredPurposes(String vendorId) throws DidomiNotReadyException {
        checkReady();
        return status(vendorId, enabledVendorIds, disabledVendorIds);
    }

    private static Boolean status(String id, Set<String> enabled, Set<String> disabled) {
        if (enabled.contains(id)) {
            return true;
        }
        return disabled.contains(id) ? false : null;
    }

    public String getJavaScriptForWebView() throws DidomiNotReadyException {
        checkReady();
        try {
            JSONObject status = new JSONObject()
                    .put("purposes", new JSONObject()
                            .put("enabled", new JSONArray(enabledPurposeIds))
                            .put("disabled", new JSONArray(disabledPurposeIds)))
                    .put("vendors", new JSONObject()
                            .put("enabled", new JSONArray(enabledVendorIds))
                            .put("disabled", new JSONArray(disabledVendorIds)));
            return "window.didomiConfig = window.didomiConfig || {};"
                    + "window.didomiConfig.user = { externalConsent: { value: " + JSONObject.quote(status.toString()) + " } };";
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void checkReady() throws DidomiNotReadyException {
        if (!ready) {
            throw new DidomiNotReadyException();
        }
    }
}
