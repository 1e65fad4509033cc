/* Stand-in for the cocos2d-android engine (not served by any registry here); written from the game's calls. */
package org.cocos2d.nodes;

import android.graphics.Paint;
import android.graphics.Typeface;

import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

/** A text; its size is the text measured in its font, or the dimensions it was made with. */
public class CCLabel extends CCNode {
    public enum TextAlignment {
        LEFT, CENTER, RIGHT
    }

    private final Paint paint = new Paint();
    private final CGSize dimensions;
    private String string;

    private CCLabel(String string, CGSize dimensions, String fontName, float fontSize) {
        this.dimensions = dimensions;
        anchor = 0.5f;
        paint.setTypeface(Typeface.create(fontName, Typeface.NORMAL));
        paint.setTextSize(fontSize);
        setString(string);
    }

    public static CCLabel makeLabel(String string, String fontName, float fontSize) {
        return new CCLabel(string, null, fontName, fontSize);
    }

    public static CCLabel makeLabel(String string, CGSize dimensions, TextAlignment alignment,
            String fontName, float fontSize) {
        // The alignment is ignored, while the engine's label lays out its text with it.
        return new CCLabel(string, dimensions, fontName, fontSize);
    }

    public void setString(String string) {
        this.string = string;
        contentSize = dimensions != null ? dimensions
                : CGSize.make(paint.measureText(string), paint.getFontSpacing());
    }

    public String getString() {
        return string;
    }

    /** Nothing is drawn, so the colour is not kept. */
    public void setColor(ccColor3B color) {
    }
}
