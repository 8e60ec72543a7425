package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * Stand-in for the cocos2d-x engine's Java activity (not part of this project, not rebuilt): it holds
 * the engine's view, has no GL thread of its own, and offers the hooks that the game overrides.
 */
public class Cocos2dxActivity extends Activity {

    public Cocos2dxGLSurfaceView mGLSurfaceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frameLayout = new FrameLayout(this);
        mGLSurfaceView = new Cocos2dxGLSurfaceView(this);
        frameLayout.addView(mGLSurfaceView);
        setContentView(frameLayout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mGLSurfaceView.mPaused.set(false);
    }

    @Override
    protected void onPause() {
        mGLSurfaceView.mPaused.set(true);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        onDestroyHook();
    }

    /** Without a GL thread the runnable runs at once, on the caller's thread. */
    public void runOnGLThread(Runnable pRunnable) {
        pRunnable.run();
    }

    public boolean IsGameOrientationLandscape() {
        return false;
    }

    public void ChangeOrientation() {
    }

    public void onDestroyHook() {
    }
}
