/*
 * Ends the application by asking the MIDlet, taken from the ActionForward, to tell the platform it
 * is destroyed.
 */
package com.quanotec.javamap.action.cmd;

import java.util.Hashtable;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;
import javax.microedition.midlet.MIDlet;

import net.zenbevel.Action;
import net.zenbevel.ActionForward;
import net.zenbevel.component.KCommand;

public class ExitAction implements Action {

	public void execute(KCommand cmd, Item item, Displayable dis,
			ActionForward forward, Hashtable parameters) {
		MIDlet midlet = forward.getForward();
		// notifyDestroyed does not call destroyApp, so no cleanup runs on this path.
		midlet.notifyDestroyed();
	}
}
