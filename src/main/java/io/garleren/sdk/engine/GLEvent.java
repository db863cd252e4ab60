package io.garleren.sdk.engine;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Receives the audience tags that GLManager fetches, or the reason they could not be fetched.
 */
public interface GLEvent {
	void garlerenTagsUpdated(HashMap<String, ArrayList<String>> tags);

	/**
	 * responseCode is the HTTP status, for example 401 when the request is refused.
	 */
	void tagsUpdateError(int responseCode, String message);
}
