/*
 * Checks DHLogger as configured through DHLogInit, with each level's records written to
 * dhlog_<level>.txt in a temporary folder and read back as one JSON object per line. Every test
 * first calls build, then logs, then inspects the file or the HTTP bodies. The tests cover
 * grouping buffered lines of one type into one record with base info, buffering and flushing one
 * type from two threads, the SAVE_LOCAL crash handler passing the exception on to the former
 * default handler, and posting the init record to a url. After each test both uncaught-exception
 * handlers are cleared, so a handler installed by one test cannot catch the next test's
 * exceptions.
 */
package com.dh.log;

import android.os.Looper;

import com.dh.log.base.exception.DHLogUncaughtExceptionHandler;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DHLoggerTest {

	/**
	 * JUnit creates a new empty directory before each test and deletes it afterwards; build points
	 * the logger's file directory at it.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@After
	public void dropHandlers() {
		// build with SAVE_LOCAL installs its handler on the current thread, as the crash test
		// reads it there, and that test also sets a default handler, so both must be reset.
		Thread.currentThread().setUncaughtExceptionHandler(null);
		Thread.setDefaultUncaughtExceptionHandler(null);
	}

	/**
	 * errorHandle chooses crash handling (NON or SAVE_LOCAL), and url is where records are posted;
	 * the tests pass null when nothing should be posted.
	 */
	private void build(int errorHandle, String url) {
		DHLogInit.builder().context(RuntimeEnvironment.getApplication()).tag("DHLogTest")
				.fileDirectory(folder.getRoot().getPath()).channelName("google").channelSdkVersion("4.12.1")
				.baseInfo(DHLogBaseInfo.class).errorHandle(errorHandle).url(url).build();
	}

	/**
	 * The level character picks the file, e.g. 'e' reads dhlog_e.txt; each line read is one JSON
	 * record.
	 */
	private List<String> lines(char level) throws IOException {
		return Files.readAllLines(new File(folder.getRoot(), "dhlog_" + level + ".txt").toPath(), StandardCharsets.UTF_8);
	}

	@Test
	public void bufferedLinesOfATypeAreWrittenAsOneRecordWithBaseInfo() throws Exception {
		build(DHLogInit.ErrorHandle.NON, null);
		// The "pay" line has another type, so it must stay out of the login record; the expected
		// text also shows the braces in "request {a}" dropped.
		DHLogger.d("login", DHLogger.LoggerModel.LOCALSAVE, false, "request {a}");
		DHLogger.d("pay", DHLogger.LoggerModel.LOCALSAVE, false, "other type");
		DHLogger.d("login", DHLogger.LoggerModel.ECHO, true, "answer");
		// After the flushing ECHO call and cancle only one record is in the file, and it holds
		// both login lines in the order they were logged.
		DHLogger.cancle("login");

		List<String> lines = lines('d');
		assertEquals(1, lines.size());
		JSONObject record = new JSONObject(lines.get(0));
		String sep = System.getProperty("line.separator");
		// Every buffered line is followed by the platform line separator, the last one included.
		assertEquals("request a" + sep + "answer" + sep, record.getString("log"));
		assertEquals("login", record.getString("log_type"));
		assertEquals("d", record.getString("log_level"));
		assertEquals("jp.co.shadow.light", record.getString("package_name"));
		assertEquals("1001", record.getString("product_id"));
		assertEquals("google", record.getString("channel_name"));
		assertEquals("android", record.getString("system_type"));
		// Only the length of session_id is fixed by the test: 32 characters.
		assertEquals(32, record.getString("session_id").length());
	}

	/** One thread buffers lines of a type while another flushes it: no line is lost, nothing throws. */
	@Test
	public void typeIsBufferedAndFlushedFromTwoThreads() throws Exception {
		build(DHLogInit.ErrorHandle.NON, null);
		// An exception on the writer thread would not fail the test by itself, so it is kept here
		// and rethrown after join.
		final Throwable[] failure = new Throwable[1];
		Thread writer = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					for (int i = 0; i < 5000; i++) {
						DHLogger.d("race", DHLogger.LoggerModel.LOCALSAVE, false, "a");
					}
				} catch (Throwable t) {
					failure[0] = t;
				}
			}
		});
		writer.start();
		int flushes = 0;
		// The main thread logs flushing "b" lines while the writer runs, 200 at most; flushes
		// counts how many it wrote.
		while (writer.isAlive() && flushes < 200) {
			DHLogger.d("race", DHLogger.LoggerModel.LOCALSAVE, true, "b");
			flushes++;
		}
		writer.join();
		// This flush after join comes after every writer line, so the last record must hold them
		// all.
		DHLogger.d("race", DHLogger.LoggerModel.LOCALSAVE, true, "b");
		DHLogger.cancle("race");
		if (failure[0] != null) {
			throw new AssertionError(failure[0]);
		}
		List<String> lines = lines('d');
		String log = new JSONObject(lines.get(lines.size() - 1)).getString("log");
		// Expected count is 5000 "a" lines plus flushes "b" lines plus the final one; with flushes
		// at 200, 5201 entries.
		assertEquals(5000 + flushes + 1, log.split(System.getProperty("line.separator")).length);
	}

	/** SAVE_LOCAL writes an uncaught exception as a "crash" record, then the former default handler gets it. */
	@Test
	public void uncaughtExceptionIsSavedThenPassedOn() throws Exception {
		final List<Throwable> passedOn = new ArrayList<Throwable>();
		// Set before build, so this is the default handler the logger's handler must pass the
		// exception to.
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread t, Throwable e) {
				passedOn.add(e);
			}
		});
		build(DHLogInit.ErrorHandle.SAVE_LOCAL, null);
		Thread.UncaughtExceptionHandler handler = Thread.currentThread().getUncaughtExceptionHandler();
		assertTrue(handler instanceof DHLogUncaughtExceptionHandler);
		RuntimeException boom = new RuntimeException("boom");
		// The handler is called directly instead of letting an exception escape, so the test
		// thread keeps running.
		handler.uncaughtException(Thread.currentThread(), boom);

		// The crash goes to the error-level file as a record of type "crash" carrying the
		// exception text.
		JSONObject record = new JSONObject(lines('e').get(0));
		assertEquals("crash", record.getString("log_type"));
		assertTrue(record.getString("log").contains("java.lang.RuntimeException: boom"));
		assertEquals(1, passedOn.size());
		// assertSame checks the very exception object was passed on, exactly once.
		assertSame(boom, passedOn.get(0));
	}

	/** With a url, the init record (base info, log_type "init") is posted to it as form fields. */
	@Test
	public void initRecordIsPostedToTheUrl() throws Exception {
		final List<String> bodies = Collections.synchronizedList(new ArrayList<String>());
		// Port 0 lets the system pick a free port, read back when building the url.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				// The "\\A" delimiter makes next() return the whole body, which is URL-decoded so
				// fields compare as plain text.
				bodies.add(URLDecoder.decode(new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next(), "UTF-8"));
				// Length -1 sends the 200 with no response body.
				exchange.sendResponseHeaders(200, -1);
				exchange.close();
			}
		});
		server.start();
		try {
			build(DHLogInit.ErrorHandle.NON, "http://127.0.0.1:" + server.getAddress().getPort() + "/log");
			// Up to 1000 rounds 10 ms apart, about 10 s, idling the main looper each time until a
			// body arrives.
			for (int i = 0; i < 1000 && bodies.isEmpty(); i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(10);
			}
		} finally {
			server.stop(0);
		}
		// Records kept from earlier builds without a url may go out too; each is an init record.
		String body = "&" + bodies.get(0) + "&";
		assertTrue(body, body.contains("&log_type=init&"));
		assertTrue(body.contains("&package_name=jp.co.shadow.light&"));
		assertTrue(body.contains("&channel_sdk_version=4.12.1&"));
	}
}
