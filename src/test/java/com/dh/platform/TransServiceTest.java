/*
 * Checks how DHTransService uploads pay records stored in TransDataDao. store inserts a record
 * with a chosen retryCount, runService starts the service with ACTION_QUERY_AND_CONSUME, and
 * ObservedService notes each upload the service schedules as "order@delay". Accepted records are
 * deleted, refused ones lose one retry and are scheduled again with a delay set by the retries
 * left. Uid 999 is always refused by the server, which makes it the retry case.
 */
package com.dh.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.dh.platform.callback.PayCallback;
import com.dh.platform.entities.DHPlatformPayInfo;
import com.dh.platform.entities.DHTransData;
import com.dh.platform.manager.PayManager;
import com.dh.platform.utils.DHTransService;
import com.dh.platform.utils.TransDataDao;
import com.google.gson.Gson;
import com.renberex.xgame.XGameJNIHelper;
import com.renberex.xgame.XGameMainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Calls;
import standin.SdkServer;

/**
 * DHTransService: stored records are uploaded, accepted ones deleted, refused ones retried with a
 * delay that grows as the retries left shrink.
 */
@RunWith(RobolectricTestRunner.class)
public class TransServiceTest {

	/** The service, running the uploads due within a second and noting every upload it schedules. */
	public static class ObservedService extends DHTransService {
		/**
		 * Static, since Robolectric creates the service instance; runService clears both lists
		 * before each start.
		 */
		static final List<String> asked = Collections.synchronizedList(new ArrayList<String>());
		/**
		 * Holds the records uploaded at once; the tests later read their retryCount, expecting it
		 * one lower after a refusal.
		 */
		static final List<DHTransData> seen = Collections.synchronizedList(new ArrayList<DHTransData>());

		@Override
		public void uploadWithDelay(DHTransData data, long delay, PayCallback callback) {
			asked.add(data.dhorder + "@" + delay);
			if (delay == 0) {
				seen.add(data);
			}
			// Only uploads due within 1 s really run, so the 30 s, 60 s and 5 min retries are
			// recorded without waiting for them.
			if (delay <= 1000) {
				super.uploadWithDelay(data, delay, callback);
			}
		}
	}

	private static DHTransData store(Context ctx, String uid, int retryCount) {
		DHPlatformPayInfo info = new Gson().fromJson("{\"uid\":\"" + uid + "\",\"proId\":\"gem_600\",\"price\":\"600\"}",
				DHPlatformPayInfo.class);
		// The order id "GPA.<retryCount>.<nanoTime>" differs between calls, so each record can be
		// matched in asked.
		DHTransData data = PayManager.getTransData(ctx, "GPA." + retryCount + "." + System.nanoTime(), info);
		data.retryCount = retryCount;
		// insert returns the row id, kept so the test can tell which row is left.
		data.id = TransDataDao.getInstance(ctx).insert(data);
		return data;
	}

	private static void runService() {
		ObservedService.asked.clear();
		ObservedService.seen.clear();
		Robolectric.buildService(ObservedService.class, new Intent(DHTransService.ACTION_QUERY_AND_CONSUME))
				.create().startCommand(0, 1);
	}

	@Test
	public void uploadsStoredRecordsAndKeepsRefused() {
		XGameMainActivity act = GameRun.start();
		XGameJNIHelper.openLoginJNI("");
		String uid = GameRun.engine("native DHLoginResult", 1).get("accountID").getAsString();
		final TransDataDao dao = TransDataDao.getInstance(act);
		DHTransData accepted = store(act, uid, 3);
		final DHTransData refused = store(act, "999", 19);
		runService();
		GameRun.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// 19 retries: the first refusal leaves 18, a 1 s retry; that refusal leaves 17, a
				// 30 s retry. By then the accepted record must be gone, leaving one row.
				return ObservedService.asked.contains(refused.dhorder + "@30000") && dao.queryAll().size() == 1;
			}
		});
		assertEquals(refused.id, dao.queryAll().get(0).id);
		assertTrue(ObservedService.asked.contains(refused.dhorder + "@1000"));
		int refusedUploads = 0;
		for (String line : Calls.find("server /order")) {
			refusedUploads += line.contains(refused.dhorder) ? 1 : 0;
		}
		// Exactly two uploads of the refused order reached /order: the immediate one and the 1 s
		// retry.
		assertEquals(2, refusedUploads);
		assertTrue(ObservedService.asked.contains(accepted.dhorder + "@0"));
	}

	/** A record whose retry is still pending is not queued again by a later start. */
	@Test
	public void laterStartSkipsPendingRetry() {
		SdkServer.start();
		Context app = RuntimeEnvironment.getApplication();
		DHTransData pending = store(app, "999", 3);
		runService();
		// 3 retries: the refusal leaves 2, a 5 min retry, which stays pending.
		GameRun.until(() -> ObservedService.asked.contains(pending.dhorder + "@300000"));
		DHTransData later = store(app, "999", 3);
		runService();
		GameRun.until(() -> ObservedService.asked.contains(later.dhorder + "@0"));
		assertFalse(ObservedService.asked.contains(pending.dhorder + "@0"));
	}

	@Test
	public void retryBands() {
		SdkServer.start();
		Context app = RuntimeEnvironment.getApplication();
		DHTransData d16 = store(app, "999", 16);
		DHTransData d8 = store(app, "999", 8);
		DHTransData d1 = store(app, "999", 1);
		DHTransData d0 = store(app, "999", 0);
		final Map<String, Integer> left = new HashMap<String, Integer>();
		left.put(d16.dhorder, 15);
		left.put(d8.dhorder, 7);
		left.put(d1.dhorder, 0);
		left.put(d0.dhorder, -1);
		runService();
		GameRun.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				int failed = 0;
				for (DHTransData d : ObservedService.seen) {
					// A record counts once its retryCount has dropped to the expected number left,
					// i.e. its first upload was refused.
					failed += d.retryCount == left.get(d.dhorder) ? 1 : 0;
				}
				return failed == 4;
			}
		});
		// 15-17 left: 30 s; 7-14: 60 s; 0-6: 5 min; none left: no retry
		assertEquals(new HashSet<String>(Arrays.asList(d16.dhorder + "@0", d16.dhorder + "@30000", d8.dhorder + "@0",
				d8.dhorder + "@60000", d1.dhorder + "@0", d1.dhorder + "@300000", d0.dhorder + "@0")),
				new HashSet<String>(ObservedService.asked));
	}
}
