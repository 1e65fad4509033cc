/* Stand-in for the cocos2d-android engine (not served by any registry here); written from the game's calls. */
package org.cocos2d.opengl;

import android.graphics.BitmapFactory;

import org.cocos2d.nodes.CCDirector;

import java.io.IOException;
import java.io.InputStream;

/** An image of the app's assets: its name and its size, read from the file. */
public class CCTexture2D {
    public final String name;
    public final int width, height;

    public CCTexture2D(String name) {
        this.name = name;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the image size is read; no pixels are decoded or sent to OpenGL, unlike the engine.
        options.inJustDecodeBounds = true;
        try {
            InputStream in = CCDirector.sharedDirector().getActivity().getAssets().open(name);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
        } catch (IOException e) {
            throw new RuntimeException("missing image " + name, e);
        }
        width = options.outWidth;
        height = options.outHeight;
    }
}
