/*
 * Declares one callback that receives a boolean telling whether sound is open.
 */
package com.zenlerix.framework.app.base;

public interface SoundChangeListener {

	public void soundChange(boolean isOpenSound);
}
