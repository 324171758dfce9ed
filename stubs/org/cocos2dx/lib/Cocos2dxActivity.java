/*
 * Stand-in for the cocos2d-x engine's activity (the host engine, not part of this project).
 * Like the engine, it shows the view that onCreateView() builds, so a subclass's override is what
 * makes the game's view. No renderer and no native engine run behind it.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Unlike the engine, no FrameLayout wraps this view.
		setContentView(onCreateView());
	}

	public Cocos2dxGLSurfaceView onCreateView() {
		return new Cocos2dxGLSurfaceView(this);
	}
}
