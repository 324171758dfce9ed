/*
 * Stand-in for the Facebook SDK's SharedPreferencesTokenCachingStrategy (Facebook sign-in is an
 * outside service, not part of this project): keeps a session's token and permissions in the
 * app's SharedPreferences, so a later session starts from them.
 */
package com.facebook;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SharedPreferencesTokenCachingStrategy {
	private final SharedPreferences prefs;

	public SharedPreferencesTokenCachingStrategy(Context context) {
		prefs = context.getSharedPreferences("com.facebook.TokenCache", Context.MODE_PRIVATE);
	}

	/**
	 * The SDK's class loads and saves a Bundle through public methods; these methods take the
	 * token and permissions directly.
	 */
	String loadToken() {
		return prefs.getString("token", null);
	}

	List<String> loadPermissions() {
		String joined = prefs.getString("permissions", "");
		return joined.isEmpty() ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(joined.split(",")));
	}

	void save(String token, List<String> permissions) {
		prefs.edit().putString("token", token).putString("permissions", String.join(",", permissions)).commit();
	}

	void clear() {
		prefs.edit().clear().commit();
	}
}
