/*
 * Stand-in for the Facebook SDK's Session (Facebook sign-in is an outside service, not part of
 * this project). It keeps the session's state, token and permissions and reports each change to
 * its callbacks. The sign-in screen itself is not here: a login or permissions request is started
 * with startActivityForResult (action "com.facebook.LOGIN", the asked permissions in the extra
 * "permissions"), and whoever answers it hands the result back through onActivityResult:
 * RESULT_OK with the extras "access_token" and "permissions" (the granted ones), or
 * RESULT_CANCELED. A session opens once: opening it again, or after it is closed, is refused.
 */
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class Session {
	private static final int DEFAULT_REQUEST_CODE = 64206;

	private static Session activeSession = null;

	private final SharedPreferencesTokenCachingStrategy cache;
	private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
	private SessionState state;
	private String accessToken;
	private List<String> permissions;
	private Request pending = null;

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	/** What a login or permissions request asks for, and where its result comes back. */
	static class Request {
		final Activity activity;
		List<String> permissions = new ArrayList<String>();
		int requestCode = DEFAULT_REQUEST_CODE;
		StatusCallback callback;

		Request(Activity activity) {
			this.activity = activity;
		}
	}

	public static class OpenRequest extends Request {
		public OpenRequest(Activity activity) {
			super(activity);
		}

		public OpenRequest setCallback(StatusCallback callback) {
			this.callback = callback;
			return this;
		}

		public OpenRequest setPermissions(List<String> permissions) {
			this.permissions = permissions;
			return this;
		}

		public OpenRequest setRequestCode(int requestCode) {
			this.requestCode = requestCode;
			return this;
		}

		/**
		 * The behavior is ignored here; in the Facebook SDK it chooses between single sign-on
		 * through the Facebook app and the web login dialog.
		 */
		public OpenRequest setLoginBehavior(SessionLoginBehavior behavior) {
			return this;
		}
	}

	public static class NewPermissionsRequest extends Request {
		public NewPermissionsRequest(Activity activity, List<String> permissions) {
			super(activity);
			this.permissions = permissions;
		}

		public NewPermissionsRequest setRequestCode(int requestCode) {
			this.requestCode = requestCode;
			return this;
		}

		/**
		 * The audience is ignored here; the SDK uses it as the default audience for posts made
		 * with the new publish permissions.
		 */
		public NewPermissionsRequest setDefaultAudience(SessionDefaultAudience audience) {
			return this;
		}

		public NewPermissionsRequest setLoginBehavior(SessionLoginBehavior behavior) {
			return this;
		}
	}

	public static class Builder {
		private final Context context;
		private SharedPreferencesTokenCachingStrategy cache;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTokenCachingStrategy(SharedPreferencesTokenCachingStrategy cache) {
			this.cache = cache;
			return this;
		}

		public Session build() {
			return new Session(cache != null ? cache : new SharedPreferencesTokenCachingStrategy(context));
		}
	}

	public Session(Context context) {
		this(new SharedPreferencesTokenCachingStrategy(context));
	}

	private Session(SharedPreferencesTokenCachingStrategy cache) {
		this.cache = cache;
		accessToken = cache.loadToken();
		permissions = accessToken != null ? cache.loadPermissions() : new ArrayList<String>();
		state = accessToken != null ? SessionState.CREATED_TOKEN_LOADED : SessionState.CREATED;
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		Session session = new Session(activity);
		setActiveSession(session);
		if (allowLoginUI || session.state == SessionState.CREATED_TOKEN_LOADED) {
			session.openForRead(new OpenRequest(activity).setCallback(callback));
		}
		return session;
	}

	public static void saveSession(Session session, Bundle bundle) {
		if (session != null) {
			Bundle saved = new Bundle();
			saved.putString("state", session.state.name());
			saved.putString("access_token", session.accessToken);
			saved.putStringArrayList("permissions", new ArrayList<String>(session.permissions));
			bundle.putBundle("com.facebook.Session", saved);
		}
	}

	public void addCallback(StatusCallback callback) {
		if (!callbacks.contains(callback)) {
			callbacks.add(callback);
		}
	}

	public void removeCallback(StatusCallback callback) {
		callbacks.remove(callback);
	}

	public SessionState getState() {
		return state;
	}

	public boolean isOpened() {
		return state.isOpened();
	}

	public boolean isClosed() {
		return state.isClosed();
	}

	public List<String> getPermissions() {
		return permissions;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void openForRead(OpenRequest request) {
		if (state != SessionState.CREATED && state != SessionState.CREATED_TOKEN_LOADED) {
			throw new UnsupportedOperationException("Cannot open a session in state " + state);
		}
		if (request.callback != null) {
			addCallback(request.callback);
		}
		if (state == SessionState.CREATED_TOKEN_LOADED) {
			setState(SessionState.OPENED, null);
		} else {
			setState(SessionState.OPENING, null);
			startSignIn(request);
		}
	}

	/**
	 * There is no state check here. The SDK throws UnsupportedOperationException when new
	 * permissions are requested on a session that is not open, while this stub starts the sign-in
	 * in any state.
	 */
	public void requestNewPublishPermissions(NewPermissionsRequest request) {
		if (request.callback != null) {
			addCallback(request.callback);
		}
		startSignIn(request);
	}

	private void startSignIn(Request request) {
		pending = request;
		Intent intent = new Intent("com.facebook.LOGIN");
		intent.putStringArrayListExtra("permissions", new ArrayList<String>(request.permissions));
		request.activity.startActivityForResult(intent, request.requestCode);
	}

	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		if (pending == null || requestCode != pending.requestCode) {
			return false;
		}
		boolean open = pending instanceof OpenRequest;
		pending = null;
		if (resultCode == Activity.RESULT_OK && data != null) {
			List<String> granted = data.getStringArrayListExtra("permissions");
			accessToken = data.getStringExtra("access_token");
			if (open) {
				permissions = new ArrayList<String>();
			}
			for (String permission : granted != null ? granted : new ArrayList<String>()) {
				if (!permissions.contains(permission)) {
					permissions.add(permission);
				}
			}
			cache.save(accessToken, permissions);
			setState(open ? SessionState.OPENED : SessionState.OPENED_TOKEN_UPDATED, null);
		} else {
			Exception cancelled = new FacebookOperationCanceledException("Sign-in was cancelled");
			setState(open ? SessionState.CLOSED_LOGIN_FAILED : state, cancelled);
		}
		return true;
	}

	public void close() {
		pending = null;
		setState(SessionState.CLOSED, null);
	}

	public void closeAndClearTokenInformation() {
		cache.clear();
		accessToken = null;
		permissions = new ArrayList<String>();
		close();
	}

	private void setState(SessionState newState, Exception exception) {
		state = newState;
		// A callback may add or remove callbacks; those changes apply from the next report on.
		for (StatusCallback callback : new ArrayList<StatusCallback>(callbacks)) {
			callback.call(this, newState, exception);
		}
	}

	@Override
	public String toString() {
		return "{Session state:" + state + ", permissions:" + permissions + "}";
	}
}
