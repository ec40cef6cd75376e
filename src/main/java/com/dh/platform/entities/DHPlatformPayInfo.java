package com.dh.platform.entities;

/**
 * The game's pay request, parsed (Gson) from the JSON of IDHPlatform.pay. The game sends every
 * value as a string, so numbers are kept as text and read through the getters.
 */
public class DHPlatformPayInfo {
	private String uid;
	private String uname;
	private String roleId;
	private String areaId;
	private String proId;
	private String proName;
	private String proNum;
	private String price;
	private String memo;
	private String currency;
	private String remark;
	private String region;
	private transient DHPlatformGameUserInfo gameUserInfo;

	public int getAreaId() {
		return toInt(areaId, 0);
	}

	public String getUid() {
		return uid;
	}

	public int getRoleId() {
		return toInt(roleId, 0);
	}

	public String getProId() {
		return proId;
	}

	public int getProNum() {
		return toInt(proNum, 0);
	}

	public int getPrice() {
		return toInt(price, 0);
	}

	public String getUname() {
		return uname;
	}

	public String getProName() {
		return proName;
	}

	public String getMemo() {
		return memo;
	}

	public String getCurrency() {
		return currency;
	}

	public String getRemark() {
		return remark;
	}

	/**
	 * -1 when the game set no region.
	 */
	public int getRegion() {
		return toInt(region, -1);
	}

	public DHPlatformGameUserInfo getGameUserInfo() {
		return gameUserInfo;
	}

	public void setGameUserInfo(DHPlatformGameUserInfo gameUserInfo) {
		this.gameUserInfo = gameUserInfo;
	}

	private static int toInt(String value, int def) {
		try {
			return Integer.parseInt(value.trim());
		} catch (Exception e) {
			return def;
		}
	}
}
