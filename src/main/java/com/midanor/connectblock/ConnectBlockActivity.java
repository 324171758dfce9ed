/*
 * Runs the cocos2d-x game inside an Android activity: it loads the native library and builds the
 * GL surface view the engine draws on. onCreate creates four helpers and calls their onCreate. The
 * later lifecycle callbacks reach those helpers through static getters, so they depend on onCreate
 * having run first. The surface view field is shared by onCreateView, focus handling and
 * hideSystemUI, which picks fullscreen flags by API level. A back press goes to the advertising
 * helper first.
 */
package com.midanor.connectblock;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.midanor.android.Cocos2dxFacebook;
import com.midanor.android.FPAdvertise;
import com.midanor.android.FPFlurry;
import com.midanor.android.FPNative;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class ConnectBlockActivity extends Cocos2dxActivity {
	
	static {
        // Runs once when the class initializes, so the native code is loaded before any instance's
        // onCreate.
        System.loadLibrary("cocos2dcpp");
    }
	private Cocos2dxGLSurfaceView glSurfaceView = null;
	/**
	 * Holds the last computed flags. Below API 14 no branch assigns it, so it stays 0 and
	 * setSystemUiVisibility(0) is applied.
	 */
	private int uiOption;
    
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	    if (hasFocus) {
	        // hideSystemUI dereferences glSurfaceView, so it runs only after onCreateView has
	        // assigned the field.
	        if (glSurfaceView != null) {
	            hideSystemUI();
	        }
	    }  
	} 
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        /* Init advertising; the constructor registers the active instance */
        // Each activity registers its own helpers, so none keeps a destroyed earlier activity.
        // The getters below rely on the constructors' registration.
        new FPAdvertise(savedInstanceState, this);
        FPAdvertise.getAdvertise().onCreate(savedInstanceState);
        
        /* Init Facebook configuration */
        new Cocos2dxFacebook(savedInstanceState, this);
        Cocos2dxFacebook.getActiveFacebook().onCreate(savedInstanceState);
        

        /* Init native helper */
        new FPNative(savedInstanceState, this);
        FPNative.getActiveFPNative().onCreate(savedInstanceState);
        
        /* Init Flurry configuration */
        new FPFlurry(savedInstanceState, this);
        FPFlurry.getFlurry().onCreate(savedInstanceState);
        
        /* Lock orientation */
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);		
    }
    
    private void hideSystemUI() {
    	
    	
    // The checks ascend and each one overwrites uiOption, so the highest matching level wins. On
    // API 21, all three branches run and the API 19 set, with IMMERSIVE_STICKY, is what remains.
    if (Build.VERSION.SDK_INT >= 14) {
    	uiOption = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				 | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				 | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				 | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
    	}
    	if (Build.VERSION.SDK_INT >= 16) {
    	uiOption = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				 | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				 | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				 | View.SYSTEM_UI_FLAG_FULLSCREEN
				 | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
    	}
    	if (Build.VERSION.SDK_INT >= 19) {
    	uiOption = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				 | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				 | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				 | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				 | View.SYSTEM_UI_FLAG_FULLSCREEN
				 | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
	
    	}
    	glSurfaceView.setSystemUiVisibility(uiOption);
    }  
    
    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // Applied at creation as well as on every later focus gain.
        hideSystemUI();
    	// ConnectBlockActivity should create stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        
        return glSurfaceView;
    }
    
    @Override
    protected void onStart() {
    	Log.d("main", "onStart");
    	super.onStart();
    	
    	Cocos2dxFacebook.getActiveFacebook().onStart();
    	FPAdvertise.getAdvertise().onStart();
    	FPFlurry.getFlurry().onStart();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the advertising helper receives onDestroy; the other helpers get no teardown here.
        FPAdvertise.getAdvertise().onDestroy();
    }
    
    @Override
    protected void onResume() {
    	Log.d("connect block::", "onResume");
        super.onResume();
    }
    
    @Override
    protected void onPause() {
        Log.d("connect block::", "onPause");
        super.onPause();
    }

    @Override
    protected void onStop() {
	    super.onStop();

	    Cocos2dxFacebook.getActiveFacebook().onStop();
	    FPAdvertise.getAdvertise().onStop();
	    FPFlurry.getFlurry().onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	Log.d("main", "onActivityResult");
    	super.onActivityResult(requestCode, resultCode, data);
    	// Every result is forwarded to the Facebook helper, whatever the requestCode.
    	Cocos2dxFacebook.getActiveFacebook().onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Cocos2dxFacebook.getActiveFacebook().onSaveInstanceState(outState);
    }
	
	@Override
	public void onBackPressed() {
	   // When the helper returns true, super is skipped, so this press does not perform the
	   // default back action of finishing the activity.
	   boolean consumed = FPAdvertise.getAdvertise().onBackPressed();
	   if(!consumed){
		   super.onBackPressed();
	   }
	}
}
