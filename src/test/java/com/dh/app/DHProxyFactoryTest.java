package com.dh.app;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;

import com.renberex.xgame.XGameApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.Arrays;

import standin.Calls;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DHProxyFactoryTest {

	/**
	 * A new XGameApplication (besides the one Robolectric made for this test) gets its own Adjust
	 * proxy: the proxy's base context is attached and its onCreate starts Adjust from
	 * adjust_appToken. template's Application (no proxy) and jcode (no Application) are skipped.
	 */
	@Test
	public void applicationEventsReachTheAdjustProxy() throws Exception {
		XGameApplication app = new XGameApplication();
		Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
		attach.setAccessible(true);
		Calls.clear();
		attach.invoke(app, RuntimeEnvironment.getApplication().getBaseContext());
		app.onCreate();
		app.onConfigurationChanged(new Configuration());
		app.onLowMemory();
		app.onTrimMemory(20);
		app.onTerminate();
		assertEquals(Arrays.asList("adjust onCreate [\"shadowlight01\",\"production\",\"SUPRESS\",true,true]"),
				Calls.find("adjust onCreate"));
	}
}
