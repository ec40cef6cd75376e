// Stand-in support (not app code): the record that every stand-in in stubs/ writes to. Each call a
// stand-in receives becomes one line here and on standard output, so the start and tests can read it.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

public final class Calls {
	private static final List<String> LINES = new ArrayList<>();
	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	private Calls() {
	}

	/** Records one line as "<who> <name> <args as a JSON array>". */
	public static void record(String who, String name, Object... args) {
		add(who + " " + name + " " + GSON.toJson(args));
	}

	/** Records one line as "<what> <args as a JSON array>", e.g. "vibrate [300]". */
	public static void event(String what, Object... args) {
		add(what + " " + GSON.toJson(args));
	}

	private static void add(String line) {
		synchronized (LINES) {
			LINES.add(line);
		}
		System.out.println(line);
	}

	/** A copy of every line recorded since the last clear. */
	public static List<String> lines() {
		synchronized (LINES) {
			return new ArrayList<>(LINES);
		}
	}

	/** The recorded lines that start with the given prefix, e.g. "native DHLoginResult". */
	public static List<String> find(String prefix) {
		List<String> found = new ArrayList<>();
		for (String line : lines()) {
			if (line.startsWith(prefix)) {
				found.add(line);
			}
		}
		return found;
	}

	public static void clear() {
		synchronized (LINES) {
			LINES.clear();
		}
	}
}
