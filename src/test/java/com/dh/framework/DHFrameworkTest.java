/*
 * Tests DHFramework's config and DHHttpUtils against a local HTTP server started on a free port
 * for each test. The server logs each request as "METHOD uri body" and answers 200 with {"ok":1},
 * or 500 with "no such thing" for the path /bad. The callback logs each answer with whether it ran
 * on the main thread, and awaitAnswer runs the main looper until one arrives. conversionRules
 * checks JSON, MD5 and price helpers.
 */
package com.dh.framework;

import android.os.Looper;

import com.dh.framework.callback.DHHttpCallBack;
import com.dh.framework.utils.DHHttpUtils;
import com.dh.framework.utils.DHJsonUtils;
import com.dh.framework.utils.DHSecurityUtils;
import com.dh.framework.utils.DHTextUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.ConcurrentHashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DHFrameworkTest {

	private HttpServer server;
	/** What the server received: "METHOD uri body". */
	private final List<String> received = Collections.synchronizedList(new ArrayList<String>());
	/** What the callback received, and whether on the main thread. */
	private final List<String> answers = new ArrayList<String>();

	private final DHHttpCallBack<String> callBack = new DHHttpCallBack<String>() {
		@Override
		public void onSuccess(String t) {
			answers.add("success " + t + " " + (Looper.myLooper() == Looper.getMainLooper()));
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			answers.add("failure " + errorNo + " " + strMsg + " " + (Looper.myLooper() == Looper.getMainLooper()));
		}
	};

	@Before
	public void startServer() throws IOException {
		// Port 0 lets the system choose a free port; url() reads the chosen one back.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				// The "\A" delimiter makes the whole body one token; an empty body has no token
				// and is logged as "".
				Scanner scanner = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
				received.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
						+ (scanner.hasNext() ? scanner.next() : ""));
				// Only the exact path /bad gets the failure reply; query strings do not affect
				// this.
				boolean bad = exchange.getRequestURI().getPath().equals("/bad");
				byte[] body = (bad ? "no such thing" : "{\"ok\":1}").getBytes("UTF-8");
				// The body length is sent in advance, so the response is not chunked.
				exchange.sendResponseHeaders(bad ? 500 : 200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
	}

	@After
	public void stopServer() {
		// Stops at once, without waiting for open exchanges.
		server.stop(0);
	}

	private String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	/** Runs the main looper until the callback has answered (HTTP answers come from another thread first). */
	private void awaitAnswer() throws InterruptedException {
		// Gives up after about 10 seconds (1000 rounds of 10 ms); idle runs the callback once the
		// HTTP thread has posted it.
		for (int i = 0; i < 1000 && answers.isEmpty(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void configIsTheManifestMetaDataAndSurvivesNullContext() {
		DHFramework.DHConfig conf = DHFramework.getInstance().getConf(RuntimeEnvironment.getApplication());
		assertTrue(conf.isInit());
		assertEquals(1001, conf.DATA.getInt("dh_appId"));
		assertEquals("template", conf.DATA.getString("dh_mainchannel"));
		assertEquals("adjust", conf.DATA.getString("dh_analysisName"));
		// A null context returns the same config object already built from the application.
		assertSame(conf, DHFramework.getInstance().getConf(null));
	}

	@Test
	public void httpFailureReachesOnFailureOnTheMainThread() throws Exception {
		// Binding and then closing a socket yields a port with nothing listening, so the post
		// fails to connect.
		ServerSocket socket = new ServerSocket(0);
		int closedPort = socket.getLocalPort();
		socket.close();
		DHHttpUtils.post(RuntimeEnvironment.getApplication(), "http://127.0.0.1:" + closedPort + "/", null, callBack);
		awaitAnswer();
		assertEquals(1, answers.size());
		// A connection failure reports errorNo -1; its message varies, so only the prefix is
		// checked.
		assertTrue(answers.get(0), answers.get(0).startsWith("failure -1 "));
		assertTrue(answers.get(0).endsWith(" true"));

		// A reply that is not 2xx is a failure too, with its status and body.
		answers.clear();
		DHHttpUtils.get(RuntimeEnvironment.getApplication(), url("/bad"), null, callBack, 3, 1);
		awaitAnswer();
		assertEquals(Arrays.asList("failure 500 no such thing true"), answers);
		// Only the GET reached the server, since the earlier post found no listener.
		assertEquals(Arrays.asList("GET /bad "), received);
	}

	@Test
	public void postSendsFormFieldsAndGetSendsQuery() throws Exception {
		ConcurrentHashMap<String, String> params = new ConcurrentHashMap<String, String>();
		// The space and ampersand show form encoding: the value arrives as a+b%26c.
		params.put("account", "a b&c");
		DHHttpUtils.post(RuntimeEnvironment.getApplication(), url("/login"), params, callBack);
		awaitAnswer();
		answers.clear();
		DHHttpUtils.get(RuntimeEnvironment.getApplication(), url("/cfg?v=1"), params, callBack, 3, 1);
		awaitAnswer();
		// The GET keeps its query and adds the parameter after an ampersand.
		assertEquals(Arrays.asList("POST /login account=a+b%26c", "GET /cfg?v=1&account=a+b%26c "), received);
		// Only the GET's answer remains, because the POST's was cleared.
		assertEquals(Arrays.asList("success {\"ok\":1} true"), answers);
	}

	@Test
	public void conversionRules() {
		assertNull(DHJsonUtils.fromJson("not json {", HashMap.class));
		// The well-known MD5 of "abc", in lowercase hex.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", DHSecurityUtils.getMd5("abc"));
		// Converts fen to yuan: 199 fen gives 1.99.
		assertEquals(1.99, DHTextUtils.priceFenToYuan(199), 0.0001);
	}
}
