/* Stand-in for the cocos2d-android engine (not served by any registry here); written from the game's calls. */
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGRect;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Named frames read from a plist asset: each frame's key and its rectangle "{{x,y},{w,h}}", and
 * the texture under metadata's textureFileName.
 */
public class CCSpriteFrameCache {
    private static final CCSpriteFrameCache sharedCache = new CCSpriteFrameCache();
    private static final Pattern FRAME = Pattern.compile(
            "<key>([^<]+)</key>\\s*<dict>\\s*<key>frame</key>\\s*"
                    + "<string>\\{\\{(\\d+),(\\d+)\\},\\{(\\d+),(\\d+)\\}\\}</string>");
    private static final Pattern TEXTURE = Pattern.compile(
            "<key>textureFileName</key>\\s*<string>([^<]+)</string>");

    private final HashMap<String, CCSpriteFrame> frames = new HashMap<String, CCSpriteFrame>();

    public static CCSpriteFrameCache sharedSpriteFrameCache() {
        return sharedCache;
    }

    public void addSpriteFrames(String plist) {
        String text;
        try {
            InputStream in = CCDirector.sharedDirector().getActivity().getAssets().open(plist);
            text = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            in.close();
        } catch (IOException e) {
            throw new RuntimeException("missing sprite frames " + plist, e);
        }
        Matcher texture = TEXTURE.matcher(text);
        texture.find();
        CCTexture2D image = new CCTexture2D(texture.group(1));
        // Only rectangles written as four whole numbers are read, keyed by frame name; the
        // engine's loader also reads each frame's offset, rotation and original size, which this
        // stub drops.
        Matcher m = FRAME.matcher(text);
        while (m.find()) {
            frames.put(m.group(1), new CCSpriteFrame(image, CGRect.make(Float.parseFloat(m.group(2)),
                    Float.parseFloat(m.group(3)), Float.parseFloat(m.group(4)),
                    Float.parseFloat(m.group(5)))));
        }
    }

    public CCSpriteFrame spriteFrameByName(String name) {
        return frames.get(name);
    }

    public void removeSpriteFrames() {
        frames.clear();
    }

    public void removeSpriteFrame(String name) {
        frames.remove(name);
    }
}
