/* Stand-in for the Didomi consent SDK (not served here): a consent purpose, known by its id. */
package io.didomi.sdk;

public class Purpose {
    private final String id;

    public Purpose(String id) {
        this.id = id;
    }
}
