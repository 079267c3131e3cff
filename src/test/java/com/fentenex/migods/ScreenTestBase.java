/*
 * Runs the screen tests under Robolectric. It starts activities with string extras, feeds
 * simulated GPS fixes to the shadow LocationManager and polls the main looper until background
 * answers arrive. A test switches the service off by changing the http.proxyPort system property,
 * and the property is restored after every test.
 */
package com.fentenex.migods;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import java.util.function.Supplier;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Starts the app's screens under Robolectric, hands them GPS fixes and waits for their answers. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {
	/**
	 * Read once when the class loads, so serviceUp can restore the configured port after
	 * serviceDown.
	 */
	static final String PROXY_PORT = System.getProperty("http.proxyPort");

	@After
	public void serviceUp() {
		// System.setProperty throws NullPointerException for a null value, so the tests need
		// http.proxyPort to be set.
		System.setProperty("http.proxyPort", PROXY_PORT);
	}

	/** Points the app at a port where nothing answers. */
	void serviceDown() {
		System.setProperty("http.proxyPort", "1");
	}

	MiGodsApplication app() {
		return (MiGodsApplication) RuntimeEnvironment.getApplication();
	}

	<T extends Activity> T start(Class<T> screen, String... extras) {
		Intent intent = new Intent(app(), screen);
		// Extras come as key and value pairs; an odd count throws ArrayIndexOutOfBoundsException
		// on the last key.
		for (int i = 0; i < extras.length; i += 2)
			intent.putExtra(extras[i], extras[i + 1]);
		return start(screen, intent);
	}

	<T extends Activity> T start(Class<T> screen, Intent intent) {
		// setup drives the activity through create, start and resume, so its onCreate has run when
		// this returns.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Starts the launcher as a user does, hands it a fix and returns the Intent it opens. */
	Intent launch(double lat, double lon) {
		// The launcher is read from the manifest, so this follows whichever activity the manifest
		// launches.
		Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		Activity launcher;
		try {
			launcher = start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
		// The fix is given only after the launcher is up, since the launcher registers its
		// listener in onCreate.
		giveFix(lat, lon);
		return nextStarted(launcher);
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	void giveFix(double lat, double lon) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lon);
		location.setAccuracy(5);
		location.setTime(System.currentTimeMillis());
		// simulateLocation hands the fix to the listeners registered with the shadow
		// LocationManager, and idle then runs whatever they posted.
		shadowOf(app().getSystemService(LocationManager.class)).simulateLocation(location);
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the answer is there: background requests post their results to it. */
	static <T> T waitFor(Supplier<T> answer) {
		// Polls for up to 20 seconds, sleeping 20 ms between tries and running the main looper
		// each time, so posts from worker threads execute.
		long end = System.currentTimeMillis() + 20000;
		for (T value = answer.get();; value = answer.get()) {
			// null and Boolean.FALSE both mean not yet; any other value, TRUE included, is
			// returned.
			if (value != null && !Boolean.FALSE.equals(value))
				return value;
			if (System.currentTimeMillis() > end)
				fail("no answer in time");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			idle();
		}
	}

	static Intent nextStarted(Activity screen) {
		// getNextStartedActivity consumes the Intent it returns, so each call sees the next one
		// started.
		return waitFor(() -> shadowOf(screen).getNextStartedActivity());
	}

	static String alertMessage() {
		return waitFor(() -> {
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			// Progress dialogs and dismissed dialogs are skipped, so the wait ends only on a
			// message alert that is showing.
			CharSequence message = dialog == null || dialog instanceof ProgressDialog || !dialog.isShowing() ? null
					: shadowOf(dialog).getMessage();
			return message == null ? null : message.toString();
		});
	}
}
