/*
 * Shows a full-screen no-data image chosen by the stored default language. The constructor sets up
 * the record store, lets the first setting pick the CH or English image, and draws it to the
 * off-screen buffer and flushes it once.
 */
package viewer;

import actions.settings.Setting;
import actions.settings.SettingByRMS;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import net.zenbevel.component.KGameCanvas;

public class ErrorPage extends KGameCanvas {

	public ErrorPage(String canvasId) {
		super(canvasId);
		Image[] Imgs = new Image[1];
		SettingByRMS s = SettingByRMS.getInstance();
		s.InitRecordStore(s.checkSetting().length);
		Setting[] setting = s.checkSetting();
		try {
			if (setting[0].getDefaultLang().equals("CH")) {
				Imgs[0] = Image.createImage("/hsbc_nodata.gif");
			} else {
				Imgs[0] = Image.createImage("/hsbc_nodata_en.gif");
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		Graphics g = this.getGraphics();
		g.drawImage(Imgs[0], 0, 0, Graphics.TOP | Graphics.LEFT);
		flushGraphics();
	}

}
