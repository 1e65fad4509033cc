/* Stand-in for the cocos2d-android engine (not served by any registry here); written from the game's calls. */
package org.cocos2d.types;

public class CGPoint {
    public float x, y;

    public static CGPoint ccp(float x, float y) {
        CGPoint p = new CGPoint();
        p.set(x, y);
        return p;
    }

    public static CGPoint make(float x, float y) {
        return ccp(x, y);
    }

    public void set(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
