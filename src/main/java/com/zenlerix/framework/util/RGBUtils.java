/*
 * Tints a texture with one color: applyRGB starts a ColorMatrix, adjustRGB appends a
 * constant-color matrix, and the filter is applied to a clone rather than to texture2d.
 */
package com.zenlerix.framework.util;

import com.wiyun.engine.filters.ColorMatrix;
import com.wiyun.engine.filters.ColorMatrixColorFilter;
import com.wiyun.engine.opengl.Texture2D;

/**
 * Rgb变换工具类
 */
public class RGBUtils {

	/**
	 * 根据rgb调整图片色值
	 * @param texture2d 需要进行色相变换的Texture2D
	 * @param RGB {R,G,B}原始r,g,b
	 * @return    已变换色相的Texture2D
	 */
	public static Texture2D applyRGB(Texture2D texture2d, float[] RGB) {
		ColorMatrix cm = ColorMatrix.make();
		cm.setYUV2RGB();

		RGBUtils.adjustRGB(cm, RGB);

		ColorMatrixColorFilter colorMatrixColorFilter = ColorMatrixColorFilter.make(cm);

		Texture2D colored=texture2d.clone(1);
		colored.setColorFilter(colorMatrixColorFilter); // then set this color filter
				
		colored.applyFilter();		// do the final color filtering
		colored.loadTexture();

		return colored;
	}
	
	private static void adjustRGB(ColorMatrix cm, float[] RGB) {
		if (RGB == null || RGB.length < 3) return;
		float r = RGB[0] / 255f;
		float g = RGB[1] / 255f;
		float b = RGB[2] / 255f;
		// The color rows are zero except for their offsets, so output red, green and blue are r, g
		// and b whatever the input, and alpha passes through. For example, {255,128,0} gives 1,
		// about 0.502, and 0.
		float[] matrix = new float[]{
				0, 0, 0, 0, r,
				0, 0, 0, 0, g,
				0, 0, 0, 0, b,
				0, 0, 0, 1, 0
		};
		cm.postConcat(ColorMatrix.make(matrix));
	}



}
