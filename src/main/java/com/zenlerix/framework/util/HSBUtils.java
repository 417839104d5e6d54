package com.zenlerix.framework.util;

import com.wiyun.engine.filters.ColorMatrix;

/**
 * Hue, saturation and brightness steps for a ColorMatrix. Each step builds a 4x5 matrix (rows R,
 * G, B, A; the fifth column is an offset on the 0..1 channel scale) and post-concatenates it.
 */
public class HSBUtils {

    // Luminance weights of R, G and B.
    private static final float LUM_R = 0.213f;
    private static final float LUM_G = 0.715f;
    private static final float LUM_B = 0.072f;

    /** Rotates the hue by degrees (-180..180); 0 leaves the colours unchanged. */
    public static void adjustHue(ColorMatrix cm, int degrees) {
        double a = Math.toRadians(degrees);
        float cos = (float) Math.cos(a);
        float sin = (float) Math.sin(a);
        float[] m = new float[] {
                LUM_R + cos * (1 - LUM_R) - sin * LUM_R,
                LUM_G - cos * LUM_G - sin * LUM_G,
                LUM_B - cos * LUM_B + sin * (1 - LUM_B), 0, 0,
                LUM_R - cos * LUM_R + sin * 0.143f,
                LUM_G + cos * (1 - LUM_G) + sin * 0.140f,
                LUM_B - cos * LUM_B - sin * 0.283f, 0, 0,
                LUM_R - cos * LUM_R - sin * (1 - LUM_R),
                LUM_G - cos * LUM_G + sin * LUM_G,
                LUM_B + cos * (1 - LUM_B) + sin * LUM_B, 0, 0,
                0, 0, 0, 1, 0 };
        cm.postConcat(ColorMatrix.make(m));
    }

    /** Saturation change in percent (-100..100): -100 gives grey, 0 leaves the colours unchanged. */
    public static void adjustSaturation(ColorMatrix cm, int value) {
        float s = 1 + value / 100f;
        float r = LUM_R * (1 - s);
        float g = LUM_G * (1 - s);
        float b = LUM_B * (1 - s);
        float[] m = new float[] {
                r + s, g, b, 0, 0,
                r, g + s, b, 0, 0,
                r, g, b + s, 0, 0,
                0, 0, 0, 1, 0 };
        cm.postConcat(ColorMatrix.make(m));
    }

    /** Brightness change in percent (-100..100), added to R, G and B; 0 leaves them unchanged. */
    public static void adjustBrightness(ColorMatrix cm, int value) {
        float v = value / 100f;
        float[] m = new float[] {
                1, 0, 0, 0, v,
                0, 1, 0, 0, v,
                0, 0, 1, 0, v,
                0, 0, 0, 1, 0 };
        cm.postConcat(ColorMatrix.make(m));
    }
}
