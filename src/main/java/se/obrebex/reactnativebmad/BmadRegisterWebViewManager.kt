/*
 * Exposes BmadRegisterWebView to React Native. The framework calls createViewInstance for each
 * element it renders. Prop updates go through the generated delegate, which calls back into this
 * manager through the interface it implements.
 */
package se.obrebex.reactnativebmad

import com.facebook.react.module.annotations.ReactModule
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewGroupManager
import com.facebook.react.uimanager.ViewManagerDelegate
import com.facebook.react.viewmanagers.BmadRegisterWebViewManagerDelegate
import com.facebook.react.viewmanagers.BmadRegisterWebViewManagerInterface

/**
 * React Native view manager for BmadRegisterWebView.
 */
@ReactModule(name = BmadRegisterWebViewManager.NAME)
class BmadRegisterWebViewManager : ViewGroupManager<BmadRegisterWebView>(),
    BmadRegisterWebViewManagerInterface<BmadRegisterWebView> {

    /**
     * Built once per manager with this as its target, so the generated setters reach this
     * manager's interface methods.
     */
    private val mDelegate: ViewManagerDelegate<BmadRegisterWebView> =
        BmadRegisterWebViewManagerDelegate(this)

    override fun getDelegate(): ViewManagerDelegate<BmadRegisterWebView> = mDelegate

    override fun getName(): String = NAME

    override fun createViewInstance(context: ThemedReactContext): BmadRegisterWebView {
        return BmadRegisterWebView(context)
    }

    companion object {
        const val NAME = "BmadRegisterWebView"
    }
}
