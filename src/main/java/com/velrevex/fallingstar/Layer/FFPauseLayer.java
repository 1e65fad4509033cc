/*
 * Pause overlay drawn over the game: a background sprite and a centred resume/home menu. btnResume
 * and backPress cast the parent to FFGameLayer, resume it, then clear and detach this layer, so it
 * must be added as a child of an FFGameLayer.
 */
package com.velrevex.fallingstar.Layer;

import com.velrevex.fallingstar.common.Macros;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.ccColor3B;

public class FFPauseLayer extends CCLayer {
    public FFPauseLayer(){
        CCSprite spPauseBG = CCSprite.sprite("pause.png");
        Macros.LOCATE_NODE_CENTER(this, spPauseBG);
        //cocos menu
        CCMenuItemImage itemResume, itemReturn;
        CCMenu mnPause;
        itemResume = CCMenuItemImage.item("resume_normal.png", "resume_press.png", this, "btnResume");
        itemReturn = CCMenuItemImage.item("menu_normal.png", "menu_press.png", this, "btnReturn");

        Macros.CORRECT_SCALE(itemReturn);
        Macros.CORRECT_SCALE(itemResume);
        mnPause = CCMenu.menu(itemResume, itemReturn);
        // Unlike the game-over menu, this gap is scaled by the scale height.
        mnPause.alignItemsVertically(60 * Macros.m_szScale.height);
        mnPause.setPosition(Macros.m_szWindow.width / 2, Macros.m_szWindow.height / 2);

        addChild(mnPause);
    }

    public void btnResume(Object sender) {
        // A ClassCastException is thrown here if the layer was added to any parent that is not an
        // FFGameLayer.
        FFGameLayer gameLayer = (FFGameLayer) this.getParent();
        gameLayer.resumeGame();
        removeAllChildren(true);
        removeSelf();
    }

    public void btnReturn(Object sender) {
        // Fades through black for 0.75 seconds straight to the home layer, without resuming the
        // game first.
        Macros.REPLACE_LAYER_WITH_FADE(this, new FFHomeLayer(), 0.75f, ccColor3B.ccBLACK);
    }

    /**
     * Clears the children on exit too, so they are also removed when the scene is replaced.
     */
    public void onExit() {
        removeAllChildren(true);
        super.onExit();
    }

    public void backPress(){
        FFGameLayer gameLayer = (FFGameLayer) this.getParent();
        gameLayer.resumeGame();
        removeAllChildren(true);
        removeSelf();
    }
}
