/* Stand-in for the cocos2d-android engine (not served by any registry here); written from the game's calls. */
package org.cocos2d.menus;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGSize;

/** A button: shows its normal image, or its selected image while pressed. */
public class CCMenuItemImage extends CCNode {
    public final Object target;
    public final String selector;
    private CCSprite normalImage, selectedImage;
    private boolean isSelected;

    private CCMenuItemImage(Object target, String selector) {
        this.target = target;
        this.selector = selector;
        anchor = 0.5f;
    }

    /** Activating the item calls target's public method {@code selector(Object sender)}. */
    public static CCMenuItemImage item(String normal, String selected, Object target,
            String selector) {
        CCMenuItemImage item = new CCMenuItemImage(target, selector);
        item.setNormalImage(CCSprite.sprite(normal));
        item.setSelectedImage(CCSprite.sprite(selected));
        return item;
    }

    public void setNormalImage(CCSprite image) {
        if (normalImage != null) {
            removeChild(normalImage, true);
        }
        normalImage = image;
        CGSize size = image.getContentSize();
        contentSize = CGSize.make(size.width, size.height);
        show(image);
    }

    public void setSelectedImage(CCSprite image) {
        if (selectedImage != null) {
            removeChild(selectedImage, true);
        }
        selectedImage = image;
        show(image);
    }

    private void show(CCSprite image) {
        image.setPosition(contentSize.width / 2, contentSize.height / 2);
        addChild(image);
        setSelected(isSelected);
    }

    void setSelected(boolean selected) {
        isSelected = selected;
        normalImage.setVisible(!selected || selectedImage == null);
        if (selectedImage != null) {
            selectedImage.setVisible(selected);
        }
    }

    void activate() {
        invoke(target, selector, Object.class, this);
    }
}
