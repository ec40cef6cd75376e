// Stand-in support for Android (not app code), used by the tests and the launcher: the end of the
// app's process.
package standin;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.Interceptor;
import org.robolectric.internal.bytecode.MethodRef;
import org.robolectric.internal.bytecode.MethodSignature;
import org.robolectric.util.Function;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.function.IntConsumer;

/**
 * Robolectric with one more interceptor: System.exit called from the app's instrumented classes
 * (XGameMainActivity.exitGame) stores its status in the system property "xgame.exit.status", which
 * every class loader sees, then does what onExit says, and ends nothing else.
 */
public class ExitTrapRunner extends RobolectricTestRunner {
	public static final String STATUS = "xgame.exit.status";
	/** What an exit does beside storing its status (the launcher ends with the app), or null. */
	public static IntConsumer onExit;

	public ExitTrapRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected Collection<Interceptor> findInterceptors() {
		Collection<Interceptor> all = new ArrayList<>(super.findInterceptors());
		all.add(new ExitInterceptor());
		return all;
	}

	/** Robolectric makes its own instance inside the sandbox, hence public with a no-arg constructor. */
	public static class ExitInterceptor extends Interceptor {
		public ExitInterceptor() {
			super(new MethodRef("java.lang.System", "exit"));
		}

		@Override
		public Function<Object, Object> handle(MethodSignature signature) {
			return (theClass, value, params) -> trappedExit((Integer) params[0]);
		}

		@Override
		public MethodHandle getMethodHandle(String methodName, MethodType type) throws NoSuchMethodException, IllegalAccessException {
			return MethodHandles.lookup().findStatic(ExitTrapRunner.class, "trappedExit", MethodType.methodType(Object.class, int.class))
					.asType(type);
		}
	}

	public static Object trappedExit(int status) {
		System.setProperty(STATUS, String.valueOf(status));
		if (onExit != null) {
			onExit.accept(status);
		}
		return null;
	}
}
