package com.renberex.xgame.util;

import android.telephony.TelephonyManager;

/**
 * Mobile network facts.
 */
public class IntenetUtil {

	/**
	 * The Chinese carrier of the SIM, from its operator code (MCC 460 and MNC). The names are the
	 * very literals that XGameMainActivity compares with ==, so it must return these constants.
	 * Null when there is no SIM or the carrier is another one.
	 */
	public static String getProvidersName(TelephonyManager tm) {
		String operator = tm == null ? null : tm.getSimOperator();
		if (operator == null) {
			return null;
		}
		if (operator.equals("46000") || operator.equals("46002") || operator.equals("46004") || operator.equals("46007")) {
			return "中国移动";
		}
		if (operator.equals("46001") || operator.equals("46006") || operator.equals("46009")) {
			return "中国联通";
		}
		if (operator.equals("46003") || operator.equals("46005") || operator.equals("46011")) {
			return "中国电信";
		}
		return null;
	}
}
