/*
 * Turns positions on the logical screen into window pixels by multiplying by m_szScale, and wraps
 * layers in scenes for the shared director. The size fields stay null until FruitFall.onCreate
 * sets them, so every scaling or placement helper must run after that. Screens change in three
 * ways: pushed on top, replaced through a named transition class, or replaced with a colour fade.
 */
package com.velrevex.fallingstar.common;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

/**
 * Screen sizes and helpers. The layers' numbers are written for the logical 320x480 portrait
 * screen; m_szScale turns them into window pixels. FruitFall sets the sizes at start.
 */
public class Macros {
    public static CGSize m_szWindow;
    public static final CGSize m_szLogical = CGSize.make(320, 480);
    public static CGSize m_szScale;

    public static void CORRECT_SCALE(CCNode node) {
        node.setScaleX(m_szScale.width);
        node.setScaleY(m_szScale.height);
    }

    // The LOCATE_ helpers scale the node to the window and place it; POSITION_NODE only places.
    public static void LOCATE_NODE_CENTER(CCNode node) {
        // The logical centre is 160,240, which LOCATE_NODE then scales; on a 640x960 window the
        // node lands at 320,480.
        LOCATE_NODE(node, m_szLogical.width / 2, m_szLogical.height / 2);
    }

    public static void LOCATE_NODE_CENTER(CCNode layer, CCNode node) {
        LOCATE_NODE_CENTER(node);
        layer.addChild(node);
    }

    public static void LOCATE_NODE_RATIO(CCNode layer, CCNode node, float rx, float ry) {
        // rx and ry are fractions of the logical screen: 0.5 and 0.25 place the node at 160,120
        // before scaling.
        LOCATE_NODE(node, m_szLogical.width * rx, m_szLogical.height * ry);
        layer.addChild(node);
    }

    public static void LOCATE_NODE(CCNode node, float x, float y) {
        // Each axis is scaled separately, so a node stretches when the window's aspect ratio
        // differs from 2:3.
        CORRECT_SCALE(node);
        POSITION_NODE(node, x, y);
    }

    public static void POSITION_NODE(CCNode node, float x, float y) {
        node.setPosition(x * m_szScale.width, y * m_szScale.height);
    }

    public static CCLabel MAKE_LABEL(String text, String font, float size) {
        return CCLabel.makeLabel(text, font, size);
    }

    public static CCScene SCENE(CCNode layer) {
        CCScene scene = new CCScene();
        scene.addChild(layer);
        return scene;
    }

    public static void PUSH_LAYER(CCNode layer) {
        CCDirector.sharedDirector().pushScene(SCENE(layer));
    }

    public static void REPLACE_LAYER_WITH_TRANS(CCNode layer, CCNode newLayer,
            Class<? extends CCScene> transitionClass, float duration) {
        try {
            // The class must have a static transition(float, CCScene) method, as the cocos2d
            // transition classes do; invoke gets null as its target because the method is static.
            CCScene transition = (CCScene) transitionClass.getMethod("transition", float.class,
                    CCScene.class).invoke(null, duration, SCENE(newLayer));
            CCDirector.sharedDirector().replaceScene(transition);
        } catch (ReflectiveOperationException e) {
            // A class without that method, or one whose method throws, ends as an
            // IllegalArgumentException carrying the class name.
            throw new IllegalArgumentException(transitionClass.getName(), e);
        }
    }

    public static void REPLACE_LAYER_WITH_FADE(CCNode layer, CCNode newLayer, float duration,
            ccColor3B color) {
        CCDirector.sharedDirector().replaceScene(
                CCFadeTransition.transition(duration, SCENE(newLayer), color));
    }
}
