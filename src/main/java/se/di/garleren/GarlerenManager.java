/*
 * React Native native module that relays audience tags from the GLManager singleton to JavaScript.
 * The static init must be called with a context to configure the SDK. initialize registers a tag
 * callback and then requests tags, so the response to that request has a listener. Each successful
 * update is flattened from a map into a list of strings and sent to JavaScript as an event.
 * Failures are only logged, and JavaScript receives nothing for them.
 */
package se.di.garleren;

import android.content.Context;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import io.garleren.sdk.engine.GLEvent;
import io.garleren.sdk.engine.GLManager;

import java.util.ArrayList;
import java.util.HashMap;

public class GarlerenManager extends ReactContextBaseJavaModule {
    /**
     * Kept so the callback can reach the JavaScript event emitter.
     */
    private ReactApplicationContext mReactContext;

    public GarlerenManager(ReactApplicationContext reactContext) {
        super(reactContext);
        this.mReactContext = reactContext;
    }

    /**
     * Initializes the Garleren SDK.
     * @param context
     */
    public static void init(Context context) {
        String apiKey = "YOUR_GARLEREN_API_KEY";

        GLManager.getInstance().init(context, apiKey, false, 90);
    }

    @Override
    @ReactMethod
    public void initialize() {
        // Forward received tags to JS as a "garlerenTagsReceived" event
        GLManager.getInstance().setGarlerenTagsCallback(new GLEvent() {

            @Override
            public void garlerenTagsUpdated(HashMap<String, ArrayList<String>> hashMap) {
                ArrayList<String> segments = GLManager.mapToArrayList(hashMap);
                // The bridge only carries its own array types, so the Java list is copied into a
                // WritableArray.
                WritableArray segmentsArray = Arguments.createArray();
                for (String segment : segments) {
                    segmentsArray.pushString(segment);
                }

                mReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit("garlerenTagsReceived", segmentsArray);
            }

            @Override
            public void tagsUpdateError(int responseCode, String message) {
                // Only the response code is logged; the message is dropped.
                Log.i("garleren", "tagsUpdateError raw: " + responseCode);
            }
        });
        GLManager.getInstance().getGarlerenTags();
    }

    @Override
    public String getName() {
        // JavaScript finds this module under this name in NativeModules.
        return "BNGarlerenManager";
    }
}
