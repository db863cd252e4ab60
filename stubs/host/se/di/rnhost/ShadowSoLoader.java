/*
 * Stand-in for React Native's host side: SoLoader loads React Native's native libraries, which do not
 * exist on the JVM, so starting it does nothing here.
 */
package se.di.rnhost;

import android.content.Context;

import com.facebook.soloader.ExternalSoMapping;
import com.facebook.soloader.SoLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(SoLoader.class)
public class ShadowSoLoader {
    @Implementation
    public static void init(Context context, ExternalSoMapping externalSoMapping) {
    }
}
