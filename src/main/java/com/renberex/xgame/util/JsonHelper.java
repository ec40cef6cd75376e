package com.renberex.xgame.util;

import com.alibaba.fastjson.JSON;

import org.json.JSONObject;

import java.util.Map;

/**
 * Reads values out of the JSON strings that the engine passes in.
 */
public class JsonHelper {

	/**
	 * The value under key as a string (numbers and booleans in their JSON form). A missing key, a
	 * null value or a string that is not a JSON object gives "".
	 */
	public static String getValueFromJson(String key, String json) {
		try {
			JSONObject object = new JSONObject(json);
			if (object.isNull(key)) {
				return "";
			}
			return object.optString(key, "");
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * The top-level members with their JSON types kept (String, Integer, nested objects as maps,
	 * ...). Throws a runtime exception when json is not a JSON object.
	 */
	public static Map<String, Object> parseJSON2Map(String json) {
		return JSON.parseObject(json);
	}
}
