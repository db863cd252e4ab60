/*
 * Marker interface for the view manager used with BmadRegisterWebViewManagerDelegate; it declares
 * no setters.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import com.facebook.react.uimanager.ViewManagerWithGeneratedInterface;

public interface BmadRegisterWebViewManagerInterface<T extends View> extends ViewManagerWithGeneratedInterface {}
