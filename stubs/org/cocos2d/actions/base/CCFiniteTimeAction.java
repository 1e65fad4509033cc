/* Stand-in for the cocos2d-android engine (not served by any registry here); written from the game's calls. */
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

/** An action on a node that lasts a given time, stepped by the director's frames. */
public abstract class CCFiniteTimeAction {
    protected final float duration;
    protected float elapsed;
    protected CCNode target;

    protected CCFiniteTimeAction(float duration) {
        this.duration = duration;
    }

    public void start(CCNode node) {
        target = node;
        elapsed = 0;
    }

    /**
     * Counts dt from the first step, while the engine's interval actions treat that first step as
     * time 0.
     */
    public void step(float dt) {
        elapsed += dt;
        update(duration <= 0 ? 1 : Math.min(1, elapsed / duration));
    }

    public boolean isDone() {
        return elapsed >= duration;
    }

    /** Applies the action at time t, from 0 at the start to 1 at the end. */
    protected abstract void update(float t);
}
