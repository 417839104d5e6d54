/*
 * Sets the application-wide platform code, version and package name, and the background, button
 * and text width the framework's dialog factory uses.
 */
package com.selratra.android_isalon;

import com.zenlerix.framework.app.base.BaseApplication;
import com.zenlerix.framework.widget.MKDialogFactory;

import java.util.ArrayList;

public class NailApplication extends BaseApplication
{
	public static ArrayList<float[]> RGB = null;
	public interface Sounds{
		String SOUND_HOME="sound/menu.mp3";    //主界面背景音乐
		String SOUND_GAME="sound/play.mp3";   //游戏界面背景音乐
	}
	@Override
	public void onCreate()
	{
		// Assigned before super.onCreate(), so any use of them there sees these values; 32 matches
		// the code NailActivity passes to setPlatformCode.
		PLATFORM = 32;

		VERSION = 7;
		super.onCreate();
		
		appPackageName = "com.selratra.android_isalon";
		  
		MKDialogFactory.getInstance().setBgId(R.drawable.nail_popup); 
		MKDialogFactory.getInstance().setBtnId(R.drawable.dialog_nail_btn);
		MKDialogFactory.getInstance().setDialog_text_width(360);
	}
}
