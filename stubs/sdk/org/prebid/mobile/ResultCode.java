/* Stand-in for Prebid Mobile (not served here): how a demand fetch ended. */
package org.prebid.mobile;

public enum ResultCode {
    SUCCESS,
    INVALID_ACCOUNT_ID,
    INVALID_CONFIG_ID,
    INVALID_SIZE,
    NO_BIDS
}
