/*
 * Sends the two marker commands declared here to private handlers. Commands are matched by object
 * identity, so only these exact static instances reach a handler and any other command is ignored.
 */
package com.quanotec.javamap.listener;

import com.quanotec.javamap.entry.MapMIDlet;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**********************************************************************
 * MapCommandListener
 * 地图命令Listener，提供 Command 执行功能。该类只负责执行功能。
 * Command 添加功能请写在各自的图层类中。
 **********************************************************************/
public class MapCommandListener implements CommandListener {
	
	//打开标记
	public static final Command SHOWONMAP = new Command("打開標記",
			Command.HELP, 5);
	//关闭标记
	public static final Command CLOSEONMAP = new Command("關閉標記",
			Command.HELP, 5);

	public MapCommandListener(MapMIDlet controller) {
	}

	/**
	 * commandAction
	 * (non-Javadoc)
	 * @see javax.microedition.lcdui.CommandListener#commandAction(javax.microedition.lcdui.Command, javax.microedition.lcdui.Displayable)
	 */
	public void commandAction(Command cmd, Displayable display) {
		// The == test means a new Command with the same label, type and priority would not match;
		// screens must add these shared constants.
		if (cmd == SHOWONMAP) {
			this.showOnMap();

		} else if (cmd == CLOSEONMAP) {
			this.closeOnMap();
		}
	}

	private void showOnMap() {
		
	}

	private void closeOnMap() {

	}
}
