package se.di

import com.facebook.react.ReactActivity

/**
 * The component name returned here must match the JS registration exactly.
 */
class MainActivity : ReactActivity() {
  /** The name of the main component registered by the JS bundle. */
  override fun getMainComponentName(): String = "di"
}
