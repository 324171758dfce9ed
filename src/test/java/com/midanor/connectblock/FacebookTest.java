/*
 * Drives Cocos2dxFacebook against the Session stub. Each sign-in screen the session starts is
 * answered here as a user would, either by granting permissions or by cancelling. The outcome is
 * read from the reports to the native side, the session state and the token. Login takes two
 * screens, read permission first and publish permission second. The tests also follow logout,
 * close, recreation and the invite dialog.
 */
package com.midanor.connectblock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.Session;
import com.midanor.android.Cocos2dxFacebook;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FacebookTest extends HostedGame {

	/** Answers the sign-in screen that the session started, and returns the permissions it asked for. */
	private List<String> answerSignIn(int resultCode, String token, String... granted) {
		ShadowActivity shadow = shadowOf(activity);
		// Takes the next unread startActivityForResult call; null means that no sign-in screen was
		// started.
		ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
		assertNotNull("no sign-in screen was started", request);
		// 64206 is the default request code of the Session stub, which ignores any result whose
		// code does not match its pending request.
		assertEquals(64206, request.requestCode);
		// A cancel passes a null token and no permissions; the Session stub reads no extras when
		// the result is not RESULT_OK.
		Intent data = new Intent().putExtra("access_token", token)
				.putStringArrayListExtra("permissions", new ArrayList<String>(Arrays.asList(granted)));
		shadow.receiveResult(request.intent, resultCode, data);
		// The asked-for permissions are the ones the Session stub put into the request intent.
		return request.intent.getStringArrayListExtra("permissions");
	}

	private void logIn() throws InterruptedException {
		onGlThread(Cocos2dxFacebook::login);
		// Login asks only for user_friends at first, and asks for publish_actions on a second
		// screen once the first is granted.
		assertEquals(Arrays.asList("user_friends"), answerSignIn(Activity.RESULT_OK, "read-token", "user_friends"));
		assertEquals(Arrays.asList("publish_actions"), answerSignIn(Activity.RESULT_OK, "token", "publish_actions"));
	}

	@Test
	public void loginGrantingReadAndPublishSucceeds() throws Exception {
		logIn();
		assertEquals(Arrays.asList("onStateChanged 1"), nativeLog());
	}

	@Test
	public void loginFailsWhenTheReadScreenIsCancelled() throws Exception {
		onGlThread(Cocos2dxFacebook::login);
		answerSignIn(Activity.RESULT_CANCELED, null);
		assertEquals(Arrays.asList("onStateChanged 2"), nativeLog());
	}

	@Test
	public void loginFailsAndLogsOutWhenThePublishScreenIsCancelled() throws Exception {
		onGlThread(Cocos2dxFacebook::login);
		answerSignIn(Activity.RESULT_OK, "token", "user_friends");
		answerSignIn(Activity.RESULT_CANCELED, null);
		assertEquals(Arrays.asList("onStateChanged 2"), nativeLog());
		// Cancelling the publish step must end the whole login: the session is closed and the
		// token from the read step is forgotten.
		assertTrue(Session.getActiveSession().isClosed());
		assertNull(Cocos2dxFacebook.getAccessToken());
	}

	@Test
	public void requestNewPermissionsReportsTheAnswer() throws Exception {
		logIn();
		// Clears the login's report, so that only the two permission answers remain.
		ShadowLog.clear();
		onGlThread(Cocos2dxFacebook::requestNewPermissions);
		assertEquals(Arrays.asList("publish_actions"), answerSignIn(Activity.RESULT_OK, "token-2", "publish_actions"));
		onGlThread(Cocos2dxFacebook::requestNewPermissions);
		answerSignIn(Activity.RESULT_CANCELED, null);
		// The granted request reports 1 and the cancelled one reports 2.
		assertEquals(Arrays.asList("onStateChanged 1", "onStateChanged 2"), nativeLog());
	}

	@Test
	public void permissionsAndTokenBelongToTheSignedInSessionOnly() throws Exception {
		assertFalse(Cocos2dxFacebook.hasPermission("user_friends"));
		assertNull(Cocos2dxFacebook.getAccessToken());
		logIn();
		assertTrue(Cocos2dxFacebook.hasPermission("user_friends"));
		assertTrue(Cocos2dxFacebook.hasPermission("publish_actions"));
		assertFalse(Cocos2dxFacebook.hasPermission("email"));
		assertEquals("token", Cocos2dxFacebook.getAccessToken());
		onGlThread(Cocos2dxFacebook::logout);
		assertFalse(Cocos2dxFacebook.hasPermission("publish_actions"));
		assertNull(Cocos2dxFacebook.getAccessToken());
	}

	@Test
	public void logoutForgetsTheTokenButCloseKeepsIt() throws Exception {
		logIn();
		onGlThread(Cocos2dxFacebook::logout);
		onGlThread(Cocos2dxFacebook::login);
		// After logout, login must show the sign-in screens again.
		assertEquals(Arrays.asList("user_friends"), answerSignIn(Activity.RESULT_OK, "token", "user_friends"));
		answerSignIn(Activity.RESULT_OK, "token", "publish_actions");
		ShadowLog.clear();

		onGlThread(Cocos2dxFacebook::close);
		// close must keep the cached token. In the Session stub, a session built over a cached
		// token starts in CREATED_TOKEN_LOADED, and openForRead then goes straight to OPENED with
		// no screen, as asserted below.
		onGlThread(Cocos2dxFacebook::login);
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		assertEquals(Arrays.asList("onStateChanged 1"), nativeLog());
		assertEquals("token", Cocos2dxFacebook.getAccessToken());
	}

	@Test
	public void recreationSavesAndKeepsTheSignedInSession() throws Exception {
		logIn();
		Bundle state = new Bundle();
		controller.saveInstanceState(state);
		// com.facebook.Session is the key that the Session stub's saveSession writes.
		assertTrue(state.containsKey("com.facebook.Session"));
		controller.recreate();
		assertTrue(Session.getActiveSession().isOpened());
		assertEquals("token", Cocos2dxFacebook.getAccessToken());
	}

	@Test
	public void inviteDialogSendsOrCancels() throws Exception {
		logIn();
		onGlThread(Cocos2dxFacebook::showInviteDialog);
		// In the WebDialog stub, Send completes with a request id and Cancel with a cancellation
		// exception; the toasts report each outcome.
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Request sent", ShadowToast.getTextOfLatestToast());
		onGlThread(Cocos2dxFacebook::showInviteDialog);
		press(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("Request cancelled", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void inviteDialogOpensTheSessionFirst() throws Exception {
		onGlThread(Cocos2dxFacebook::showInviteDialog);
		// With no open session, the dialog must wait until sign-in has been answered.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		answerSignIn(Activity.RESULT_OK, "token");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The WebDialog stub shows the params' message entry, which here is the text "message".
		assertEquals("message", shadowOf(dialog).getMessage().toString());

		press(DialogInterface.BUTTON_NEGATIVE);
		onGlThread(Cocos2dxFacebook::logout);
		// After logout, the invite dialog must start sign-in again before it shows.
		onGlThread(Cocos2dxFacebook::showInviteDialog);
		answerSignIn(Activity.RESULT_OK, "token");
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}
}
