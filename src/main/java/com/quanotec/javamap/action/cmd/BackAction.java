/*
 * Returns to the previous screen. It first cancels any timer stored in the DataPool under "timer"
 * and removes it, then pops the last Displayable from the shared "SCREENSTACK" and forwards to it.
 */
package com.quanotec.javamap.action.cmd;

import com.quanotec.javamap.util.DataPool;

import java.util.Hashtable;
import java.util.Stack;
import java.util.Timer;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;

import net.zenbevel.Action;
import net.zenbevel.ActionForward;
import net.zenbevel.component.KCommand;

public class BackAction implements Action {

	public void execute(KCommand cmd, Item item, Displayable dis,
			ActionForward forward, Hashtable parameters) {
		
		Timer timer = (Timer)DataPool.getAttribute("timer");
		if(timer != null) {
			timer.cancel();
			DataPool.removeAttribute("timer");
		}
		Stack screenStack = (Stack)DataPool.getAttribute("SCREENSTACK");
		// Stack.pop throws EmptyStackException unless an earlier action, such as
		// VicinityListAction, pushed a screen.
		Displayable preDis = (Displayable)screenStack.pop();
		forward.forward(preDis);
		System.gc();
	}
}
