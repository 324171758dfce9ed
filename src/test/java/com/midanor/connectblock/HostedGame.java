/*
 * Base class for the game's tests. Before each test it clears the static Facebook session, gives
 * the package its signing certificate and takes the activity through setup. Tests then call the
 * game's helpers from a separate GL thread. They check the results through the window's views, the
 * latest alert and the log tags that each stub writes to.
 */
package com.midanor.connectblock;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;

import com.facebook.Session;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts ConnectBlockActivity as the host does, after playing the installer, which gives the
 * package its signing certificate. The active Facebook session is static and would outlive the
 * previous test's activity, as it outlives an activity in the app, so each test starts without.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostedGame {
	/**
	 * The signature's bytes; ConnectBlockActivityTest hashes the same array to check the logged
	 * key hash.
	 */
	static final byte[] CERTIFICATE = {0x30, 0x03, 0x02, 0x01, 0x07};

	ActivityController<ConnectBlockActivity> controller;
	ConnectBlockActivity activity;

	@Before
	public void launch() throws Exception {
		Session.setActiveSession(null);
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		// This must come before setup, because the key hash is expected in the log as soon as
		// launch finishes.
		shadowOf(pm).getInternalMutablePackageInfo("com.midanor.connectblock").signatures =
				new Signature[] {new Signature(CERTIFICATE)};
		// setup takes the activity through create, start, post-create, resume and becoming
		// visible.
		controller = Robolectric.buildActivity(ConnectBlockActivity.class).setup();
		activity = controller.get();
	}

	/** Runs a call the way the native side makes it, from the engine's GL thread, then lets the UI thread run. */
	static void onGlThread(Runnable call) throws InterruptedException {
		Thread gl = new Thread(call, "GLThread");
		gl.start();
		// join waits for the call to return, and idle then runs whatever the call queued on the
		// main looper, so tests can assert right away.
		gl.join();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The banners in the activity's window. */
	List<AdView> banners() {
		List<AdView> banners = new ArrayList<AdView>();
		// These are views added straight to the window manager, as banners are, rather than
		// through the content view.
		for (View view : ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews()) {
			if (view instanceof AdView) {
				banners.add((AdView) view);
			}
		}
		return banners;
	}

	/** Presses a button of the latest alert, as a user does. */
	static void press(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// idle lets the work queued by the click finish before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The messages that the tag has logged, in order. */
	static List<String> log(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	/** What the game's native side has received. */
	static List<String> nativeLog() {
		return log("cocos2dcpp");
	}
}
