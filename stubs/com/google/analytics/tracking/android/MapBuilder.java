/*
 * Stand-in for Google Analytics v3's MapBuilder, which no registry serves: it builds a hit's map.
 */
package com.google.analytics.tracking.android;

import java.util.LinkedHashMap;
import java.util.Map;

public class MapBuilder {

	private final Map<String, String> map = new LinkedHashMap<String, String>();

	public static MapBuilder createAppView() {
		return new MapBuilder().set("&t", "appview");
	}

	public MapBuilder set(String key, String value) {
		map.put(key, value);
		return this;
	}

	public Map<String, String> build() {
		return new LinkedHashMap<String, String>(map);
	}
}
