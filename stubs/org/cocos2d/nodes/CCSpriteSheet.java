/* Stand-in for the cocos2d-android engine (not served by any registry here); written from the game's calls. */
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;

/** Holds sprites cut from one image. */
public class CCSpriteSheet extends CCNode {
    private final CCTexture2D texture;

    private CCSpriteSheet(CCTexture2D texture) {
        this.texture = texture;
    }

    public static CCSpriteSheet spriteSheet(String file) {
        // Each call loads a new texture, where the engine shares one through its texture cache.
        return new CCSpriteSheet(new CCTexture2D(file));
    }

    public CCTexture2D getTexture() {
        return texture;
    }
}
