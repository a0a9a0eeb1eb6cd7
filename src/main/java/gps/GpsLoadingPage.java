package gps;

import com.quanotec.javamap.util.DataLoader;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import net.zenbevel.common.MsgResource;

/**
 * Full-screen white canvas with the loading image at the top and the alert text centred below it.
 */
public class GpsLoadingPage extends Canvas {

	private String alertStr;

	public GpsLoadingPage(String s) {
		alertStr = s;
	}

	protected void paint(Graphics g) {
		MsgResource msgRes = MsgResource.getInstance();
		String lang = "CN";
		if (msgRes.getMsg("LANG").equals("English"))
			lang = "CN";
		else
			lang = "EN";
		DataLoader loader = DataLoader.getInstance();
		Image titleImg = loader.loadImage("/HSBCIMAGES/" + lang
				+ "/loadgps.img");
		g.setColor(0xffffff);
		g.fillRect(0, 0, getWidth(), this.getHeight());

		g.drawImage(titleImg, getWidth() / 2, 0, Graphics.TOP | Graphics.HCENTER);
		g.setColor(0);
		g.drawString(alertStr, getWidth() / 2, this.getHeight() / 2, Graphics.TOP
				| Graphics.HCENTER);
	}

	/**
	 * Replaces the alert text and requests a repaint.
	 */
	public void drawString(String s) {
		alertStr = s;
		repaint();
	}
}
