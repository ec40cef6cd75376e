package com.renberex.xgame.util;

/**
 * Enum types that the engine callbacks in JavaNativeCalls take as parameters (gamepad rocker and
 * key updates). The app itself sends no such update, so no constant is declared here.
 */
public class SDKConstants {

	/** Which rocker of a gamepad moved (JavaNativeCalls.onUpdateRockerValue). */
	public enum RockerType {
	}

	/** Whether a gamepad key went down or up (JavaNativeCalls.onUpdateKeyValue). */
	public enum KeyState {
	}

	/** Which gamepad key changed (JavaNativeCalls.onUpdateKeyValue). */
	public enum KeyCodes {
	}
}
