package com.dh.framework.utils;

import java.lang.reflect.Method;

/**
 * Reflection helpers for classes that may be absent from a build.
 */
public class DHHookUtils {

	/**
	 * Returns className's static getInstance(), or null when the class or the method is absent or
	 * the call fails.
	 */
	public static Object getClassSingleton(String className) {
		try {
			Class<?> clazz = Class.forName(className);
			Method method = clazz.getMethod("getInstance");
			return method.invoke(null);
		} catch (Exception e) {
			return null;
		}
	}
}
