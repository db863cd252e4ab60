/*
 * Opens an Android settings screen chosen by the JavaScript caller and reports the outcome through
 * a promise. `open` stores the promise in a shared field and launches the screen under a fixed
 * request code. The activity listener registered in the constructor then settles that promise when
 * a result with that code arrives, and clears the field. `getConstants` exposes the
 * app-notification-settings action string so JavaScript can pass it back to `open`.
 */
package se.di.settingslink;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.util.HashMap;
import java.util.Map;

public class RNSettingsLinkModule extends ReactContextBaseJavaModule {
    private static final String NOTIFICATION_SETTINGS = "NOTIFICATION_SETTINGS";

    private static final String E_ACTIVITY_DOES_NOT_EXIST = "E_ACTIVITY_DOES_NOT_EXIST";
    private static final String E_SETTING_CANCELLED = "E_SETTING_CANCELLED";
    private static final String E_FAILED_TO_SHOW_SETTINGS = "E_FAILED_TO_SHOW_SETTINGS";

    /**
     * Tags this module's launches so the listener ignores results from other requests on the same
     * activity.
     */
    private static final int SETTING_LINK_OPEN_REQUEST = 1;
    private Promise mSettingsLinkPromise;

    private final ActivityEventListener mActivityEventListener = new BaseActivityEventListener() {
        @Override
        public void onActivityResult(final Activity activity, final int requestCode, final int resultCode, final Intent data) {
            // The null check skips results that arrive after the promise was already settled, such
            // as after the catch path cleared it.
            if (requestCode == SETTING_LINK_OPEN_REQUEST && mSettingsLinkPromise != null) {
                // Only RESULT_OK resolves with true; every other result code, including a cancel,
                // rejects.
                if (resultCode == Activity.RESULT_OK) {
                    mSettingsLinkPromise.resolve(true);
                } else {
                    mSettingsLinkPromise.reject(E_SETTING_CANCELLED, "Settings were cancelled");
                }
                // Clearing the field makes a repeated result do nothing, and stops the next `open`
                // from rejecting an already settled promise.
                mSettingsLinkPromise = null;
            }
        }
    };

    public RNSettingsLinkModule(ReactApplicationContext reactContext) {
        super(reactContext);

        // Without this registration no result ever reaches the stored promise, so it stays pending
        // until a later `open` replaces it.
        reactContext.addActivityEventListener(mActivityEventListener);
    }

    @Override
    public String getName() {
        return "SettingsLink";
    }

    @Override
    public Map<String, Object> getConstants() {
        final Map<String, Object> constant = new HashMap<>();
        constant.put(NOTIFICATION_SETTINGS, Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        return constant;
    }

    @ReactMethod
    public void open(final String settingsTypeValue, final Promise promise) {
        final Activity currentActivity = getCurrentActivity();
        if (currentActivity == null) {
            promise.reject(E_ACTIVITY_DOES_NOT_EXIST, "Activity doesn't exists");
            return;
        }
        // Stored before launching so the listener can find it. Only one is pending at a time: a
        // second call rejects the first as cancelled and replaces it.
        if (mSettingsLinkPromise != null) {
            mSettingsLinkPromise.reject(E_SETTING_CANCELLED, "Settings were opened again");
        }
        mSettingsLinkPromise = promise;

        try {
            final Intent setting = new Intent();
            final ReactContext ctx = getReactApplicationContext();
            final String packageName = ctx.getPackageName();

            // The caller's value is used as the action unchecked; if no activity handles it, the
            // launch throws and the catch rejects.
            setting.setAction(settingsTypeValue);
            // The package name goes under the platform extra and also under a plain "app_package"
            // key, along with the app's uid.
            setting.putExtra(Settings.EXTRA_APP_PACKAGE, packageName);
            setting.putExtra("app_package", packageName);
            setting.putExtra("app_uid", ctx.getApplicationInfo().uid);

            currentActivity.startActivityForResult(setting, SETTING_LINK_OPEN_REQUEST);
        } catch (Exception e) {
            // The promise is rejected with the exception itself and then cleared, so the listener
            // cannot settle it a second time.
            mSettingsLinkPromise.reject(E_FAILED_TO_SHOW_SETTINGS, e);
            mSettingsLinkPromise = null;
        }
    }
}
