// Stand-in for Android's launcher and the game engine's driver (not app code): starts the app under
// Robolectric with the SDK's server stand-in and the engine stand-in, then reads standard input, one
// JSON array a line: ["<XGameJNIHelper static method>", args...] or ["pause"], ["resume"], ["back"],
// ["destroy"]. Each line is carried out, the main looper is run until idle (HTTP answers included),
// and one line is printed for a return value and for each toast, dialog and started intent; the
// engine and the other stand-ins print their own calls (see Calls). It ends at end of input.
package standin;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.renberex.xgame.XGameJNIHelper;
import com.renberex.xgame.XGameMainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

public class AppLauncher {

	public static void main(String[] args) {
		Result result = new JUnitCore().run(Session.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	public static class Session {
		private int toasts;
		private int dialogs;

		@Test
		public void run() throws Exception {
			SdkServer.start();
			ActivityController<XGameMainActivity> controller = Robolectric.buildActivity(XGameMainActivity.class).setup();
			settle();
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
			String line;
			while ((line = in.readLine()) != null) {
				if (line.trim().isEmpty()) {
					continue;
				}
				try {
					JsonArray call = JsonParser.parseString(line).getAsJsonArray();
					String name = call.get(0).getAsString();
					if ("pause".equals(name)) {
						controller.pause();
					} else if ("resume".equals(name)) {
						controller.resume();
					} else if ("back".equals(name)) {
						controller.get().onBackPressed();
					} else if ("destroy".equals(name)) {
						controller.pause().stop().destroy();
					} else {
						invoke(name, call);
					}
				} catch (Exception e) {
					Throwable cause = e.getCause() != null ? e.getCause() : e;
					Calls.record("error", String.valueOf(cause), line);
				}
				settle();
			}
		}

		private static void invoke(String name, JsonArray call) throws Exception {
			int count = call.size() - 1;
			for (Method method : XGameJNIHelper.class.getMethods()) {
				if (!method.getName().equals(name) || method.getParameterCount() != count) {
					continue;
				}
				Class<?>[] types = method.getParameterTypes();
				Object[] args = new Object[count];
				for (int i = 0; i < count; i++) {
					args[i] = convert(types[i], call.get(i + 1).getAsString());
				}
				Object value = method.invoke(null, args);
				if (method.getReturnType() != void.class) {
					Calls.record("return", name, value);
				}
				return;
			}
			throw new NoSuchMethodException(name + " with " + count + " arguments");
		}

		private static Object convert(Class<?> type, String text) {
			if (type == int.class) {
				return Integer.parseInt(text);
			} else if (type == long.class) {
				return Long.parseLong(text);
			} else if (type == float.class) {
				return Float.parseFloat(text);
			} else if (type == double.class) {
				return Double.parseDouble(text);
			} else if (type == boolean.class) {
				return Boolean.parseBoolean(text);
			}
			return text;
		}

		/** Runs the main looper until nothing new arrives for half a second (10 s at most). */
		private void settle() throws InterruptedException {
			long end = System.currentTimeMillis() + 10000;
			long quietSince = System.currentTimeMillis();
			int seen = -1;
			while (System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				int now = Calls.lines().size() + report();
				if (now != seen) {
					seen = now;
					quietSince = System.currentTimeMillis();
				} else if (System.currentTimeMillis() - quietSince > 500) {
					return;
				}
				Thread.sleep(20);
			}
		}

		/** Prints the toasts, dialogs and started intents that are new since the last call. */
		private int report() {
			Application app = RuntimeEnvironment.getApplication();
			if (ShadowToast.shownToastCount() > toasts) {
				toasts = ShadowToast.shownToastCount();
				Calls.record("toast", "show", ShadowToast.getTextOfLatestToast());
			}
			List<Dialog> shownDialogs = ShadowDialog.getShownDialogs();
			for (; dialogs < shownDialogs.size(); dialogs++) {
				Dialog dialog = shownDialogs.get(dialogs);
				CharSequence title = dialog instanceof AlertDialog ? shadowOf((AlertDialog) dialog).getTitle() : "";
				Calls.record("dialog", "show", dialog.getClass().getName(), String.valueOf(title));
			}
			Intent intent;
			while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
				Calls.record("intent", "activity", intent.getAction(), String.valueOf(intent.getData()),
						String.valueOf(intent.getComponent()));
			}
			while ((intent = shadowOf(app).getNextStartedService()) != null) {
				Calls.record("intent", "service", intent.getAction(), String.valueOf(intent.getComponent()));
			}
			return toasts + dialogs;
		}
	}
}
