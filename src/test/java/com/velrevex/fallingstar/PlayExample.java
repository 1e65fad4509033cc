/*
 * Prints what the game shows after startup. It sets up the activity, idles the main looper for
 * three seconds, and prints the simple class name of the running scene's first child. A
 * depth-first walk then prints, indented beneath it, the selector of every CCMenuItemImage found
 * under that layer.
 */
package com.velrevex.fallingstar;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Not a test: starts the game in its host (Robolectric), runs three seconds of frames and prints
 * what the screen holds. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayExample {

    @Test
    public void play() {
        Robolectric.buildActivity(FruitFall.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // get(0) expects the scene to hold a layer by now; an empty child list would throw here.
        CCNode layer = CCDirector.sharedDirector().getRunningScene().getChildren().get(0);
        System.out.println("screen: " + layer.getClass().getSimpleName());
        printButtons(layer);
    }

    private static void printButtons(CCNode node) {
        for (CCNode child : node.getChildren()) {
            if (child instanceof CCMenuItemImage) {
                System.out.println("  button: " + ((CCMenuItemImage) child).selector);
            }
            // Recurses into every child, because menu items sit inside menus rather than directly
            // under the layer.
            printButtons(child);
        }
    }
}
