/*
 * Stores the SDK's settings in two private SharedPreferences files, each opened once on first use
 * and then reused for every later call. Values are saved with apply, so the in-memory copy updates
 * at once and the disk write happens in the background. Getters return fixed defaults when nothing
 * is stored. The audience map is kept as a JSON string and converted with Gson.
 */
package io.garleren.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class GLSharedPreferences {

    /**
     * Cached after the first call, so only the Context from that call is used to open the file.
     */
    private static SharedPreferences sharedPref = null;
    private static SharedPreferences sharedPrefUrls = null;

    private static final String DOMAIN = "com.garleren.sdk.v5";
    private static final String DOMAIN_URLS = "com.garleren.sdk.v5.urls";

    private static final String GL_SERVICE_URL = "GLServiceURLString";
    private static final String GL_ADVERT_ID_ENABLED = "GLAdvertIdEnabledBoolean";
    private static final String GL_AUDIENCE_RESPONSE_MAP = "GLAudienceResponseMap";
    private static final String GL_LAST_AUDIENCE_UPDATE = "GLLastAudienceUpdate";
    private static final String GL_ENTRY = "GLEntryString";
    private static final String GL_ADVERT_ID = "GLAdvertIdString";

    /**
     * Synchronized so two threads calling at once cannot both see null and open the file twice.
     */
    private static synchronized SharedPreferences getSharedPreferences(Context context) {
        if (sharedPref == null) {
            sharedPref = context.getSharedPreferences(DOMAIN, Context.MODE_PRIVATE);
        }

        return sharedPref;
    }

    public static String getServiceURL(Context context) {
        return getSharedPreferences(context).getString(GL_SERVICE_URL, null);
    }

    public static void saveServiceURL(Context context, String entry) {
        getSharedPreferences(context).edit().putString(GL_SERVICE_URL, entry).apply();
    }

    //
    //------Audience GLResponse---------
    //

    public static HashMap<String, ArrayList<String>> getAudienceResponseMap(Context context) {
        String audienceResponseJSON = getSharedPreferences(context).getString(GL_AUDIENCE_RESPONSE_MAP, null);

        // With the raw HashMap.class, Gson builds the inner lists from plain JSON values. When
        // nothing is stored, the null string makes Gson return null.
        return new Gson().fromJson(audienceResponseJSON, HashMap.class);
    }

    public static void saveAudienceResponseMap(Context context, HashMap<String, ArrayList<String>> map) {
        String json = new Gson().toJson(map);
        getSharedPreferences(context).edit().putString(GL_AUDIENCE_RESPONSE_MAP, json).apply();
    }

    //
    //-------Advert ID enabled-------
    //

    protected static Boolean getAdvertIdEnabled(Context context) {
        // Defaults to true when no value has been saved yet.
        return getSharedPreferences(context).getBoolean(GL_ADVERT_ID_ENABLED, true);
    }

    protected static void saveAdvertIdEnabled(Context context, Boolean entry) {
        getSharedPreferences(context).edit().putBoolean(GL_ADVERT_ID_ENABLED, entry).apply();
    }

    //
    //-----Last Audience Update Time-------
    //

    public static Date getLastAudienceUpdateDate(Context context) {
        SharedPreferences defaults = getSharedPreferences(context);
        // A missing value reads as 0, which gives the epoch, 1 January 1970, so any update check
        // sees it as long past.
        return new Date(defaults.getLong(GL_LAST_AUDIENCE_UPDATE, 0));
    }

    public static void setLastAudienceUpdateDate(Context context, Date entry) {
        // entry must not be null, since its getTime is called.
        getSharedPreferences(context).edit().putLong(GL_LAST_AUDIENCE_UPDATE, entry.getTime()).apply();
    }

    //
    //------Advert ID---------
    //

    public static String getAdvertId(Context context) {
        return getSharedPreferences(context).getString(GL_ADVERT_ID, null);
    }

    public static void saveAdvertId(Context context, String entry) {
        getSharedPreferences(context).edit().putString(GL_ADVERT_ID, entry).apply();
    }

    //
    //-------Entry-------
    //

    public static void saveEntry(Context context, String entry) {
        getSharedPreferences(context).edit().putString(GL_ENTRY, entry).apply();
    }

    /**
     * Uses the same lazy, synchronized caching as getSharedPreferences, but for a separate file
     * under DOMAIN_URLS.
     */
    public static synchronized SharedPreferences getSharedPreferencesUrls(Context context) {
        if (sharedPrefUrls == null) {
            sharedPrefUrls = context.getSharedPreferences(DOMAIN_URLS, Context.MODE_PRIVATE);
        }

        return sharedPrefUrls;
    }

}
