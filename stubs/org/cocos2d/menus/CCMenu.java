/* Stand-in for the cocos2d-android engine (not served by any registry here); written from the game's calls. */
package org.cocos2d.menus;

import android.view.MotionEvent;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

/**
 * Items placed around the menu's position. A touch that starts and ends on the same item
 * activates it; the menu claims and swallows touches on its items before the layers get them.
 */
public class CCMenu extends CCLayer {
    private CCMenuItemImage selectedItem;

    public static CCMenu menu(CCMenuItemImage... items) {
        // The menu stays at (0, 0), while the engine's menu starts at the centre of the window.
        CCMenu menu = new CCMenu();
        menu.isTouchEnabled = true;
        for (CCMenuItemImage item : items) {
            menu.addChild(item);
        }
        return menu;
    }

    public void alignItemsVertically(float padding) {
        float height = -padding;
        for (CCNode item : children) {
            height += item.getContentSize().height * item.getScaleY() + padding;
        }
        float y = height / 2;
        for (CCNode item : children) {
            float h = item.getContentSize().height * item.getScaleY();
            item.setPosition(0, y - h / 2);
            y -= h + padding;
        }
    }

    public void alignItemsHorizontally(float padding) {
        float width = -padding;
        for (CCNode item : children) {
            width += item.getContentSize().width * item.getScaleX() + padding;
        }
        float x = -width / 2;
        for (CCNode item : children) {
            float w = item.getContentSize().width * item.getScaleX();
            item.setPosition(x + w / 2, 0);
            x += w + padding;
        }
    }

    @Override
    public void registerWithTouchDispatcher() {
        CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, -128, true);
    }

    @Override
    public boolean ccTouchesBegan(MotionEvent event) {
        // No check is made of the menu's own visibility, which the engine's menu checks before it
        // takes a touch.
        selectedItem = itemForTouch(event);
        if (selectedItem != null) {
            selectedItem.setSelected(true);
        }
        return selectedItem != null;
    }

    @Override
    public boolean ccTouchesEnded(MotionEvent event) {
        CCMenuItemImage item = selectedItem;
        selectedItem = null;
        if (item != null) {
            item.setSelected(false);
            if (itemForTouch(event) == item) {
                item.activate();
            }
        }
        return true;
    }

    private CCMenuItemImage itemForTouch(MotionEvent event) {
        CGPoint p = convertTouchToNodeSpace(event);
        for (CCNode item : children) {
            if (item.getVisible() && CGRect.containsPoint(item.getBoundingBox(), p)) {
                return (CCMenuItemImage) item;
            }
        }
        return null;
    }
}
