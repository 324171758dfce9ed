/*
 * Connects native game code to the Facebook SDK's Session API for a read login followed by a
 * publish-permission request, plus an app-request dialog, and reports login results back through
 * the native onStateChanged using the integer event codes. The constructor stores the instance in
 * a static field, and login, requestNewPermissions, showInviteDialog and both callback classes use
 * that field, so it must run before any of them. A login runs on the UI thread: login_ opens the
 * session for read with statusCallback, updateReadState then reports success if publish_actions is
 * already granted or calls requestPermission, and that request's publishCallback ends in
 * updatePublishState. The host activity must forward onCreate, onActivityResult and
 * onSaveInstanceState so the session is created, completed and saved.
 */
package com.midanor.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.SessionDefaultAudience;
import com.facebook.SessionLoginBehavior;
import com.facebook.SessionState;
import com.facebook.SharedPreferencesTokenCachingStrategy;
import com.facebook.widget.WebDialog;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;

public class Cocos2dxFacebook {
	// login event list
	public static int FBLoginEvent_Opened = 0;
	public static int FBLoginEvent_Success = 1;
	public static int FBLoginEvent_Fail = 2;
	public static int FBLoginEvent_Logout = 3;
	public static int FBLoginEvent_UpdatedSession = 4;
	/**
	 * Package whose signing certificates onCreate hashes and logs.
	 */
	private static String bundleId = "com.midanor.connectblock";


	// tag
	private static final String TAG = Cocos2dxFacebook.class.getSimpleName();

	// singleton object
	private static Cocos2dxFacebook sfacebook = null;

	// permisions
	public static List<String> READ_PERMISSIONS = Arrays.asList( "user_friends");
	/**
	 * Asked for by requestPermission; both update methods check for "publish_actions" by name.
	 */
	public static List<String> PUBLISH_PERMISSIONS = Arrays.asList("publish_actions");


	// callbacks
	private Session.StatusCallback statusCallback = new SessionStatusCallback();
	/**
	 * Sends publish-permission state changes to updatePublishState.
	 */
	private Session.StatusCallback publishCallback = new SessionStatusPublishCallback();

	private Activity mActivity = null;
	private Bundle mBundle = null;
	private Session mSession = null;

	/**
	 * Implemented on the native side through JNI; the shown code passes FBLoginEvent_Success or
	 * FBLoginEvent_Fail.
	 */
	private static native void onStateChanged(int event);

	/**
	 * Makes the reporting session the active one before delegating, so static helpers such as
	 * hasPermission read the session that just changed.
	 */
	private class SessionStatusCallback implements Session.StatusCallback {
		public void call(Session session, SessionState state, Exception exception) {
			Session.setActiveSession(session);
			Log.d(TAG, "state :: - > " + state);
			sfacebook.updateReadState(session, state, exception);
		}
	}

	/**
	 * Makes the reporting session active, as the read callback does, then hands the change to
	 * updatePublishState.
	 */
	private class SessionStatusPublishCallback implements Session.StatusCallback {

		public void call(Session session, SessionState state, Exception exception) {
			Session.setActiveSession(session);
			Log.d(TAG, "publish state :: - > " + state);
			sfacebook.updatePublishState(session, state, exception);
		}

	}


	/**
	 * Returns the most recently constructed instance, or null if none has been built yet.
	 */
	public static Cocos2dxFacebook getActiveFacebook(){
		return sfacebook;
	}

	/**
	 * Each construction replaces the static instance, so the latest one receives every static call
	 * and callback.
	 */
	public Cocos2dxFacebook(Bundle savedInstanceState,Activity activity ){
		sfacebook = this;
		mActivity = activity;
		mBundle = savedInstanceState;
	}

	/**
	 * Logs a key hash for each signing certificate of bundleId, then makes sure an active session
	 * exists.
	 */
	public void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "Create");
		try {
			Log.d(TAG, "Create1");
			// The lookup uses bundleId, not the activity's own package; if that package is absent,
			// NameNotFoundException is caught and only logged.
			PackageInfo info = mActivity.getPackageManager().getPackageInfo(
					bundleId,
					PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				// One Base64-encoded SHA digest is logged per certificate.
				Log.d(TAG, "keyHash:" + Base64.encodeToString(md.digest(), Base64.DEFAULT));
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.d(TAG, "Create2");

		} catch (NoSuchAlgorithmException e) {
			Log.d(TAG, "Create3");

		}
		mBundle = savedInstanceState;
		Session session = Session.getActiveSession();
		// An active session kept from earlier is reused; otherwise a new one is created for the
		// activity.
		if (session == null) {
			session = new Session(mActivity);
		}
		Session.setActiveSession(session);
	}

	public void onStart() {
		Log.d(TAG, "onStart");
	}

	public void onStop() {
		Log.d(TAG, "onStop");
	}


	/**
	 * Passes the result of the login or permission activity to the active session so it can finish
	 * the pending open or permission request and run its callbacks.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "" + mActivity);
		if (Session.getActiveSession() != null) {
			boolean isActive = Session.getActiveSession().onActivityResult(mActivity, requestCode, resultCode, data);
			Log.d(TAG, "isActive:" + isActive);
			Log.d(TAG, "onActivityResult: requestCode:" + requestCode + " data:" + data + " resultCode:" + resultCode);
			Log.d(TAG, "Active Permission count" + Session.getActiveSession().getPermissions().size());
		}
	}

	/**
	 * Stores the active session in the outgoing state bundle.
	 */
	public void onSaveInstanceState(Bundle outState) {
		Log.d(TAG, "onSaveInstanceState");
		Session session = Session.getActiveSession();
		Session.saveSession(session, outState);
	}

	/**
	 * Does nothing when no activity is stored; otherwise the request is built and sent on the UI
	 * thread.
	 */
	private void requestPermission(){
		if(sfacebook.mActivity != null){
			sfacebook.mActivity.runOnUiThread(new Runnable () {
		        @Override
		        public void run() {
					Log.d(TAG, "session-X");
					Session curSession = Cocos2dxFacebook.this.createSession();
					Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(sfacebook.mActivity, PUBLISH_PERMISSIONS);
					newPermissionsRequest.setRequestCode(64206);
					newPermissionsRequest.setDefaultAudience(SessionDefaultAudience.FRIENDS);
					newPermissionsRequest.setLoginBehavior(SessionLoginBehavior.SSO_WITH_FALLBACK);
					// publishCallback is added before the request is sent so that its outcome
					// reaches updatePublishState.
					curSession.addCallback(publishCallback);
					curSession.requestNewPublishPermissions(newPermissionsRequest);
		        }
		    });
		}
	}

	/**
	 * Returns the active session unless there is none or it is closed. In either of those cases it
	 * builds a session that caches its token in shared preferences and makes it active, which is
	 * how login_ can later see CREATED_TOKEN_LOADED.
	 */
	private Session createSession() {
		Session currentSession = Session.getActiveSession();
		if (currentSession == null || currentSession.getState().isClosed()) {
			Log.d(TAG, "CREATED_SESSION_CREATE");
			Context context = sfacebook.mActivity;
			Session session = new Session.Builder(context).setTokenCachingStrategy(new SharedPreferencesTokenCachingStrategy(context)).build();
			Session.setActiveSession(session);
			currentSession = session;
		}
		return currentSession;
	}

	/**
	 * Covers three cases. If a cached token was loaded, the session opens for read without listing
	 * permissions. If the session is not open, it opens with READ_PERMISSIONS. If it is already
	 * open, openActiveSession runs with the login UI allowed. All three paths pass statusCallback
	 * and so end in updateReadState.
	 */
	private void login_(){
		Log.d(TAG, "login_");
		Session currentSession = createSession();
		if (currentSession.getState().equals(SessionState.CREATED_TOKEN_LOADED)) {
			Log.d(TAG, "CREATED_TOKEN_LOADED");
			Session.OpenRequest op=new Session.OpenRequest(sfacebook.mActivity);
			op.setLoginBehavior(SessionLoginBehavior.SSO_WITH_FALLBACK);
			op.setRequestCode(64206);
			currentSession.openForRead(op.setCallback(statusCallback));
		}
		else if (!currentSession.isOpened()) {
			Log.d(TAG, "not open , not close");
			Session.OpenRequest op=new Session.OpenRequest(sfacebook.mActivity);
			op.setLoginBehavior(SessionLoginBehavior.SSO_WITH_FALLBACK);
			op.setRequestCode(64206);
			op.setPermissions(READ_PERMISSIONS);
			currentSession.openForRead(op.setCallback(statusCallback));
		} else {
			Log.d(TAG, "need to open activeSession!");
			Session.openActiveSession(sfacebook.mActivity, true, statusCallback);
		}
	}



	/**
	 * Posts login_ to the UI thread, using the static instance set by the constructor.
	 */
	public static void login() {
		Log.d(TAG, "try login!");
		if(sfacebook.mActivity != null){
			sfacebook.mActivity.runOnUiThread(new Runnable () {
		        @Override
		        public void run() {
		        	Cocos2dxFacebook.getActiveFacebook().login_();
		        }
		    });
		}
	}

	public static void requestNewPermissions() {
		sfacebook.requestPermission();
	}

	/**
	 * Returns false when there is no active session or the name is not granted. For example, after
	 * a read-only login hasPermission("publish_actions") is false, which sends updateReadState
	 * into requestPermission.
	 */
	public static boolean hasPermission(String pPermission) {
		Session session = Session.getActiveSession();
		if (session != null && session.getPermissions().contains(pPermission)){
			return true;
		}
		return false;
	}




	/**
	 * Closes the active session and clears its token information; an already closed session is
	 * left as it is.
	 */
	public static void logout(){
		Session session = Session.getActiveSession();
		if(!session.isClosed()){
			session.closeAndClearTokenInformation();
		}
	}

	/**
	 * Closes the active session through close rather than the token-clearing call that logout
	 * uses.
	 */
	public static void close(){
		Session session = Session.getActiveSession();
		session.close();
	}




	/**
	 * Removes publishCallback first, so each permission request reports here once. A cancel or
	 * authorization error logs out and reports Fail, OPENED_TOKEN_UPDATED reports Success, and any
	 * other state reports nothing. The granted permissions are logged in every case.
	 */
	public void updatePublishState(Session session, SessionState state, Exception exception) {
		Log.d(TAG,"updatePublishState::state::" + state);

		session.removeCallback(publishCallback);
		Session.setActiveSession(session);

		if (exception instanceof FacebookOperationCanceledException || exception instanceof FacebookAuthorizationException ) {
			logout();

			onStateChanged(FBLoginEvent_Fail);
		} else if (state == SessionState.OPENED_TOKEN_UPDATED) {
			if(hasPermission("publish_actions")){
				Log.d(TAG,"updatePublishState::has permission");
			}
			onStateChanged(FBLoginEvent_Success);
		}
		Log.d(TAG, "-------------------------------------");

		List<String> permissions = session.getPermissions();
		for ( int i = 0; i < permissions.size(); i++) {
			Log.d(TAG,"updatePublishState::permission:: " + permissions.get(i));
		}
		Log.d(TAG, "-------------------------------------");

	}

	/**
	 * An open session drops statusCallback and either reports Success at once or starts the
	 * publish request, whose Success or Fail comes later from updatePublishState. A closed session
	 * reports Fail. Any other state keeps the callback so later transitions still arrive here.
	 */
	public void updateReadState(Session session, SessionState state, Exception exception) {
		Log.d(TAG,"updateState::state::" + state);
		Session.setActiveSession(session);

		if (state.isOpened()) {
			Log.d(TAG, "updateState::opened session!");
			session.removeCallback(statusCallback);
			if(hasPermission("publish_actions")){
				onStateChanged(FBLoginEvent_Success);
			}
			else{
				requestPermission();
			}

		} else if (state.isClosed()) {
			session.removeCallback(statusCallback);
			Log.d(TAG, "updateState::closed session!");
			onStateChanged(FBLoginEvent_Fail);
		} else {
			Log.d(TAG, "create category");
		}

		List<String> permissions = session.getPermissions();
		Log.d(TAG, "-------------------------------------");
		for (int i = 0; i < permissions.size(); i++) {
			Log.d(TAG, "updateReadState::permission:: " + permissions.get(i));
		}
		Log.d(TAG, "-------------------------------------");
	}

	/**
	 * Shows a requests dialog for the active session with a fixed message. The outcome only
	 * becomes a toast and is not sent to native code; completing without an error and without a
	 * "request" id counts as cancelled.
	 */
	public void showDialog(){
		Session session = Session.getActiveSession();
		Log.d(TAG, "showDialog->" + session);

		if(session != null){
			Bundle params = new Bundle();
			params.putString("message", "message");

			WebDialog requestsDialog = new WebDialog.RequestsDialogBuilder(mActivity,
	                Session.getActiveSession(),
	                params).setOnCompleteListener(new WebDialog.OnCompleteListener() {

	            @Override
	            public void onComplete(Bundle values, FacebookException error) {
	                if (error != null) {
	                    if (error instanceof FacebookOperationCanceledException) {
	                    	Toast.makeText(mActivity.getApplicationContext(), "Request cancelled", Toast.LENGTH_SHORT).show();
	                    } else {
	                    	Toast.makeText(mActivity.getApplicationContext(),"Network Error", Toast.LENGTH_SHORT).show();
	                    }
	                } else {
	                    final String requestId = values.getString("request");
	                    if (requestId != null) {
	                    	Toast.makeText(mActivity.getApplicationContext(), "Request sent", Toast.LENGTH_SHORT).show();
	                    } else {
	                    	Toast.makeText(mActivity.getApplicationContext(), "Request cancelled", Toast.LENGTH_SHORT).show();
	                    }
	                }
	            }

	        }).build();

	        requestsDialog.show();
		}
	}

	/**
	 * Does nothing without an active session. An open session has showDialog posted to the UI
	 * thread; otherwise the session is opened first and the dialog follows once it opens.
	 */
	public void checkSessionWithShowInviteDialog(){
		Session session = Session.getActiveSession();
		Log.d(TAG, "showInviteDialog->" + session);
		if(session != null){
			Log.d(TAG, "invite process !");
			if (!session.isOpened()) {
				// A closed session cannot be opened again, so a new one takes its place.
				session = createSession();
				// This anonymous subclass overrides call, so it neither sets the active session
				// nor goes to updateReadState. It removes itself the first time it sees an open
				// session, so the dialog is shown once.
				session.openForRead(new Session.OpenRequest(mActivity).setCallback(new SessionStatusCallback(){
			        @Override
					public void call(Session session, SessionState state,
							Exception exception) {
			            if (session.isOpened()) {
			            	session.removeCallback(this);
			            	mActivity.runOnUiThread(new Runnable () {
			         	        @Override
			         	        public void run() {
			         	           Cocos2dxFacebook.getActiveFacebook().showDialog() ;
			         	        }
			         	    });
			            }
			        }
				}));
			} else {
				mActivity.runOnUiThread(new Runnable () {
	     	        @Override
	     	        public void run() {
	     	        	Cocos2dxFacebook.getActiveFacebook().showDialog();
	     	        }
	     	    });
			}
		}
	}


	/**
	 * Returns null when there is no active session, the session is closed, or it holds no token.
	 */
	public static String getAccessToken(){
		Session session = Session.getActiveSession();
		Log.d(TAG,session + "");

		if(session != null){
			if(!session.isClosed() && session.getAccessToken() != null){
				return session.getAccessToken();
			}
		}
		return null;
	}

	public static void showInviteDialog(){
		Cocos2dxFacebook.getActiveFacebook().checkSessionWithShowInviteDialog();
	}



}
