/* Stand-in for Prebid Mobile (not served here): told when a demand fetch has ended. */
package org.prebid.mobile;

public interface OnCompleteListener {
    void onComplete(ResultCode resultCode);
}
