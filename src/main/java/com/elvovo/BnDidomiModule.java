/*
 * Exposes the Didomi consent SDK to React Native JavaScript as the native module "BnDidomi". JS
 * first calls initialize, which starts the SDK singleton and registers one listener that forwards
 * three SDK events to the JS device event emitter with no payload. setup and showNotice then drive
 * the consent UI on the current activity. The getters read purposes, vendors and consent status
 * from the same singleton and answer through a one-shot callback. When the SDK throws
 * DidomiNotReadyException, a getter answers with an empty, absent or false value instead of an
 * error.
 */
package com.elvovo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.gson.Gson;

import io.didomi.sdk.Didomi;
import io.didomi.sdk.Purpose;
import io.didomi.sdk.events.ConsentChangedEvent;
import io.didomi.sdk.events.EventListener;
import io.didomi.sdk.events.HideNoticeEvent;
import io.didomi.sdk.events.PreferencesClickSaveChoicesEvent;
import io.didomi.sdk.exceptions.DidomiNotReadyException;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class BnDidomiModule extends ReactContextBaseJavaModule {
    private final ReactApplicationContext context;
    /**
     * Turns each Purpose into a JSON string and vendor ID sets into a JSON array string.
     */
    Gson gson;
    // The listener last added to the SDK singleton, removed before the next one is added.
    private static EventListener eventListener;

    BnDidomiModule(ReactApplicationContext context) {
        super(context);
        gson = new Gson();
        this.context = context;
    }

    @Override
    public String getName() {
        // JS finds the module under this name, so changing it breaks every JS lookup of the
        // module.
        return "BnDidomi";
    }

    /**
     * Emits on the global RCTDeviceEventEmitter, so any JS subscriber to the event name receives
     * it; the listener passes null params, so JS handlers get no data.
     */
    private void sendEvent(String eventName, WritableMap params) {
        context
            .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
            .emit(eventName, params);
    }

    @ReactMethod
    public void initialize(String organiseId, String applicationId, String locale, String apiKey, Boolean tcfEnabled, String tcfVendor, String hostName){
        // The current activity can be null when no activity is attached; getApplication then
        // throws inside the try, and the failure is only logged, so JS gets no error and no
        // listener is registered.
        Activity activity = getCurrentActivity();
        try {
            Boolean isConditionOfServiceDisabled = false;
            Didomi didomi = Didomi.getInstance();
            didomi.initialize(
                    activity.getApplication(),
                    organiseId,
                    null,
                    null,
                    null,
                    isConditionOfServiceDisabled,
                    null,
                    hostName);
            // The previous listener, from an earlier call or a module before a JS reload, is
            // removed, so every event reaches JS once.
            if (eventListener != null) {
                didomi.removeEventListener(eventListener);
            }
            // Each SDK event goes out under a fixed name that JS must subscribe to; for example, a
            // consent change arrives as on_consent_changed.
            eventListener = new EventListener() {
                @Override
                public void preferencesClickSaveChoices(PreferencesClickSaveChoicesEvent event) {
                    sendEvent("on_preferences_click_save_choices", null);
                }

                @Override
                public void consentChanged(ConsentChangedEvent event) {
                    sendEvent("on_consent_changed", null);
                }

                @Override
                public void hideNotice(HideNoticeEvent event) {
                    sendEvent("on_hide_notice", null);
                }
            };
            didomi.addEventListener(eventListener);
        } catch (Exception e) {
            // Nothing is reported back to JS; the failure appears only in the log.
            Log.e("Didomi", "Didomi initialisation failed", e);
        }
    }

    @ReactMethod
    void showNotice(){
        Activity activity = getCurrentActivity();
        try {
            // The current activity must be an AppCompatActivity; if the SDK is not ready, the
            // stack trace is printed and nothing is shown.
            Didomi.getInstance().showPreferences((AppCompatActivity) activity);
        } catch (DidomiNotReadyException e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    void setup(){
        // Captured on the calling thread before posting, so the runnable uses the activity that
        // was current when JS called setup.
        final Activity activity = getCurrentActivity();
        // UI setup is posted to the main looper because React Native bridge methods do not run on
        // the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
        public void run() {
            Didomi didomi = Didomi.getInstance();
            try {
                // onReady defers setupUI until the SDK reports that it is ready, so the notice UI
                // is not set up on an uninitialized SDK.
                didomi.onReady(() -> didomi.setupUI((AppCompatActivity) activity));
            } catch (Exception e) {
                Log.e("Didomi", e.getMessage());
            }
        }});
    }

    @ReactMethod
    void getJSForWebview(Callback callback) {
        String didomiJSForWebView = null;
        try {
            didomiJSForWebView = Didomi.getInstance().getJavaScriptForWebView();
        } catch (DidomiNotReadyException e) {
            e.printStackTrace();
        }
        // JS receives null when the SDK is not ready; otherwise it receives the script text to
        // inject into a web view.
        callback.invoke(didomiJSForWebView);
    }

    @ReactMethod
    void getUserEnabledPurposes(Callback callback) {
        Set<Purpose> purposes = null;
        try {
            purposes = Didomi.getInstance().getEnabledPurposes();
        } catch (DidomiNotReadyException e) {
            e.printStackTrace();
        }
        // Each purpose becomes a JSON string, so JS gets an array of strings to parse, not
        // objects; when the SDK is not ready, the array is empty.
        List<String> purposeList = new ArrayList<>();
        if (purposes != null) {
            for (Purpose purpose : purposes) {
                purposeList.add(purposeToJson(purpose));
            }
        }
        callback.invoke(Arguments.fromList(purposeList));
    }

    @ReactMethod
    void getUserDisabledPurposes(Callback callback) {
        Set<Purpose> purposes = null;
        try {
            purposes = Didomi.getInstance().getDisabledPurposes();
        } catch (DidomiNotReadyException e) {
            e.printStackTrace();
        }
        // Same shape as getUserEnabledPurposes: an array of JSON strings, which is empty when the
        // SDK is not ready.
        List<String> purposeList = new ArrayList<>();
        if (purposes != null) {
            for (Purpose purpose : purposes) {
                purposeList.add(purposeToJson(purpose));
            }
        }
        callback.invoke(Arguments.fromList(purposeList));
    }

    @ReactMethod
    void getUserDisabledPurposeIDs(Callback callback) {
            Set<String> disabledIds = null;
            try {
                disabledIds = Didomi.getInstance().getDisabledPurposeIds();
            } catch (DidomiNotReadyException e) {
                e.printStackTrace();
            }
            // Purpose IDs go to JS as a native array; when the SDK is not ready, the callback gets
            // no arguments, so the JS handler sees undefined.
            if (disabledIds != null) {
                callback.invoke(Arguments.fromList(new ArrayList<>(disabledIds)));
            } else {
                callback.invoke();
            }
    }

    @ReactMethod
    void getUserEnabledPurposeIDs(Callback callback) {
        Set<String> enabledIds = null;
        try {
            enabledIds = Didomi.getInstance().getEnabledPurposeIds();
        } catch (DidomiNotReadyException e) {
            e.printStackTrace();
        }
        if (enabledIds != null) {
            callback.invoke(Arguments.fromList(new ArrayList<>(enabledIds)));
        } else {
            callback.invoke();
        }
    }

    @ReactMethod
    void getUserEnabledVendorIDs(Callback callback) {
        Set<String> enabledIds = null;
        try {
            enabledIds = Didomi.getInstance().getEnabledVendorIds();
        } catch (DidomiNotReadyException e) {
            e.printStackTrace();
        }
        if (enabledIds != null) {
            // Unlike the purpose ID getters, vendor IDs arrive as one JSON array string that JS
            // must parse; for example, IDs a and b give ["a","b"], in the set's iteration order.
            callback.invoke(gson.toJson(enabledIds.toArray()));
        } else {
            callback.invoke();
        }
    }

    @ReactMethod
    void getUserDisabledVendorIDs(Callback callback) {
            Set<String> disabledIds = null;
            try {
                disabledIds = Didomi.getInstance().getDisabledVendorIds();
            } catch (DidomiNotReadyException e) {
                e.printStackTrace();
            }
            if (disabledIds != null) {
                callback.invoke(gson.toJson(disabledIds.toArray()));
            } else {
                callback.invoke();
            }
        }

    @ReactMethod
    void getConsentForPurpose(String id, Callback callback) {
        // A not-ready SDK and an undetermined (null) status both give false, so JS cannot tell a
        // refusal apart from no choice yet.
        boolean hasConsent = false;
        try {
            Boolean hasConsentNullable = Didomi.getInstance().getUserConsentStatusForPurpose(id);
            if (hasConsentNullable != null) {
                hasConsent = hasConsentNullable.booleanValue();
            }
        } catch (DidomiNotReadyException e) {
            e.printStackTrace();
        }
        callback.invoke(hasConsent);
    }

    @ReactMethod
    void getConsentStatusForVendor(String id, Callback callback) {
        // Uses the same false fallback as getConsentForPurpose, but the SDK checks the vendor
        // together with its required purposes.
        boolean hasConsent = false;
        try {
            Boolean hasConsentNullable = Didomi.getInstance().getUserConsentStatusForVendorAndRequiredPurposes(id);
            if (hasConsentNullable != null) {
                hasConsent = hasConsentNullable.booleanValue();
            }
        } catch (DidomiNotReadyException e) {
            e.printStackTrace();
        }
        callback.invoke(hasConsent);
    }

    /**
     * Returns null if Gson throws, so that purpose becomes a null entry in the list sent to JS.
     */
    String purposeToJson(Purpose purpose) {
        String purposeJson = null;
        try {
            purposeJson = gson.toJson(purpose);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return purposeJson;
    }
}
