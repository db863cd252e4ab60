/*
 * Fetches audience tags for the device and delivers them to a GLEvent callback. It returns them
 * either from a recent cached copy or by posting a location, rounded to a chosen number of
 * decimals, to the audience endpoint. The cache is a map plus its save date in shared preferences.
 * It is written only after a successful non-empty response and read back while it is younger than
 * the expiry set in the constructor.
 */
package io.garleren.sdk.audience;

import android.content.Context;
import android.location.Location;
import android.util.Log;

import io.garleren.sdk.engine.GLEvent;
import io.garleren.sdk.engine.GLManager;
import io.garleren.sdk.network.GLEndPoints;
import io.garleren.sdk.network.GLPostReqAsync;
import io.garleren.sdk.network.GLRequest;
import io.garleren.sdk.network.GLRequestDone;
import io.garleren.sdk.network.GLRequestPayload;
import io.garleren.sdk.network.GLResponse;
import io.garleren.sdk.utils.GLSharedPreferences;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class GLAudienceManager {

	private String apiToken;
	private int tagCacheExpireSeconds;

	public GLAudienceManager(String apiToken, final int tagCacheExpireSeconds) {
		this.apiToken = apiToken;
		// The expiry is capped at 90 seconds: 300 becomes 90 and 30 stays 30. A zero or negative
		// value makes every call go to the network.
		this.tagCacheExpireSeconds = Math.min(tagCacheExpireSeconds, 90);
	}

	/**
	 * Rounds to the given decimal places, e.g. 59.3293235 with 3 places gives 59329.3235, rounded to
	 * 59329, then 59.329.
	 */
	private static double roundToN(double value, int places) {
		double scale = Math.pow(10, places);
		return Math.round(value * scale) / scale;
	}


	public void getAudiences(final Context context, Location location, final GLEvent callback, int maxGeoDecs) {
		if (callback == null) {
			return;
		}

		// Milliseconds since the last saved update; a saved date later than now makes this
		// negative, which skips the cache.
		final long diff = new Date().getTime() - GLSharedPreferences.getLastAudienceUpdateDate(context).getTime();

		if (GLManager.disableCaching) {
			Log.d("GarlerenSDK", "#Caching disabled, please enable for production - Garleren");
		}
		// For example, 45 seconds elapsed with a 90-second expiry returns the cached map; a
		// missing map still falls through to a network request.
		if (!GLManager.disableCaching && diff > 0 && TimeUnit.MILLISECONDS.toSeconds(diff) < tagCacheExpireSeconds) {

			HashMap<String, ArrayList<String>> map = GLSharedPreferences.getAudienceResponseMap(context);

			if (map != null) {
				callback.garlerenTagsUpdated(map);
				return;
			}
		}

		GLRequestPayload payload = new GLRequestPayload(context);
		// The same decimal count is sent to the server and used below to round both coordinates.
		payload.decimals = maxGeoDecs;

		if (location != null) {
			payload.ftime = location.getTime();
			payload.lat = roundToN(location.getLatitude(), maxGeoDecs);
			payload.lon = roundToN(location.getLongitude(), maxGeoDecs);
			payload.speed = location.getSpeed();
			payload.course = location.getBearing();
		}

		GLRequest req = new GLRequest(payload, GLEndPoints.baseURL(context) + "/audience/", GLUserTags.class);

		GLRequestDone done = new GLRequestDone() {
			@Override
			public void GLRequestSuccess(GLResponse glResponse) {
				if (glResponse.responseObject != null) {
					GLUserTags userTags = (GLUserTags) glResponse.responseObject;

					// An empty or absent mapping calls neither callback method and leaves the
					// cache and its date unchanged.
					if (userTags.mapping != null && userTags.mapping.size() > 0) {
						callback.garlerenTagsUpdated(userTags.mapping);
						GLSharedPreferences.setLastAudienceUpdateDate(context, new Date());
						GLSharedPreferences.saveAudienceResponseMap(context, userTags.mapping);
					}

					if (userTags.getServiceUrl() != null) {
						GLSharedPreferences.saveServiceURL(context, userTags.getServiceUrl());
					}
				}
			}

			@Override
			public void GLRequestFailed(int responseCode, String glError) {
				Log.d("GarlerenSDK", glError);
				callback.tagsUpdateError(responseCode,glError);
			}
		};
		GLPostReqAsync postReq = new GLPostReqAsync(apiToken, done);

		postReq.execute(req);
	}
}
