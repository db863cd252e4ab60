/* Stand-in for Prebid Mobile (not served here): why no Prebid creative size was found. */
package org.prebid.mobile.addendum;

public final class PbFindSizeError {
    private final String description;

    PbFindSizeError(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return "PbFindSizeError(" + description + ")";
    }
}
