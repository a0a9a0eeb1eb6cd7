/*
 * Starts the application on first launch. It registers with the action controller, loads message
 * text, builds the HK and MA map canvases through the factory and stores both in DataPool with the
 * area selection. It then centres the HK map on fixed 84 longitude/latitude coordinates and shows
 * it as the first screen on the screen stack. If the area lookup fails, an error page is shown
 * instead.
 */
package com.quanotec.javamap.entry;

import com.quanotec.javamap.map.MapCanvas;
import com.quanotec.javamap.map.MapCanvasFactory;
import com.quanotec.javamap.map.MapLV1Canvas;
import com.quanotec.javamap.map.NullAreaException;
import com.quanotec.javamap.util.DataPool;

import java.util.Stack;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import net.zenbevel.ActionController;
import net.zenbevel.common.MsgResource;
import net.zenbevel.component.KErrorPage;

/******************************
 * JavaMap Project
 * Midlet类，系统的entry point
 *****************************/
public class MapMIDlet extends MIDlet {

	public void destroyApp(boolean unconditional) throws MIDletStateChangeException {
	}

	protected void pauseApp() {
	}

	protected void startApp() throws MIDletStateChangeException {
		if (Display.getDisplay(this).getCurrent() != null) {
			return;//暂停后恢复运行：保留原来的画面和数据
		}
		ActionController actionController = ActionController.getInstance(true);
		actionController.registerViewer(this);//添加当前midlet为图层监听者
		MsgResource.getInstance().loadRes();//加载提示语言

		DataPool.setAttribute("area", "HK");//保存创建地图类型信息
		DataPool.setAttribute("currentArea", "HK");

		MapCanvasFactory mapCF = new MapCanvasFactory();
		MapCanvas mapCanvas = mapCF.createMapCanvas("HK");
		DataPool.setAttribute("HKmap", mapCanvas);
		// The MA canvas is built now but not shown; it stays in DataPool under "MAmap" until
		// something else fetches it.
		DataPool.setAttribute("MAmap", mapCF.createMapCanvas("MA"));
		
		if (mapCanvas instanceof MapLV1Canvas) {
			//如果是第一级别地图，设置地图中心点（84经纬度）
			((MapLV1Canvas) mapCanvas).setCusorBy84(114.168778, 22.297047);
		}
		
		//指定要显示的初始地图区域
		try {
			// Coordinates go longitude first, then latitude, in the same order as the setCusorBy84
			// call above.
			mapCanvas.showMapBy84(114.168778, 22.297047);//香港
		} catch (NullAreaException e) {
			e.printStackTrace();
			StringBuffer sb = new StringBuffer();
			sb.append(e.toString());
			System.err.println(sb.toString());
			Form f = new KErrorPage("[ERROR]", sb.toString());
			Display.getDisplay(this).setCurrent(f);
			// Returning here leaves the map off SCREENSTACK and not displayed, so the error page
			// is the only screen.
			return;
		}

		((Stack) DataPool.getAttribute("SCREENSTACK")).push(mapCanvas);//区域图为画面栈的第一个画面（主選單返回此处）
		Display.getDisplay(this).setCurrent(mapCanvas);
	}

}
