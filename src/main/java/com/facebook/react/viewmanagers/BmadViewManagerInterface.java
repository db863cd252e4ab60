/*
 * Declares the setters that BmadViewManagerDelegate calls, one per prop name in its switch, so the
 * view manager it wraps must implement every one.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.ViewManagerWithGeneratedInterface;

public interface BmadViewManagerInterface<T extends View> extends ViewManagerWithGeneratedInterface {
  /**
   * Array setters receive null when the prop value is null, because the delegate casts without a
   * check.
   */
  void setAdditionalTargeting(T view, @Nullable ReadableArray value);

  void setBiSegments(T view, @Nullable ReadableArray value);

  void setAdUnitId(T view, @Nullable String value);

  void setTaValue(T view, @Nullable String value);

  /**
   * Boolean and int setters take primitives, so they never see null; the delegate maps a null prop
   * to false or 0 before calling them.
   */
  void setIsPaywall(T view, boolean value);

  void setBonGeo(T view, @Nullable ReadableArray value);

  void setAdSizes(T view, @Nullable ReadableArray value);

  void setSlotName(T view, @Nullable String value);

  /**
   * The value has already been truncated from a double by the delegate's intValue call.
   */
  void setSlotNameNo(T view, int value);

  void setContentId(T view, @Nullable String value);

  void setPpid(T view, @Nullable String value);

  void setBonTarg(T view, @Nullable ReadableArray value);

  void setContentUrl(T view, @Nullable String value);

  void setDeviceType(T view, @Nullable String value);

  void setArticleTags(T view, @Nullable ReadableArray value);

  void setPageType(T view, @Nullable String value);

  void setClientId(T view, @Nullable String value);

  void setColorScheme(T view, @Nullable String value);

  void setFeatureFlags(T view, @Nullable ReadableArray value);

  void setIsLoggedIn(T view, boolean value);

  void setIsPayingCustomer(T view, boolean value);

  void setExcludeFluidSize(T view, boolean value);

  void setPrebidEnabled(T view, boolean value);

  void setAdDemoValue(T view, @Nullable String value);
}
