package com.dh.platform.channel.utils;

import android.util.Base64;

import com.dh.logsdk.log.Log;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES (ECB, PKCS5 padding) with the key shared with the SDK's server, Base64 without line breaks.
 * jcode sends the device-code password this way.
 */
public class DESUtils {

	private static final String KEY = "dhjc0de8";

	public static String encryptDES(String text) {
		try {
			SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, factory.generateSecret(new DESKeySpec(KEY.getBytes("UTF-8"))));
			byte[] out = cipher.doFinal((text == null ? "" : text).getBytes("UTF-8"));
			return Base64.encodeToString(out, Base64.NO_WRAP);
		} catch (Exception e) {
			Log.e("encryptDES failed: " + e);
			return "";
		}
	}
}
