// Stand-in support for Android's launcher (not app code): what the device shows of the app, printed
// one line each through Calls as it happens (toasts, dialogs shown and dismissed with their texts,
// web pages loaded into dialogs, activities and services started, permission requests, broadcasts,
// the clipboard, alarms, vibration, finished activities and the process killed), and what the
// device keeps for the user's answers: the pending permission requests and the started scan.
package standin;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

final class DeviceReport {
	static final String REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";
	static final String PERMISSION_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
	static final String PERMISSION_RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";

	/** A permission request that the device shows and the user has not answered yet. */
	static final class PermissionRequest {
		final String who;
		final int code;
		final String[] permissions;

		PermissionRequest(String who, int code, String[] permissions) {
			this.who = who;
			this.code = code;
			this.permissions = permissions;
		}
	}

	private final Application app = RuntimeEnvironment.getApplication();
	/** The app's activities, in the order they were created. */
	final List<Activity> activities = new ArrayList<>();
	private final List<Activity> finished = new ArrayList<>();
	/** Each dialog seen so far and the name it is reported under. */
	private final Map<Dialog, String> dialogNames = new IdentityHashMap<>();
	/** The dialogs on the screen now (shown and not dismissed), the topmost last. */
	final List<Dialog> showing = new ArrayList<>();
	/** The permission requests waiting for an answer, the newest last. */
	final Deque<PermissionRequest> permissionRequests = new ArrayDeque<>();
	/** CaptureActivity started for a result and not created yet, or null. */
	ShadowActivity.IntentForResult scan;
	private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
	private int toasts;
	private int broadcasts;
	private int startId;
	private ClipData clip;

	/** Broadcasts sent so far are the launcher's own: the report leaves them out. */
	void skipBroadcasts() {
		broadcasts = shadowOf(app).getBroadcastIntents().size();
	}

	/** Prints what is new since the last call. */
	void report() {
		if (ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			Calls.record("toast", "show", ShadowToast.getTextOfLatestToast());
		}
		reportDialogs();
		reportActivities();
		reportServices();
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		for (; broadcasts < sent.size(); broadcasts++) {
			Calls.event("broadcast", sent.get(broadcasts).getAction(), sent.get(broadcasts).getDataString());
		}
		ClipData now = ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
		if (now != null && now != clip) {
			Calls.event("clipboard", String.valueOf(now.getItemAt(0).getText()));
		}
		clip = now;
		reportAlarms();
		Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
		if (shadowOf(vibrator).getMilliseconds() > 0) {
			Calls.event("vibrate", shadowOf(vibrator).getMilliseconds());
			ShadowVibrator.reset();
		}
		for (Activity activity : activities) {
			if (activity.isFinishing() && !finished.contains(activity)) {
				finished.add(activity);
				Calls.event("finish", activity.getClass().getName());
			}
		}
		if (ShadowProcess.wasKilled(Process.myPid())) {
			ShadowProcess.clearKilledProcesses();
			Calls.event("kill");
		}
	}

	private void reportDialogs() {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (!dialogNames.containsKey(dialog)) {
				dialogNames.put(dialog, nameOf(dialog));
			}
			if (dialog.isShowing() && !showing.contains(dialog)) {
				showing.add(dialog);
				List<Object> line = new ArrayList<>();
				line.add(dialogNames.get(dialog));
				for (View view : shown(dialog.getWindow().getDecorView(), new ArrayList<>())) {
					if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
						line.add(((TextView) view).getText().toString());
					}
				}
				Calls.record("dialog", "show", line.toArray());
			}
		}
		for (int i = showing.size() - 1; i >= 0; i--) {
			Dialog dialog = showing.get(i);
			// A dialog hidden while its activity is stopped stays on the window and shows again.
			if (!dialog.isShowing() && !dialog.getWindow().getDecorView().isAttachedToWindow()) {
				showing.remove(i);
				Calls.record("dialog", "dismiss", dialogNames.get(dialog));
				continue;
			}
			WindowManager.LayoutParams window = dialog.getWindow().getAttributes();
			for (View view : shown(dialog.getWindow().getDecorView(), new ArrayList<>())) {
				if (view instanceof WebView) {
					for (String url : ((LauncherWebView) Shadow.extract(view)).takeLoads()) {
						Calls.record("webview", "load", url, window.x, window.y, window.width, window.height);
					}
				}
			}
		}
	}

	/** The tag of the DialogFragment that shows dialog, else the dialog's class. */
	private String nameOf(Dialog dialog) {
		for (Activity activity : activities) {
			for (Fragment fragment : activity.getFragmentManager().getFragments()) {
				if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() == dialog
						&& fragment.getTag() != null) {
					return fragment.getTag();
				}
			}
		}
		return dialog.getClass().getName();
	}

	/** The views a person sees in view (itself and what it holds), in layout order. */
	private static List<View> shown(View view, List<View> into) {
		if (view.getVisibility() == View.VISIBLE) {
			into.add(view);
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					shown(((ViewGroup) view).getChildAt(i), into);
				}
			}
		}
		return into;
	}

	/** The view showing exactly text in the topmost showing dialog, or null. */
	View find(String text) {
		if (showing.isEmpty()) {
			return null;
		}
		for (View view : shown(showing.get(showing.size() - 1).getWindow().getDecorView(), new ArrayList<>())) {
			if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
				return view;
			}
		}
		return null;
	}

	/**
	 * Started activities: a permission request waits for the user's answer, CaptureActivity for the
	 * camera; every other one is printed as an intent.
	 */
	private void reportActivities() {
		// Robolectric hands out the newest first.
		Deque<Intent> intents = new ArrayDeque<>();
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
			intents.push(intent);
		}
		for (Intent started : intents) {
			if (!REQUEST_PERMISSIONS.equals(started.getAction())) {
				Calls.record("intent", "activity", started.getAction(), String.valueOf(started.getData()),
						String.valueOf(started.getComponent()));
			}
		}
		Deque<ShadowActivity.IntentForResult> forResults = new ArrayDeque<>();
		ShadowActivity.IntentForResult forResult;
		while ((forResult = shadowOf(app).getNextStartedActivityForResult()) != null) {
			forResults.push(forResult);
		}
		for (ShadowActivity.IntentForResult started : forResults) {
			if (REQUEST_PERMISSIONS.equals(started.intent.getAction())) {
				String[] permissions = started.intent.getStringArrayExtra(PERMISSION_NAMES);
				List<Object> line = new ArrayList<>();
				line.add(started.requestCode);
				line.addAll(Arrays.asList(permissions));
				Calls.record("permission", "request", line.toArray());
				permissionRequests.add(new PermissionRequest(whoAsked(started.intent), started.requestCode, permissions));
			} else if (started.intent.getComponent() != null
					&& started.intent.getComponent().getClassName().endsWith(".CaptureActivity")) {
				scan = started;
			}
		}
	}

	/**
	 * Who asked for the permissions of intent: "@android:requestPermissions:" and the asking
	 * fragment's id, if a fragment asked. Robolectric notes it when the request starts, and only
	 * the last request of that kind (hence read here, at once).
	 */
	private static String whoAsked(Intent intent) {
		try {
			Object instrumentation = Shadow.extract(((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation());
			Method method = ShadowInstrumentation.class.getDeclaredMethod("getTargetAndRequestCodeForIntent", Intent.class);
			method.setAccessible(true);
			Object target = method.invoke(instrumentation, intent);
			Field who = target.getClass().getDeclaredField("target");
			who.setAccessible(true);
			return (String) who.get(target);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Creates and runs each service the app starts, as Android does; one that stopped itself ends. */
	@SuppressWarnings("unchecked")
	private void reportServices() {
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			ComponentName component = intent.getComponent();
			if (component == null) {
				component = app.getPackageManager().resolveService(intent, 0).getComponentInfo().getComponentName();
			}
			Calls.record("service", "start", component.getClassName());
			ServiceController<? extends Service> service = services.get(component.getClassName());
			try {
				if (service == null) {
					service = Robolectric.buildService((Class<? extends Service>) Class.forName(component.getClassName()), intent).create();
					services.put(component.getClassName(), service);
				}
				service.withIntent(intent).startCommand(0, ++startId);
			} catch (ClassNotFoundException e) {
				Calls.record("error", String.valueOf(e), component.getClassName());
			}
		}
		for (Map.Entry<String, ServiceController<? extends Service>> entry : new ArrayList<>(services.entrySet())) {
			if (shadowOf(entry.getValue().get()).isStoppedBySelf()) {
				services.remove(entry.getKey());
				entry.getValue().destroy();
			}
		}
	}

	/** Each alarm set, with its delay from now and what it starts. */
	private void reportAlarms() {
		List<Context> contexts = new ArrayList<Context>(activities);
		contexts.add(app);
		for (Context context : contexts) {
			ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
			ShadowAlarmManager.ScheduledAlarm alarm;
			while ((alarm = alarms.getNextScheduledAlarm()) != null) {
				boolean wallClock = alarm.type == AlarmManager.RTC || alarm.type == AlarmManager.RTC_WAKEUP;
				long now = wallClock ? ShadowSystem.currentTimeMillis() : SystemClock.elapsedRealtime();
				Intent operation = alarm.operation == null ? null : shadowOf(alarm.operation).getSavedIntent();
				Calls.event("alarm", alarm.triggerAtTime - now, operation == null ? null : operation.getAction(),
						operation == null || operation.getComponent() == null ? null : operation.getComponent().getClassName());
			}
		}
	}
}
