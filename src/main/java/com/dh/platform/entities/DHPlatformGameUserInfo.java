package com.dh.platform.entities;

/**
 * The game's role, parsed (Gson) from the JSON of IDHPlatform.setGameUserInfo. The event types
 * are the type argument of that call.
 */
public class DHPlatformGameUserInfo {
	public static final String CREATE_ROLE = "createRole";
	public static final String LOGIN_GAME = "loginGame";
	public static final String LEVEL_UP = "levelUp";
	public static final String EXIT_GAME = "exitGame";

	public String roleId;
	public String roleName;
	public String roleLevel;
	public String roleBalance;
	public String roleCTime;
}
