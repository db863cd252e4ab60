/*
 * Maps each prop name sent from React to a typed setter on the view manager, converting the
 * loosely typed value first. setProperty is the single entry point: a string switch picks the
 * setter, casts the value and passes the view through. Names with no case fall through to
 * BaseViewManagerDelegate, which handles the shared view props. The view manager must implement
 * BmadViewManagerInterface so that mViewManager exposes these setters.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.BaseViewManager;
import com.facebook.react.uimanager.BaseViewManagerDelegate;
import com.facebook.react.uimanager.LayoutShadowNode;

public class BmadViewManagerDelegate<
        T extends View, U extends BaseViewManager<T, ? extends LayoutShadowNode> & BmadViewManagerInterface<T>>
    extends BaseViewManagerDelegate<T, U> {
  public BmadViewManagerDelegate(U viewManager) {
    super(viewManager);
  }

  @Override
  public void setProperty(T view, String propName, @Nullable Object value) {
    switch (propName) {
      // Array props are cast without a null check; a null value casts to null and is passed on as
      // is, matching the @Nullable array parameters.
      case "additionalTargeting":
        mViewManager.setAdditionalTargeting(
            view, (ReadableArray) value);
        break;
      case "biSegments":
        mViewManager.setBiSegments(
            view, (ReadableArray) value);
        break;
      // String props turn a missing value into null; a value of another type would throw
      // ClassCastException at the cast.
      case "adUnitId":
        mViewManager.setAdUnitId(view, value == null ? null : (String) value);
        break;
      case "taValue":
        mViewManager.setTaValue(view, value == null ? null : (String) value);
        break;
      // Boolean props unbox the value and use false when it is null, since the setter takes a
      // primitive boolean.
      case "isPaywall":
        mViewManager.setIsPaywall(view, value == null ? false : (boolean) value);
        break;
      case "bonGeo":
        mViewManager.setBonGeo(view, (ReadableArray) value);
        break;
      case "adSizes":
        mViewManager.setAdSizes(view, (ReadableArray) value);
        break;
      case "slotName":
        mViewManager.setSlotName(view, value == null ? null : (String) value);
        break;
      case "slotNameNo":
        // Numbers arrive as Double; intValue truncates toward zero, so 3.9 becomes 3 and -2.5
        // becomes -2, while null becomes 0.
        mViewManager.setSlotNameNo(view, value == null ? 0 : ((Double) value).intValue());
        break;
      case "contentId":
        mViewManager.setContentId(view, value == null ? null : (String) value);
        break;
      case "ppid":
        mViewManager.setPpid(view, value == null ? null : (String) value);
        break;
      case "bonTarg":
        mViewManager.setBonTarg(view, (ReadableArray) value);
        break;
      case "contentUrl":
        mViewManager.setContentUrl(view, value == null ? null : (String) value);
        break;
      case "deviceType":
        mViewManager.setDeviceType(view, value == null ? null : (String) value);
        break;
      case "articleTags":
        mViewManager.setArticleTags(view, (ReadableArray) value);
        break;
      case "pageType":
        mViewManager.setPageType(view, value == null ? null : (String) value);
        break;
      case "clientId":
        mViewManager.setClientId(view, value == null ? null : (String) value);
        break;
      case "colorScheme":
        mViewManager.setColorScheme(view, value == null ? null : (String) value);
        break;
      case "featureFlags":
        mViewManager.setFeatureFlags(view, (ReadableArray) value);
        break;
      case "isLoggedIn":
        mViewManager.setIsLoggedIn(view, value == null ? false : (boolean) value);
        break;
      case "isPayingCustomer":
        mViewManager.setIsPayingCustomer(view, value == null ? false : (boolean) value);
        break;
      case "excludeFluidSize":
        mViewManager.setExcludeFluidSize(
            view, value == null ? false : (boolean) value);
        break;
      case "prebidEnabled":
        mViewManager.setPrebidEnabled(view, value == null ? false : (boolean) value);
        break;
      case "adDemoValue":
        mViewManager.setAdDemoValue(view, value == null ? null : (String) value);
        break;
      // Unmatched names, including the shared view props, go to the base delegate.
      default:
        super.setProperty(view, propName, value);
    }
  }
}
