/* Stand-in for the cocos2d-android engine (not served by any registry here); written from the game's calls. */
package org.cocos2d.opengl;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import org.cocos2d.events.CCTouchDispatcher;

/** The engine's view: a plain view that hands its touches to the touch dispatcher. */
public class CCGLSurfaceView extends View {
    /**
     * Sets up no OpenGL renderer, unlike the engine's GLSurfaceView-based view.
     */
    public CCGLSurfaceView(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return CCTouchDispatcher.sharedDispatcher().onTouchEvent(event);
    }
}
