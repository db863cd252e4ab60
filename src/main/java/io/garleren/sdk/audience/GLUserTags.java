package io.garleren.sdk.audience;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The audience server's answer: the tags by category, and the service URL to use from now on.
 */
public class GLUserTags {
	/**
	 * Tags keyed by category name; one category can hold several tags.
	 */
	public HashMap<String, ArrayList<String>> mapping;
	private String serviceUrl;

	public String getServiceUrl() {
		return serviceUrl;
	}
}
