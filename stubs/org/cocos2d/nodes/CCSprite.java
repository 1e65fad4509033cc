/* Stand-in for the cocos2d-android engine (not served by any registry here); written from the game's calls. */
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class CCSprite extends CCNode {
    private final CCTexture2D texture;

    protected CCSprite(CCTexture2D texture, CGRect rect) {
        this.texture = texture;
        anchor = 0.5f;
        contentSize = CGSize.make(rect.size.width, rect.size.height);
    }

    public static CCSprite sprite(String file) {
        // Each call builds a new texture here, unlike cocos2d-android, which reuses one per file
        // through its shared texture cache.
        CCTexture2D texture = new CCTexture2D(file);
        return new CCSprite(texture, CGRect.make(0, 0, texture.width, texture.height));
    }

    public static CCSprite sprite(CCSpriteFrame frame) {
        return new CCSprite(frame.texture, frame.rect);
    }

    public static CCSprite sprite(CCTexture2D texture, CGRect rect) {
        return new CCSprite(texture, rect);
    }

    public CCTexture2D getTexture() {
        return texture;
    }
}
