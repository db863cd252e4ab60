/* Stand-in for the Didomi consent SDK (not served here): work to run once the SDK is ready. */
package io.didomi.sdk;

public interface DidomiCallable {
    void call() throws Exception;
}
