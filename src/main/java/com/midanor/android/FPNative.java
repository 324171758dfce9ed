/*
 * Shows Android alert dialogs for native code and reports the pressed button back through the
 * native onAlertButtonHandler, together with the caller's tag. showAlert posts an AlertRunnable to
 * the UI thread of the activity stored by the constructor, so an instance must exist first.
 */
package com.midanor.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;

public class FPNative {
	private static FPNative sInstance = null;
	public Bundle mBundle = null;
	public Activity mActivity = null;

	public FPNative(Bundle savedInstanceState,Activity activity ){
		sInstance = this;
		mActivity = activity;
		mBundle = savedInstanceState;
	}

	public static FPNative getActiveFPNative(){
		return sInstance;
	}
	
	public void onCreate(Bundle savedInstanceState) {
		mBundle = savedInstanceState;
	}
	
	/**
	 * Implemented through JNI; button is 0, 1 or 2 by position in the title array.
	 */
	public static native void onAlertButtonHandler(int tag,int button);
	
	/**
	 * buttonTitles must not be null, since both its loop and the dialog builder read its length.
	 */
	public static void showAlert(String title,String message,String[] buttonTitles,int tag){
		Log.d("alert","message!" + title + ";" + message);
		
		for(int i = 0; i < buttonTitles.length;i++){
			Log.d("buttonTitles",i + ":" + buttonTitles[i]);
		}
		getActiveFPNative().mActivity.runOnUiThread(new AlertRunnable(title,message,buttonTitles,tag));

	}
	
	/**
	 * Holds the alert arguments so that the dialog can be built later on the UI thread.
	 */
	static class AlertRunnable implements Runnable {
	    private String _title;
	    private String _message;
	    private String[] _buttonTitles;
	    int _tag;
	    public AlertRunnable(String title, String message,String[] buttonTitles, int tag)
	    {
	    	_title = title;
	    	_message = message;
	    	_buttonTitles = buttonTitles;
	    	_tag = tag;
	    }
	   
	    @Override
	    public void run() {
	        AlertDialog.Builder dialogBox;
	        dialogBox = new AlertDialog.Builder(getActiveFPNative().mActivity);
	        
	        dialogBox.setTitle(_title).setMessage(_message);
	        // Maps the first title to the positive button (reports 0), the second to neutral (1)
	        // and the third to negative (2); further titles get no button. For example,
	        // {"OK","Cancel"} gives a positive OK reporting 0 and a neutral Cancel reporting 1,
	        // and an empty array gives a dialog without buttons.
	        for (int i = 0; i < _buttonTitles.length; i++) {
		        if(i == 0){
		        	dialogBox.setPositiveButton(_buttonTitles[i], new DialogInterface.OnClickListener() {
		                   @Override
		                 public void onClick(DialogInterface dialog, int which) {
		                	   onAlertButtonHandler(_tag,0);
		                   }
		               });
		        }
		        if(i == 1){
		        	dialogBox.setNeutralButton(_buttonTitles[i], new DialogInterface.OnClickListener() {
		                   @Override
		                 public void onClick(DialogInterface dialog, int which) {
		                	   onAlertButtonHandler(_tag,1);
		                   }
		               });
		        }
		        if(i == 2){
		        	dialogBox.setNegativeButton(_buttonTitles[i], new DialogInterface.OnClickListener() {
		                   @Override
		                 public void onClick(DialogInterface dialog, int which) {
		                	   onAlertButtonHandler(_tag,2);
		                   }
		               });
		        }
	        }
	        
	    	dialogBox.create().show();
	    }
	};
}
