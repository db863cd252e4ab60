/*
 * Routes React prop updates for views of type T to their view manager, and handles no props
 * itself, so every prop name goes to the base delegate.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.uimanager.BaseViewManager;
import com.facebook.react.uimanager.BaseViewManagerDelegate;
import com.facebook.react.uimanager.LayoutShadowNode;

public class BmadRegisterWebViewManagerDelegate<
        T extends View, U extends BaseViewManager<T, ? extends LayoutShadowNode> & BmadRegisterWebViewManagerInterface<T>>
    extends BaseViewManagerDelegate<T, U> {
  public BmadRegisterWebViewManagerDelegate(U viewManager) {
    super(viewManager);
  }

  @Override
  public void setProperty(T view, String propName, @Nullable Object value) {
    // With only a default branch, every prop name reaches BaseViewManagerDelegate.setProperty
    // unchanged.
    switch (propName) {
      default:
        super.setProperty(view, propName, value);
    }
  }
}
