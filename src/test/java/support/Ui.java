package support;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

import com.hj.stub.StubServer;

/** Starts the stand-in server and waits for work that other threads hand to the main looper. */
public final class Ui {
	public static void server() {
		StubServer.start();
	}

	public static void until(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			// A collection while answers wait for the main thread: a callback held only weakly loses its answer.
			System.gc();
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
