/*
 * PayManager.getTransData takes the order's region from the pay info, e.g. "4" gives 4 and ""
 * falls back to 1, and also sets the order id, three retries and the /order url on port 18321.
 * RegionManager reads the current region from the login info saved by PlatformUtils, as a string
 * and as an int; after clearLoginInfo these are "" and 0.
 */
package com.dh.platform;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.dh.platform.entities.DHPlatformPayInfo;
import com.dh.platform.entities.DHTransData;
import com.dh.platform.manager.PayManager;
import com.dh.platform.manager.RegionManager;
import com.dh.platform.utils.PlatformUtils;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Where a region comes from: an order's from the game, else the SDK's mode; the current one from the
 * saved login.
 */
@RunWith(RobolectricTestRunner.class)
public class RegionTest {

	@Test
	public void regionFallbacks() {
		Context app = RuntimeEnvironment.getApplication();
		Gson gson = new Gson();
		DHTransData set = PayManager.getTransData(app, "R-1", gson.fromJson("{\"region\":\"4\"}", DHPlatformPayInfo.class));
		assertEquals(4, set.region);
		assertEquals("R-1", set.dhorder);
		assertEquals(3, set.retryCount);
		assertEquals("http://127.0.0.1:18321/order", set.payurl);
		assertEquals(1, PayManager.getTransData(app, "R-2", gson.fromJson("{\"region\":\"\"}", DHPlatformPayInfo.class)).region);

		PlatformUtils.saveLoginInfo(app, "{\"token\":\"t\",\"region\":\"3\"}");
		assertEquals("3", RegionManager.getStringCurrentRegion(app));
		assertEquals(3, RegionManager.getIntCurrentRegion(app));
		PlatformUtils.clearLoginInfo(app);
		assertEquals("", RegionManager.getStringCurrentRegion(app));
		assertEquals(0, RegionManager.getIntCurrentRegion(app));
	}
}
