/*
 * Places a coin background at the centre and a buy button near the bottom, then pops the layer in
 * by scaling from 0.1 up to 1.25 and back to 1.0 over 0.2 seconds. Pressing the button tells the
 * parent home layer to close the box, and then the layer clears its children and removes itself.
 */
package com.velrevex.fallingstar.Layer;

import com.velrevex.fallingstar.common.Macros;

import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCSprite;

public class FFCoinLayer extends CCLayer {

    public FFCoinLayer() {

        CCSprite spCoinBG = CCSprite.sprite("coins.png");
        Macros.LOCATE_NODE_CENTER(this, spCoinBG);

        CCMenuItemImage itemBuy = CCMenuItemImage.item("buy_normal.png", "buy_press.png",
                this, "btnBuyCoin");
        Macros.CORRECT_SCALE(itemBuy);

        CCMenu mnBuy = CCMenu.menu(itemBuy);
        mnBuy.setPosition(Macros.m_szWindow.width / 2, 60 * Macros.m_szScale.height);
        addChild(mnBuy);

        // zoom effect

        setScale(0.1f);
        runAction(CCSequence.actions(CCScaleTo.action(0.1f, 1.25f), CCScaleTo.action(0.1f, 1.0f)));
    }

    public void btnBuyCoin(Object sender) {
        // The cast assumes this layer was added directly to an FFHomeLayer.
        FFHomeLayer homeLayer = (FFHomeLayer) this.getParent();
        homeLayer.closeCoinbox();

        // clear self
        removeAllChildren(true);
        removeSelf();
    }
}
