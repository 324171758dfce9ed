/*
 * Stand-in for the Facebook SDK's WebDialog (Facebook is an outside service, not part of this
 * project). The requests dialog shows its message with two buttons: Send completes with a new
 * request id under "request"; Cancel, or back, completes with a FacebookOperationCanceledException.
 * No request leaves the device.
 */
package com.facebook.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;

import java.util.UUID;

/**
 * This extends AlertDialog; the SDK's WebDialog extends Dialog and hosts a WebView.
 */
public class WebDialog extends AlertDialog {

	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	private WebDialog(Context context, String message, final OnCompleteListener listener) {
		super(context);
		setMessage(message);
		setButton(BUTTON_POSITIVE, "Send", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Bundle values = new Bundle();
				values.putString("request", UUID.randomUUID().toString());
				complete(listener, values, null);
			}
		});
		setButton(BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				cancel();
			}
		});
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				complete(listener, null, new FacebookOperationCanceledException("Request cancelled"));
			}
		});
	}

	private static void complete(OnCompleteListener listener, Bundle values, FacebookException error) {
		if (listener != null) {
			listener.onComplete(values, error);
		}
	}

	public static class RequestsDialogBuilder {
		private final Context context;
		private final Bundle params;
		private OnCompleteListener listener;

		/**
		 * The session is ignored here, while the SDK's builder uses its access token for the
		 * request.
		 */
		public RequestsDialogBuilder(Context context, Session session, Bundle params) {
			this.context = context;
			this.params = params;
		}

		public RequestsDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return this;
		}

		public WebDialog build() {
			return new WebDialog(context, params.getString("message"), listener);
		}
	}
}
