/* Stand-in for the WiEngine game engine (com.wiyun.engine), written from this project's calls. */
package com.wiyun.engine.nodes;

import com.wiyun.engine.types.WYColor3B;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.io.InputStream;

/**
 * A text; its size is the text measured at the font size (with java.awt, as the host's graphics
 * don't measure text), wrapped to the line width when > 0.
 */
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

    private Font font() {
        Font font = new Font(Font.SANS_SERIF, Font.PLAIN, 1);
        if (fontPath != null)
            try (InputStream in = Director.getInstance().getContext().getAssets().open(fontPath)) {
                font = Font.createFont(Font.TRUETYPE_FONT, in);
            } catch (Exception e) {
                throw new RuntimeException("font not found: " + fontPath, e);
            }
        return font.deriveFont(fontSize);
    }

    private void measure() {
        Font font = font();
        FontRenderContext frc = new FontRenderContext(null, true, true);
        float w = 0;
        int lines = 0;
        for (String para : text.split("\n", -1)) {
            String line = "";
            for (String word : para.split(" ")) {
                String next = line.isEmpty() ? word : line + " " + word;
                if (lineWidth > 0 && !line.isEmpty() && font.getStringBounds(next, frc).getWidth() > lineWidth) {
                    w = Math.max(w, (float) font.getStringBounds(line, frc).getWidth());
                    lines++;
                    line = word;
                } else {
                    line = next;
                }
            }
            w = Math.max(w, (float) font.getStringBounds(line, frc).getWidth());
            lines++;
        }
        setContentSize(w, lines * font.getLineMetrics("Ag", frc).getHeight());
    }
}
