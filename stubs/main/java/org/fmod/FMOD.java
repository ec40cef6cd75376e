// Stand-in for FMOD's Android glue (org.fmod.FMOD), not app code: keeps whether it was set up and
// records each call as "fmod <name> [args]" (see standin.Calls).
package org.fmod;

import android.content.Context;

import standin.Calls;

public class FMOD {
	private static Context context = null;

	public static void init(Context ctx) {
		Calls.record("fmod", "init", ctx == null ? null : ctx.getClass().getName());
		context = ctx;
	}

	public static boolean checkInit() {
		boolean initialised = context != null;
		Calls.record("fmod", "checkInit", initialised);
		return initialised;
	}

	public static void close() {
		Calls.record("fmod", "close");
		context = null;
	}
}
