package com.zenlerix.framework.util;

import com.wiyun.engine.filters.ColorMatrix;
import com.wiyun.engine.filters.ColorMatrixColorFilter;
import com.wiyun.engine.opengl.Texture2D;

public class HSVUtils {


	/**
	 * 
	 * @param texture 需要进行色相变换的Texture2D
	 * @param HSV {Hue，Saturation，Value}
	 * @return    已变换色相的Texture2D
	 */
	public static Texture2D applyHSB(Texture2D texture,float[] HSV) {

		ColorMatrix colorMatrix = ColorMatrix.make();

		// Each component is cast to int before use, so fractions are dropped: 12.7 becomes 12.
		HSBUtils.adjustHue(colorMatrix, (int)HSV[0]);
		HSBUtils.adjustSaturation(colorMatrix, (int)HSV[1]);
		HSBUtils.adjustBrightness(colorMatrix, (int)HSV[2]);

		ColorMatrixColorFilter colorMatrixColorFilter = ColorMatrixColorFilter.make(colorMatrix);

		texture.autoRelease();
		texture.setColorFilter(colorMatrixColorFilter); // then set this color filter
		
		texture.applyFilter();		// do the final color filtering

		// The filter is applied to the passed texture itself, and that same object is returned.
		return texture;
	}

}
