/* Stand-in for the cocos2d-android engine (not served by any registry here); written from the game's calls. */
package org.cocos2d.events;

import android.view.MotionEvent;

import org.cocos2d.layers.CCLayer;

import java.util.ArrayList;

/**
 * Hands touches to layers, lowest priority number first. A targeted delegate gets the touch only
 * when its ccTouchesBegan claims it, and one that swallows keeps it from those after it; a
 * standard delegate gets every touch that reaches it.
 */
public class CCTouchDispatcher {
    private static final CCTouchDispatcher sharedDispatcher = new CCTouchDispatcher();

    private static class Handler {
        CCLayer delegate;
        int priority;
        boolean swallows, targeted;
    }

    private final ArrayList<Handler> handlers = new ArrayList<Handler>();
    private final ArrayList<Handler> claimed = new ArrayList<Handler>();

    public static CCTouchDispatcher sharedDispatcher() {
        return sharedDispatcher;
    }

    public void addTargetedDelegate(CCLayer delegate, int priority, boolean swallows) {
        add(delegate, priority, swallows, true);
    }

    public void addDelegate(CCLayer delegate, int priority) {
        add(delegate, priority, false, false);
    }

    private void add(CCLayer delegate, int priority, boolean swallows, boolean targeted) {
        Handler h = new Handler();
        h.delegate = delegate;
        h.priority = priority;
        h.swallows = swallows;
        h.targeted = targeted;
        int i = 0;
        while (i < handlers.size() && handlers.get(i).priority <= priority) {
            i++;
        }
        handlers.add(i, h);
    }

    public void removeDelegate(CCLayer delegate) {
        for (Handler h : new ArrayList<Handler>(handlers)) {
            if (h.delegate == delegate) {
                handlers.remove(h);
                claimed.remove(h);
            }
        }
    }

    /**
     * Moves are not passed on, and a cancel only drops the claims without calling
     * ccTouchesCancelled; the engine's dispatcher passes on both.
     */
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                claimed.clear();
                // Targeted and standard delegates share one priority order here, while the engine
                // offers a touch to every targeted delegate before any standard one.
                for (Handler h : new ArrayList<Handler>(handlers)) {
                    if (h.delegate.ccTouchesBegan(event) || !h.targeted) {
                        claimed.add(h);
                        if (h.swallows) {
                            break;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                for (Handler h : new ArrayList<Handler>(claimed)) {
                    if (handlers.contains(h)) {
                        h.delegate.ccTouchesEnded(event);
                    }
                }
                claimed.clear();
                break;
            case MotionEvent.ACTION_CANCEL:
                claimed.clear();
                break;
        }
        return true;
    }
}
