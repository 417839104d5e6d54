/* Stand-in for the WiEngine game engine (com.wiyun.engine), written from this project's calls. */
package com.wiyun.engine.nodes;

import android.graphics.Paint;
import android.graphics.Typeface;

import com.wiyun.engine.types.WYColor3B;

/** A text; its size is the text measured at the font size, wrapped to the line width when > 0. */
public class Label extends Node {
    private String text;
    private final float fontSize;
    private final String fontPath;
    private final float lineWidth;

    protected Label(String text, float fontSize, String fontPath, float lineWidth) {
        this.fontSize = fontSize;
        this.fontPath = fontPath;
        this.lineWidth = lineWidth;
        setText(text);
    }

    public static Label make(String text, float fontSize) {
        return new Label(text, fontSize, null, 0);
    }

    /** fontPath is an asset path; smooth and alignment only matter for drawing. */
    public static Label make(String text, float fontSize, String fontPath, boolean smooth, float lineWidth,
            int alignment) {
        return new Label(text, fontSize, fontPath, lineWidth);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        measure();
    }

    /** Nothing is drawn, so the colour is not kept. */
    public void setColor(WYColor3B color) {
    }

    private void measure() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(fontSize);
        if (fontPath != null)
            paint.setTypeface(Typeface.createFromAsset(Director.getInstance().getContext().getAssets(), fontPath));
        float w = 0;
        int lines = 0;
        for (String para : text.split("\n", -1)) {
            String line = "";
            for (String word : para.split(" ")) {
                String next = line.isEmpty() ? word : line + " " + word;
                if (lineWidth > 0 && !line.isEmpty() && paint.measureText(next) > lineWidth) {
                    w = Math.max(w, paint.measureText(line));
                    lines++;
                    line = word;
                } else {
                    line = next;
                }
            }
            w = Math.max(w, paint.measureText(line));
            lines++;
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        setContentSize(w, lines * (fm.descent - fm.ascent));
    }
}
