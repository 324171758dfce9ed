/*
 * Checks FPNative.showAlert from the GL thread: the alert's title and message, the index that each
 * button sends back to the native side along with the alert's tag, and an alert with no titles.
 */
package com.midanor.connectblock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.midanor.android.FPNative;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

public class NativeAlertTest extends HostedGame {
	static final String[] BUTTONS = {"Yes", "Maybe", "No"};

	@Test
	public void eachButtonSendsItsOwnIndex() throws Exception {
		// Buttons are pressed in the order neutral, negative, positive, and the log below expects
		// 1, 2, 0. So positive sends title 0 (Yes), neutral sends 1 (Maybe) and negative sends 2
		// (No).
		for (int button : new int[] {DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
			onGlThread(() -> FPNative.showAlert("Quit?", "Leave the game?", BUTTONS, 7));
			AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(alert.isShowing());
			assertEquals("Quit?", shadowOf(alert).getTitle().toString());
			assertEquals("Leave the game?", shadowOf(alert).getMessage().toString());
			press(button);
		}
		// 7 is the tag given to showAlert, and it comes back with each index.
		assertEquals(Arrays.asList("onAlertButtonHandler 7 1", "onAlertButtonHandler 7 2", "onAlertButtonHandler 7 0"), nativeLog());
	}

	@Test
	public void noTitlesGiveNoButtons() throws Exception {
		onGlThread(() -> FPNative.showAlert("Quit?", "Leave the game?", new String[0], 7));
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		for (int button : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_NEGATIVE}) {
			// With no titles, no button slot may be visible.
			assertFalse(alert.getButton(button).getVisibility() == View.VISIBLE);
		}
	}
}
