package com.dh.platform.entities;

/**
 * A login as the SDK's server answers it; saved as JSON (Gson) under "loginResult".
 */
public class DHPlatformLoginResult {
	public String account;
	public String accountid;
	public String accountview;
	public String token;
	public String timestamp;
	public String sign;
	public String logintype;
	public String region;
	public String memo;

	public DHPlatformLoginResult() {
	}

	@Override
	public String toString() {
		return "DHPlatformLoginResult [account=" + account + ", accountid=" + accountid + ", logintype=" + logintype
				+ ", region=" + region + ", timestamp=" + timestamp + "]";
	}
}
