/* Stand-in for the WiEngine game engine (com.wiyun.engine), written from this project's calls. */
package com.wiyun.engine.filters;

import com.wiyun.engine.utils.BaseWYObject;

/** A colour filter made of a ColorMatrix; Texture2D.applyFilter() applies it to the pixels. */
public class ColorMatrixColorFilter extends BaseWYObject {
    private final ColorMatrix matrix;

    protected ColorMatrixColorFilter(ColorMatrix matrix) {
        this.matrix = matrix;
    }

    public static ColorMatrixColorFilter make(ColorMatrix matrix) {
        return new ColorMatrixColorFilter(matrix);
    }

    public ColorMatrix getColorMatrix() {
        return matrix;
    }
}
