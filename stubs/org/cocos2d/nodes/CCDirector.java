/* Stand-in for the cocos2d-android engine (not served by any registry here); written from the game's calls. */
package org.cocos2d.nodes;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import org.cocos2d.layers.CCScene;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

import java.util.ArrayList;

/**
 * Runs the scene stack. Frames come from the main looper at the animation interval; a scene
 * change asked for during a frame or a touch takes effect at the start of the next frame.
 */
public class CCDirector {
    private static final CCDirector sharedDirector = new CCDirector();

    private Activity activity;
    private CGSize winSize;
    private double animationInterval = 1 / 60.0;
    private Handler handler;
    private final ArrayList<CCScene> scenes = new ArrayList<CCScene>();
    private final ArrayList<Runnable> pending = new ArrayList<Runnable>();
    private final ArrayList<CCNode> tickers = new ArrayList<CCNode>();

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            mainLoop();
            // Frames run on the main thread's looper here; the engine's director draws from the GL
            // thread.
            handler.postDelayed(this, (long) (animationInterval * 1000));
        }
    };

    public static CCDirector sharedDirector() {
        return sharedDirector;
    }

    public void attachInView(View view) {
        activity = (Activity) view.getContext();
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        winSize = CGSize.make(dm.widthPixels, dm.heightPixels);
        handler = new Handler(Looper.getMainLooper());
    }

    public Activity getActivity() {
        return activity;
    }

    public CGSize winSize() {
        return winSize;
    }

    public void setAnimationInterval(double interval) {
        animationInterval = interval;
    }

    /** Touch y runs down from the top, GL y runs up from the bottom. */
    public CGPoint convertToGL(CGPoint p) {
        return CGPoint.ccp(p.x, winSize.height - p.y);
    }

    public CCScene getRunningScene() {
        return scenes.isEmpty() ? null : scenes.get(scenes.size() - 1);
    }

    /** Starts afresh with this scene, stopping any scene left from before. */
    public void runWithScene(CCScene scene) {
        for (CCNode old : scenes) {
            old.exit();
            old.cleanup();
        }
        scenes.clear();
        pending.clear();
        scenes.add(scene);
        ((CCNode) scene).enter();
    }

    public void replaceScene(CCScene scene) {
        change(scene, false);
    }

    public void pushScene(CCScene scene) {
        change(scene, true);
    }

    public void popScene() {
        change(null, false);
    }

    private void change(final CCScene next, final boolean keep) {
        pending.add(new Runnable() {
            @Override
            public void run() {
                CCNode top = getRunningScene();
                // Popping the last scene is ignored here, while the engine's director ends
                // instead.
                if (next == null && scenes.size() < 2) {
                    return;
                }
                top.exit();
                if (!keep) {
                    scenes.remove(top);
                    top.cleanup();
                }
                if (next != null) {
                    scenes.add(next);
                }
                ((CCNode) getRunningScene()).enter();
            }
        });
    }

    public void pause() {
        handler.removeCallbacks(frame);
    }

    public void resume() {
        handler.removeCallbacks(frame);
        handler.postDelayed(frame, (long) (animationInterval * 1000));
    }

    void addTicker(CCNode node) {
        if (!tickers.contains(node)) {
            tickers.add(node);
        }
    }

    private void mainLoop() {
        ArrayList<Runnable> changes = new ArrayList<Runnable>(pending);
        pending.clear();
        for (Runnable change : changes) {
            change.run();
        }
        for (CCNode node : new ArrayList<CCNode>(tickers)) {
            if (node.idle()) {
                tickers.remove(node);
            } else if (node.isRunning) {
                // Each node gets the set interval as dt, not the measured time since the last
                // frame as in the engine's director.
                node.tick((float) animationInterval);
            }
        }
    }
}
