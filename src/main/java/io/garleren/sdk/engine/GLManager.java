/*
 * Runs a single shared instance that obtains a device location, when allowed, and hands it to
 * GLAudienceManager to request audience tags. Callers call init, then setGarlerenTagsCallback,
 * then getGarlerenTags. With location permission, getGarlerenTags connects a Google API client
 * whose onConnected asks the fused provider for one fix. Without permission, or on client failure,
 * forced IP-only or no fix, the request goes out without coordinates, and a mock location replaces
 * the real fix. Most paths end in executeAudiencesAndGeotags, which waits when the advertising ID
 * is not yet known.
 */
package io.garleren.sdk.engine;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import io.garleren.sdk.audience.GLAudienceManager;
import io.garleren.sdk.utils.GLSharedPreferences;
import io.garleren.sdk.utils.GLSystemInformation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class GLManager implements
		GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener {

	private GLEvent mCallbackContext;
	private static GLAudienceManager mGLAudienceManager;
	/**
	 * Static and built once, so later getGarlerenTags calls reuse the same client and its
	 * registered listeners.
	 */
	private static GoogleApiClient mGoogleApiClient = null;
	private Context context;

	/**
	 * Decimal places used to round coordinates before sending; the default 5 turns 59.3293235 into
	 * 59.32932.
	 */
	private int mGeoFixDecimals = 5;

	private static GLManager instance = null;

	/**
	 * Static, so a mock location set once applies to every later request until it is set back to
	 * null.
	 */
	private static Location mMockLocation = null;

	/**
	 * Read by GLAudienceManager: when true, each tags request skips the cached map and goes to the
	 * network.
	 */
	public static boolean disableCaching = false;

	private GLManager() {
	}

	private GLManager(final Context context, final String apiToken, final boolean forceIpOnly) {
		getInstance().init(context, apiToken, forceIpOnly);
		Log.e("GarlerenSDK Error", "Please use getInstance() and configure() instead");
	}

	public static synchronized GLManager getInstance() {
		if (instance == null)
			instance = new GLManager();

		return instance;
	}

	/**
	 * Flattens the value lists into one list, dropping the keys and keeping duplicates; for
	 * example, {a:[x,y], b:[x]} gives x, y, x, in the HashMap's iteration order.
	 */
	public static ArrayList<String> mapToArrayList(HashMap<String, ArrayList<String>> hashMap) {
		ArrayList<String> tags = new ArrayList<String>();

		Set<Map.Entry<String, ArrayList<String>>> entries = hashMap.entrySet();
		for (Map.Entry<String, ArrayList<String>> entry : entries) {
			tags.addAll(entry.getValue());
		}
		return tags;
	}

	/**
	 * Every value of a key is kept as its own pair; e.g. {a:[x,y]} gives "a=x&a=y". Keys with
	 * empty lists are dropped.
	 */
	public static String map2QueryString(HashMap<String, ArrayList<String>> hashMap) {
		ArrayList<String> tags = new ArrayList<String>();
		String key = "";
		String line = "";
		Set<Map.Entry<String, ArrayList<String>>> entries = hashMap.entrySet();
		for (Map.Entry<String, ArrayList<String>> entry : entries) {
			key = entry.getKey();
			line = "";
			for (String val : entry.getValue()) {
				// Only values pass through Uri.encode; keys are written unchanged, and keys appear
				// in the HashMap's iteration order.
				line = (line.equals("") ? "" : line + "&") + key + "=" + Uri.encode(val);
			}

			if (!line.equals(""))
				tags.add(line);
		}

		return TextUtils.join("&", tags);
	}

	public void init(final Context context, final String apiToken) {
		// Defaults are no forced IP-only, a 90-second tag cache (also the cap GLAudienceManager
		// applies) and, through the next overloads, a null trackId.
		init(context, apiToken, false, 90);
	}

	public void init(final Context context, final String apiToken, boolean forceIpOnly) {
		init(context, apiToken, forceIpOnly, 90);
	}

	public void init(final Context context, final String apiToken, boolean forceIpOnly, final int tagCacheExpireSeconds) {

		init(context, apiToken, forceIpOnly, tagCacheExpireSeconds, null);
	}

	public void init(final Context context, final String apiToken, boolean forceIpOnly, final int tagCacheExpireSeconds, final String trackId) {


		// Keeps the application context rather than the one passed in, so the long-lived singleton
		// holds no activity.
		this.context = context.getApplicationContext();

		setForceIpOnly(forceIpOnly);

		//init sharedpreferences with apikey and urls
		new Thread(new Runnable() {
			public void run() {
				// Runs on a new thread, so init may return before the token and URLs are stored.
				GLSharedPreferences.saveEntry(context, apiToken);
				GLSharedPreferences.getSharedPreferencesUrls(context);
			}
		}).start();


		try {
			// The field is static, so this replaces any earlier audience manager, and a new token
			// or expiry applies from the next request.
			mGLAudienceManager = new GLAudienceManager(apiToken, tagCacheExpireSeconds);
		} catch (Exception ex) {
			Log.e("GarlerenSDK Error", ex.getMessage());
		}

		GLSystemInformation.initSettings(context,trackId);
	}

	public void setGarlerenTagsCallback(GLEvent completionHandler) {
		mCallbackContext = completionHandler;
	}

	public void setGeoFixDecimals(int numberOfFixDecimals) {
		mGeoFixDecimals = numberOfFixDecimals;
	}

	synchronized private void buildGoogleApiClient() {

		// Without location permission no client is built; getGarlerenTags then sends the request
		// without coordinates itself.
		if (!GLSystemInformation.hasLocationPermission(context))
			return;

		if (mGoogleApiClient == null) {
			mGoogleApiClient = new GoogleApiClient.Builder(context)
					.addConnectionCallbacks(GLManager.this)
					.addOnConnectionFailedListener(GLManager.this)
					.addApi(LocationServices.API)
					.build();
		}

		// A client already connected with the location API asks for a fix at once; otherwise
		// connect or reconnect leads to onConnected, which asks for it.
		if (mGoogleApiClient.isConnected()) {
			if (mGoogleApiClient.hasConnectedApi(LocationServices.API)) {
				requestLocationUpdate();
			} else {
				mGoogleApiClient.reconnect();
			}
		} else {
			mGoogleApiClient.connect();
		}
	}

	public void getGarlerenTags() {


		// Below the supported system version nothing is requested and the tags callback is not
		// called.
		if (!GLSystemInformation.isGenerallySupported()) {
			Log.e("GarlerenSDK Info", "This call requires >=4.2");

			return;
		}

		buildGoogleApiClient();


		// With permission, the request is sent later from the client callbacks, so this branch
		// covers only the no-permission case.
		if (!GLSystemInformation.hasLocationPermission(context)) {
			executeAudiencesAndGeotags(null);
		}
	}

	public HashMap<String, ArrayList<String>> getCachedGarlerenTags() {
		return GLSharedPreferences.getAudienceResponseMap(context);
	}

	private void executeAudiencesAndGeotags(final Location location) {

		// Should begin only after Advert Id is present
		if (GLSystemInformation.advertId != null) {
			// getAudiences returns without doing anything when mCallbackContext is null, so
			// setGarlerenTagsCallback must be called first.
			mGLAudienceManager.getAudiences(context.getApplicationContext(), location, mCallbackContext, mGeoFixDecimals);
			Log.d("GarlerenSDK", "getAudiencesAndGeotags");
		} else {
			try {
				// new Handler() binds to the calling thread's looper and throws on a thread
				// without one; that case is only logged and no request is made.
				Handler h = new Handler();
				h.postDelayed(new Runnable() {
					@Override
					public void run() {
						// After the delay, the request is made whether or not the advertising ID
						// has arrived.
						mGLAudienceManager.getAudiences(context, location, mCallbackContext, mGeoFixDecimals);
						Log.d("GarlerenSDK", "getAudiencesAndGeotags delayed");
					}
				}, GLSystemInformation.advertIdDelay());
			} catch (Exception e) {
				Log.e("GarlerenSDK Error", e.getMessage());
			}
		}
	}

	@Override
	public void onConnected(Bundle connectionHint) {

		Log.d("GarlerenSDK", "ApiClient onConnected");
		requestLocationUpdate();
	}

	@Override
	public void onConnectionSuspended(int flag) {

		Log.e("GarlerenSDK Error", "ApiClient onConnectionSuspended");
		// A suspended or failed client still produces a request, sent without coordinates.
		executeAudiencesAndGeotags(null);
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {

		Log.e("GarlerenSDK Error", "ApiClient onConnectionFailed");
		executeAudiencesAndGeotags(null);
	}

	public void setMockLocation(Location locationMock) {
		mMockLocation = locationMock;
	}

	public void setForceIpOnly(boolean forceIpOnly) {
		GLSystemInformation.setHasForcedIpOnly(forceIpOnly);
	}

	private void requestLocationUpdate() {

		// With forced IP-only no location is requested; the tags are requested by IP.
		if (GLSystemInformation.hasForcedIpOnly()) {
			Log.d("GarlerenSDK", "Using iponly");
			executeAudiencesAndGeotags(null);
			return;
		}

		// A mock location replaces the real fix, so one request is made.
		if (mMockLocation != null) {
			Log.d("GarlerenSDK", "Using mocked location");
			executeAudiencesAndGeotags(mMockLocation);
			return;
		}

		if (mGoogleApiClient != null) {
			// When both fine and coarse location are denied, nothing is requested and no tags
			// callback follows.
			if (ActivityCompat.checkSelfPermission(context,
					android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
					ActivityCompat.checkSelfPermission(context,
							android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
				Log.d("GarlerenSDK", "Permission check failed");
				return;
			}
			// Singleshot location
			LocationRequest locationRequest = LocationRequest.create();
			locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
			// Limiting the request to one update ends it after the first result, so a real fix
			// normally produces one tags request.
			locationRequest.setNumUpdates(1);
			locationRequest.setMaxWaitTime(5000);

			LocationCallback callback = new LocationCallback() {
				@Override
				public void onLocationAvailability(@NonNull LocationAvailability locationAvailability) {
					// When location is unavailable the request goes out without coordinates, and the
					// updates are removed so that a later fix sends no second request.
					if (!locationAvailability.isLocationAvailable()) {
						Log.d("GarlerenSDK", "Location missing or timeout, continue with ping");
						LocationServices.getFusedLocationProviderClient(context).removeLocationUpdates(this);
						executeAudiencesAndGeotags(null);
					}
					super.onLocationAvailability(locationAvailability);
				}

				@Override
				public void onLocationResult(LocationResult result) {
					// A null result falls back to the last known location; if that is null too,
					// the request goes out without coordinates.
					if (result == null) {
						Log.d("GarlerenSDK", "Location missing or timeout, use last location");
						LocationServices.getFusedLocationProviderClient(context)
								.getLastLocation()
								.addOnSuccessListener(new OnSuccessListener<Location>() {
									@Override
									public void onSuccess(Location location) {
										Log.d("GarlerenSDK", "Fallback last known success");
										executeAudiencesAndGeotags(location);
									}
								}).addOnFailureListener(new OnFailureListener() {
									@Override
									public void onFailure(@NonNull Exception e) {
										Log.d("GarlerenSDK", "Fallback last known error");
										executeAudiencesAndGeotags(null);
									}
								});
						return;
					}
					// The first non-null location is used and the loop stops, so a batch of
					// several fixes still gives one request.
					for (Location location : result.getLocations()) {
						if (location != null) {
							Log.d("GarlerenSDK", "Received fresh location");
							executeAudiencesAndGeotags(location);
							break;
						}
					}
				}
			};

			LocationServices.getFusedLocationProviderClient(context)
					.requestLocationUpdates(locationRequest, callback, null);
		}
	}

}// GLManager
