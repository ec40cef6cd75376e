/*
 * Tests the plugin object that DHSDKHelper hands out and the PluginFactory.DHPlugin wrapper behind
 * it. The first test runs init on a real activity and reads the callback answers in the order the
 * modules send them. The second builds DHPlugin from seven proxy fakes, calls every IDHPluginBase
 * and IDHPluginUI method reflectively, and checks that each call reaches all seven fakes with the
 * platform fake last. Both tests share one callback that turns each answer into a "requestCode
 * resultCode resultData" string.
 */
package com.dh.plugin;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.dh.DHSDKHelper;
import com.dh.callback.IDHSDKCallback;
import com.dh.plugin.base.IDHPlugin;
import com.dh.plugin.base.IDHPluginBase;
import com.dh.plugin.base.IDHPluginUI;
import com.dh.plugin.base.ad.IDHAd;
import com.dh.plugin.base.analysis.IDHAnalysis;
import com.dh.plugin.base.faq.IDHFaq;
import com.dh.plugin.base.platform.IDHPlatform;
import com.dh.plugin.base.push.IDHPush;
import com.dh.plugin.base.share.IDHShare;
import com.dh.plugin.base.voice.IDHVoice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PluginFactoryTest {

	/**
	 * Filled by the callback in arrival order; the first test reads positions in it and clears it
	 * between steps.
	 */
	private final List<String> results = new ArrayList<String>();
	private final IDHSDKCallback callback = new IDHSDKCallback() {
		@Override
		public void onDHSDKResult(int requestCode, int resultCode, String resultData) {
			// With an empty resultData the entry ends in a space, which is why the expected
			// strings read "0 1 ".
			results.add(requestCode + " " + resultCode + " " + resultData);
		}
	};

	@Test
	public void initReachesEveryPluginTypeAndAbsentTypesAnswer() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		IDHPlugin plugin = DHSDKHelper.getInstance();
		assertEquals("com.dh.platform.DHPlatform", plugin.getPlatform().getClass().getName());
		assertEquals("com.dh.analysis.DHAnalysis", plugin.getAnalysis().getClass().getName());

		plugin.init(activity, callback);
		// share, ad, faq, push and voice have no plugin of their own: each module answers init
		// through PluginDispatcher, then analysis (adjust) and platform answer.
		assertEquals(Arrays.asList("0 1 ", "0 1 ", "0 1 ", "0 1 ", "0 1 "), results.subList(0, 5));
		// The sixth answer comes from analysis; after it, the platform's "init ok" only has to be
		// present somewhere, not at a fixed position.
		assertEquals("0 0 operation ok", results.get(5));
		assertTrue(results.subList(6, results.size()).contains("0 0 init ok"));

		results.clear();
		// A voice exit answers with request code 3 through the same callback, and it is the only
		// answer after the clear.
		plugin.getVoice().exit(activity, callback);
		assertEquals(Arrays.asList("3 0 exit anyway"), results);
		// Dispatching for AD with a null callback has no assertion; the test only requires it to
		// return without throwing.
		PluginDispatcher.dispatch(IDHPlugin.AD, 0, 1, "", null);
	}

	/** Every call of IDHPluginBase and IDHPluginUI reaches all seven plugin types, platform last. */
	@Test
	public void everyCallFansOutToAllSevenTypes() throws Exception {
		final List<String> calls = new ArrayList<String>();
		Class<?>[] types = { IDHPlatform.class, IDHAnalysis.class, IDHShare.class, IDHAd.class,
				IDHFaq.class, IDHPush.class, IDHVoice.class };
		Object[] fakes = new Object[types.length];
		// Each fake is a dynamic proxy that logs its interface's simple name, a dot and the called
		// method's name, then returns null.
		for (int i = 0; i < types.length; i++) {
			final String name = types[i].getSimpleName();
			fakes[i] = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { types[i] },
					new InvocationHandler() {
						@Override
						public Object invoke(Object proxy, Method method, Object[] args) {
							calls.add(name + "." + method.getName());
							return null;
						}
					});
		}
		IDHPlugin plugin = new PluginFactory.DHPlugin((IDHPlatform) fakes[0], (IDHAnalysis) fakes[1],
				(IDHShare) fakes[2], (IDHAd) fakes[3], (IDHFaq) fakes[4], (IDHPush) fakes[5], (IDHVoice) fakes[6]);
		assertSame(fakes[0], plugin.getPlatform());
		assertSame(fakes[6], plugin.getVoice());

		List<Method> methods = new ArrayList<Method>(Arrays.asList(IDHPluginBase.class.getMethods()));
		methods.addAll(Arrays.asList(IDHPluginUI.class.getMethods()));
		for (Method method : methods) {
			calls.clear();
			// Arguments are chosen by parameter type: int gets 1, Intent and Configuration get
			// fresh instances, the callback type gets the shared callback, and every other type
			// gets null.
			Object[] args = new Object[method.getParameterTypes().length];
			for (int i = 0; i < args.length; i++) {
				Class<?> p = method.getParameterTypes()[i];
				args[i] = p == int.class ? 1 : p == Intent.class ? new Intent() : p == Configuration.class
						? new Configuration() : p == IDHSDKCallback.class ? callback : null;
			}
			method.invoke(plugin, args);
			// The method name is the failure message, so a call that misses a plugin type names
			// itself.
			assertEquals(method.getName(), 7, calls.size());
			for (int i = 0; i < types.length; i++)
				assertTrue(calls.contains(types[i].getSimpleName() + "." + method.getName()));
			// Index 6 is the last of seven entries, so the platform must be reached after the
			// other six.
			assertEquals("IDHPlatform." + method.getName(), calls.get(6));
		}
		// Pins the combined method count of both interfaces at 13, so adding a method to either
		// interface fails here until the count is raised.
		assertEquals(13, methods.size());
	}
}
