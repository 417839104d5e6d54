/* Stand-in for the WiEngine game engine (com.wiyun.engine), written from this project's calls. */
package com.wiyun.engine.filters;

import com.wiyun.engine.utils.BaseWYObject;

/**
 * A 4x5 colour matrix on channel values from 0 to 1: out = M x (r, g, b, a, 1), clamped.
 * Row-major, 20 values; the fifth column holds the offsets.
 */
public class ColorMatrix extends BaseWYObject {
    private final float[] m = new float[20];

    protected ColorMatrix() {
        m[0] = m[6] = m[12] = m[18] = 1;
    }

    /** The identity matrix. */
    public static ColorMatrix make() {
        return new ColorMatrix();
    }

    public static ColorMatrix make(float[] values) {
        ColorMatrix cm = new ColorMatrix();
        cm.set(values);
        return cm;
    }

    public void set(float[] values) {
        System.arraycopy(values, 0, m, 0, 20);
    }

    public float[] getArray() {
        return m.clone();
    }

    /** Reads the colour as Y, U, V (U and V centred on 0.5) and turns it into R, G, B. */
    public void setYUV2RGB() {
        set(new float[] {
                1, 0, 1.402f, 0, -0.701f,
                1, -0.344136f, -0.714136f, 0, 0.529136f,
                1, 1.772f, 0, 0, -0.886f,
                0, 0, 0, 1, 0 });
    }

    /** Makes this "apply this, then post": this = post x this. */
    public void postConcat(ColorMatrix post) {
        float[] p = post.m, r = new float[20];
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 5; j++) {
                float v = j == 4 ? p[i * 5 + 4] : 0;
                for (int k = 0; k < 4; k++)
                    v += p[i * 5 + k] * m[k * 5 + j];
                r[i * 5 + j] = v;
            }
        }
        set(r);
    }
}
