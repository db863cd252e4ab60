package io.garleren.sdk.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public class GLSystemInformation {

    public static String advertId; // advert id may come either from android ad id API or no_track_id which is given by user
    public static boolean advertIdEnabled;
    public static boolean locationEnabled;
    private static boolean forceIpOnly = false;

    public static String getApiVersion() {
        return "3.2.4";
    }

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;

        // This avoids repeating the maker. With manufacturer "acme", model "acme X1" gives "Acme
        // X1" and model "X1" gives "Acme X1".
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    private static String capitalize(String s) {
        // Null or empty input yields "" rather than throwing.
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    // Gets the appropriate delay we should wait in order to get the an ad_id
    public static int advertIdDelay() {
        if (advertId != null) {
            // we have an ad_id stored, reduce the time to roughly the launch time for application
            return 500;
        } else {
            // we have to fall back to the network request and this can take up to a second
            return 1000;
        }
    }

    public static void initSettings(final Context context, final String trackId) {
        // This is set synchronously, so callers reading advertId right after this call already see
        // the user-supplied id.
        if(trackId != null)
            advertId = trackId;

        // The Play services lookup blocks and is not allowed on the main thread, so all of this
        // runs in the background.
        Thread getAdIdThread = new Thread(new Runnable() {
            @Override
            public void run() {
                //
                // Get Advertiser ID
                //

                if (trackId != null) { //priority is for no_track_id, used as custom advertiser id passed by user
                    advertId = trackId;
                } else {

                    advertId = GLSharedPreferences.getAdvertId(context);
                }
                advertIdEnabled = GLSharedPreferences.getAdvertIdEnabled(context);
                locationEnabled = isLocationEnabled(context) && hasLocationPermission(context);
                AdvertisingIdClient.Info adInfo = null;
                try {
                    // setting up advertising identifier
                    adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context.getApplicationContext());
                } catch (Exception e) {
                }

                getAdIdThreadFinished(adInfo, context, trackId);
            }
        });

        getAdIdThread.start();
    }

    private static void getAdIdThreadFinished(AdvertisingIdClient.Info adInfo, Context context, String trackId) {

        if (adInfo != null) {

            //
            // Google Play Services Advertising ID is available
            //

            if (trackId != null) //priority is for no_track_id, used as custom advertiser id
                advertId = trackId;
            else
                advertId = adInfo.getId();
            advertIdEnabled = !adInfo.isLimitAdTrackingEnabled(); // invert logic, easier to work with
            // When trackId is given, it is persisted here and overwrites any stored Play services
            // id.
            GLSharedPreferences.saveAdvertId(context, advertId); // store locally
            GLSharedPreferences.saveAdvertIdEnabled(context, advertIdEnabled);
        } else {

            //
            // Google Play Services Advertising ID is not available, try to fallback using no_track_id.
            //

            if (trackId != null) //priority is for no_track_id, used as custom advertiser id
                advertId = trackId;
        }
    }

    /**
     * Returns network connection type: None, WIFI or Mobile.
     */
    public static int getConnectionType(Context ctx) {
        // Returns -1 without the network-state permission, otherwise 1 for Wi-Fi, 2 for mobile and
        // 0 for neither.
        int connectivityPermission = ctx.getPackageManager().checkPermission(Manifest.permission.ACCESS_NETWORK_STATE, ctx.getPackageName());
        if (connectivityPermission == PackageManager.PERMISSION_GRANTED) {
            ConnectivityManager connManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // A device without a network type has no info for it.
            NetworkInfo mobile = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            if (wifi != null && wifi.isConnectedOrConnecting()) {
                return 1;
            } else if (mobile != null && mobile.isConnectedOrConnecting()) {
                return 2;
            } else {
                return 0;
            }
        }

        return -1;
    }

    private static boolean isLocationEnabled(Context context) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int locationMode = 0;

            try {
                // If the setting is missing, locationMode stays 0, which equals LOCATION_MODE_OFF,
                // so location counts as disabled.
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }

            // This also updates the static locationEnabled as a side effect.
            locationEnabled = locationMode != Settings.Secure.LOCATION_MODE_OFF;
            return locationEnabled;
        } else {
            String locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);

            // On older releases, an empty list of allowed providers means location is off.
            locationEnabled = !TextUtils.isEmpty(locationProviders);
            return locationEnabled;
        }
    }

    public static boolean hasForcedIpOnly() {
        return forceIpOnly;
    }

    public static void setHasForcedIpOnly(boolean forceIpOnly) {
        GLSystemInformation.forceIpOnly = forceIpOnly;
    }

    public static boolean hasLocationPermission(Context context) {
        // Forcing IP-only makes every caller treat location as unavailable, even when a permission
        // is granted.
        if(forceIpOnly) return false;

        // Either fine or coarse permission is enough.
        return ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isGenerallySupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    public static String getDeviceId() {
        return "android_id";
    }

}
