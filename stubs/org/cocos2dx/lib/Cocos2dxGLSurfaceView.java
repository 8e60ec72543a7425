package org.cocos2dx.lib;

import android.content.Context;
import android.view.View;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Stand-in for the cocos2d-x GL view: no GL rendering, only the state the game reads (paused, the
 * surface's size) and a frame counter behind the buffer swap.
 */
public class Cocos2dxGLSurfaceView extends View {

    public final AtomicBoolean mPaused = new AtomicBoolean(false);
    public final Cocos2dxRenderer mCocos2dxRenderer = new Cocos2dxRenderer();
    public final GLThread mGLThread = new GLThread();

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mCocos2dxRenderer.mWidthChanged = w;
        mCocos2dxRenderer.mHeightChanged = h;
    }

    public static class Cocos2dxRenderer {
        public int mWidthChanged;
        public int mHeightChanged;
    }

    public static class GLThread {
        public final EglHelper mEglHelper = new EglHelper();
    }

    public static class EglHelper {
        /** How many frames the game asked to show. */
        public int mSwapCount;

        public void swap() {
            mSwapCount++;
        }
    }
}
