package com.dh.framework.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * JSON through Gson.
 */
public class DHJsonUtils {

	private static final Gson GSON = new Gson();

	/**
	 * Returns null when json is null or not valid for clazz.
	 */
	public static <T> T fromJson(String json, Class<T> clazz) {
		try {
			return GSON.fromJson(json, clazz);
		} catch (JsonParseException e) {
			return null;
		}
	}

	public static String toJson(Object object) {
		return GSON.toJson(object);
	}
}
