/* Stand-in for the cocos2d-android engine (not served by any registry here); written from the game's calls. */
package org.cocos2d.types;

public class ccVertex2F {
    public float x, y;

    public void setCGPoint(CGPoint p) {
        x = p.x;
        y = p.y;
    }

    public CGPoint getCGPoint() {
        return CGPoint.ccp(x, y);
    }
}
