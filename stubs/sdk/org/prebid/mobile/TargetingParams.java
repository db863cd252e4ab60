/* Stand-in for Prebid Mobile (not served here): the targeting shared by every bid request. */
package org.prebid.mobile;

/**
 * Keeps each targeting value in a static field, and only the domain and bundle name can be read
 * back.
 */
public class TargetingParams {
    private static String storeUrl;
    private static String domain;
    private static String bundleName;
    private static String omidPartnerName;
    private static String omidPartnerVersion;
    private static Boolean subjectToGdpr;

    private TargetingParams() {
    }

    public static void setStoreUrl(String value) {
        storeUrl = value;
    }


    public static void setDomain(String value) {
        domain = value;
    }

    public static String getDomain() {
        return domain;
    }

    public static void setBundleName(String value) {
        bundleName = value;
    }

    public static String getBundleName() {
        return bundleName;
    }

    public static void setOmidPartnerName(String value) {
        omidPartnerName = value;
    }

    public static void setOmidPartnerVersion(String value) {
        omidPartnerVersion = value;
    }

    public static void setSubjectToGDPR(Boolean value) {
        subjectToGdpr = value;
    }
}
