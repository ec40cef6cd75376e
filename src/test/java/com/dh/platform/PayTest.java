/*
 * Pays through XGameJNIHelper.paymentJNI with the JSON built by pay, then checks what reached the
 * /order request and the callbacks. pay fills fixed product, role and memo fields with an empty
 * regionId, so the order's region falls back to the SDK's mode. The first test logs in and submits
 * createRole data before paying, and the order must carry both the pay fields and that role's
 * fields. Uid 999 is refused by the server, and the refusal must reach the game side and the
 * callback passed to that pay.
 */
package com.dh.platform;

import static org.junit.Assert.assertEquals;

import com.dh.callback.IDHSDKCallback;
import com.google.gson.JsonObject;
import com.renberex.xgame.XGameJNIHelper;
import com.renberex.xgame.XGameMainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The game's role info, then an order through the template union on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

	private static String pay(String uid) {
		return "{\"sdkUserId\":\"" + uid + "\",\"proId\":\"gem_600\",\"proName\":\"600 gems\",\"price\":\"600\","
				+ "\"areaId\":\"3\",\"roleId\":\"77\",\"memo\":\"m-1\",\"remark\":\"first\",\"currency\":\"JPY\",\"regionId\":\"\"}";
	}

	@Test
	public void orderCarriesPayFieldsAndRole() {
		GameRun.start();
		XGameJNIHelper.openLoginJNI("");
		String uid = GameRun.engine("native DHLoginResult", 1).get("accountID").getAsString();
		XGameJNIHelper.submitExtendDataJNI("{\"submitType\":\"createRole\",\"sdk\":\"dhsdk\",\"roleId\":\"77\","
				+ "\"roleName\":\"Kage\",\"roleLevel\":\"12\",\"roleBalance\":\"300\",\"roleCTime\":\"1700000000\"}");
		XGameJNIHelper.paymentJNI(pay(uid));

		JsonObject order = GameRun.server("/order", 1);
		assertEquals(uid, order.get("userid").getAsString());
		assertEquals("1001", order.get("gameid").getAsString());
		// The order goes through channel 1058 and always one unit, though the pay JSON holds no
		// count.
		assertEquals("1058", order.get("channel").getAsString());
		assertEquals("gem_600", order.get("proid").getAsString());
		assertEquals("600", order.get("price").getAsString());
		assertEquals("1", order.get("pronum").getAsString());
		assertEquals("3", order.get("areaid").getAsString());
		assertEquals("77", order.get("roleid").getAsString());
		assertEquals("m-1", order.get("memo").getAsString());
		// no region from the game: the SDK's mode (dh_mode 1)
		assertEquals("1", order.get("region").getAsString());
		assertEquals("Kage", order.get("rolename").getAsString());
		assertEquals("12", order.get("rolelevel").getAsString());
		assertEquals("300", order.get("rolebalance").getAsString());
		assertEquals("1700000000", order.get("rolectime").getAsString());
	}

	@Test
	public void refusedOrderReachesGameCallback() {
		GameRun.start();
		XGameJNIHelper.paymentJNI(pay("999"));
		// Waits for the order request first, then for the refusal in the log.
		GameRun.server("/order", 1);
		GameRun.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DHUnion")) {
					// A DHUnion message ending in ",2, 1" carries request code 2 and result code
					// 1, the same codes the callback receives in the last test.
					if (item.msg.endsWith(",2, 1")) {
						return true;
					}
				}
				return false;
			}
		});
	}

	/** The refusal goes to the callback of that pay, also when the SDK is destroyed meanwhile. */
	@Test
	public void refusalReachesItsPayCallbackAfterDestroy() {
		XGameMainActivity act = GameRun.start();
		final List<String> results = new ArrayList<String>();
		DHPlatform.getInstance().pay(act, "{\"uid\":\"999\",\"proId\":\"gem_600\",\"price\":\"600\"}", new IDHSDKCallback() {
			@Override
			public void onDHSDKResult(int requestCode, int resultCode, String resultData) {
				results.add(requestCode + "," + resultCode + "," + resultData);
			}
		});
		// onDestroy runs right after pay, before the looper has delivered the answer.
		DHPlatform.getInstance().onDestroy(act);
		GameRun.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !results.isEmpty();
			}
		});
		assertEquals("[2,1,unknown user 999]", results.toString());
	}
}
