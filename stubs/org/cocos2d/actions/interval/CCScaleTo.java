/* Stand-in for the cocos2d-android engine (not served by any registry here); written from the game's calls. */
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCScaleTo extends CCFiniteTimeAction {
    private final float endScaleX, endScaleY;
    private float startScaleX, startScaleY;

    private CCScaleTo(float duration, float sx, float sy) {
        super(duration);
        endScaleX = sx;
        endScaleY = sy;
    }

    public static CCScaleTo action(float duration, float s) {
        return new CCScaleTo(duration, s, s);
    }

    public static CCScaleTo action(float duration, float sx, float sy) {
        return new CCScaleTo(duration, sx, sy);
    }

    @Override
    public void start(CCNode node) {
        super.start(node);
        startScaleX = node.getScaleX();
        startScaleY = node.getScaleY();
    }

    @Override
    protected void update(float t) {
        target.setScaleX(startScaleX + (endScaleX - startScaleX) * t);
        target.setScaleY(startScaleY + (endScaleY - startScaleY) * t);
    }
}
