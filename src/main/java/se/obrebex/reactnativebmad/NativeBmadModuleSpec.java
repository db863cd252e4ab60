/*
 * Subclasses supply the bodies of the annotated methods that React Native exposes to JS, and call
 * the four final emit helpers to report a fullscreen ad loading, failing, being shown and being
 * dismissed. Only the failure event carries a payload.
 */
package se.obrebex.reactnativebmad;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

/**
 * Spec of the JS module "BmadModule": the methods JS calls, and the events it listens to, which go out
 * on the device event emitter under their JS names.
 */
public abstract class NativeBmadModuleSpec extends ReactContextBaseJavaModule implements TurboModule {
  /**
   * Returned by getName, so the module is registered under this name; the app start test expects
   * BmadModule among the modules.
   */
  public static final String NAME = "BmadModule";

  public NativeBmadModuleSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }

  /**
   * Final, so subclasses send these events but cannot change the names JS subscribes to.
   */
  protected final void emitOnFullscreenAdLoaded() {
    getReactApplicationContext().emitDeviceEvent("onFullscreenAdLoaded");
  }

  protected final void emitOnFullscreenAdFailed(ReadableMap value) {
    getReactApplicationContext().emitDeviceEvent("onFullscreenAdFailed", value);
  }

  protected final void emitOnFullscreenAdPresented() {
    getReactApplicationContext().emitDeviceEvent("onFullscreenAdPresented");
  }

  protected final void emitOnFullscreenAdDismissed() {
    getReactApplicationContext().emitDeviceEvent("onFullscreenAdDismissed");
  }

  @ReactMethod
  public abstract void initialize(@Nullable String appIdentifier);

  @ReactMethod
  public abstract void enableLogging(boolean enabled);

  @ReactMethod
  public abstract void abortFullscreenAd();

  /**
   * Blocking and synchronous: JS gets the boolean as a direct return value instead of through a
   * callback or promise, and waits while it runs.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract boolean isInit();

  /**
   * Every argument may be null; the flags are boxed Boolean so a missing value stays distinct from
   * false.
   */
  @ReactMethod
  public abstract void loadFullscreenAd(@Nullable String adUnitId, @Nullable ReadableArray adSizes,
      @Nullable String slotName, @Nullable String clientId, @Nullable String pageType,
      @Nullable String contentUrl, @Nullable String contentId, @Nullable Boolean isLoggedIn,
      @Nullable Boolean isPayingCustomer, @Nullable Boolean isPaywall, @Nullable String ppid,
      @Nullable ReadableArray featureFlags, @Nullable ReadableArray bonGeo, @Nullable ReadableArray bonTarg,
      @Nullable String taValue, @Nullable String adDemoValue, @Nullable ReadableArray biSegments,
      @Nullable ReadableArray articleTags, @Nullable String deviceType,
      @Nullable ReadableArray additionalTargeting, @Nullable String colorScheme,
      @Nullable String fullscreenAdViewType);
}
