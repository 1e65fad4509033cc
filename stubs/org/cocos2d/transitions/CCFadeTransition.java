/* Stand-in for the cocos2d-android engine (not served by any registry here); written from the game's calls. */
package org.cocos2d.transitions;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.ccColor3B;

/** Stands between two scenes for its duration, then hands over to the new scene. */
public class CCFadeTransition extends CCScene {
    private final CCScene inScene;
    private final float duration;
    private float elapsed;

    private CCFadeTransition(float duration, CCScene scene) {
        this.duration = duration;
        inScene = scene;
        schedule("step");
    }

    public static CCFadeTransition transition(float duration, CCScene scene) {
        return new CCFadeTransition(duration, scene);
    }

    /**
     * The color is ignored and no fade is drawn; the scene simply switches once the duration has
     * passed.
     */
    public static CCFadeTransition transition(float duration, CCScene scene, ccColor3B color) {
        return new CCFadeTransition(duration, scene);
    }

    public void step(float dt) {
        elapsed += dt;
        if (elapsed >= duration) {
            unschedule("step");
            CCDirector.sharedDirector().replaceScene(inScene);
        }
    }
}
