/*
 * Builds the main menu canvas and resets the app's state. It empties the screen stack, applies
 * settings on the MIDlet, stops any welcome page or welcome thread, and starts the GPS prompt
 * thread when the first setting's AutoJetso is "Y". Each menu entry is a KCommand whose action
 * name the shared ActionController dispatches.
 */
package actions;

import actions.settings.Setting;

import com.quanotec.javamap.query.QueryFactoryOfDetail;
import com.quanotec.javamap.util.DataPool;

import entry.TestMIDlet;

import gps.GPSThreadForPromt;

import java.util.Hashtable;
import java.util.Stack;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;

import net.zenbevel.Action;
import net.zenbevel.ActionController;
import net.zenbevel.ActionForward;
import net.zenbevel.common.MsgResource;
import net.zenbevel.component.KCommand;

import viewer.MainPage;
import viewer.WelcomePage;

/**
 * 主页面
 *
 */
public class IndexAction implements Action{
	public void execute(KCommand cmd, Item item, Displayable display,
			ActionForward forward, Hashtable parameters) throws Exception {
		
		Stack stack=(Stack)DataPool.getAttribute("SCREENSTACK");
		// The main page is the root, so all earlier screens are dropped.
		stack.removeAllElements();
		
		MsgResource msgRes=MsgResource.getInstance();
		((TestMIDlet)forward.getForward()).setSetting();
		String error=(String)DataPool.getAttribute("error");
		
		if(parameters!=null&&parameters.containsKey("welcomePage")){
			WelcomePage wlc=(WelcomePage)parameters.get("welcomePage");
			wlc.setStop(true);
		}
		// The thread is interrupted and then removed from the pool, so a later visit finds no
		// entry and skips this block.
		if(DataPool.getAttribute("WelcomeThread")!=null){
			((Thread)DataPool.getAttribute("WelcomeThread")).interrupt();
			DataPool.removeAttribute("WelcomeThread");
		}
		
		Setting[]setting=(Setting[])DataPool.getAttribute("settings");
		// Only the first Setting is read; the pool must hold a non-empty settings array.
		if(setting[0].getAutoJetso().equals("Y")){
			GPSThreadForPromt gps1=GPSThreadForPromt.getGPSThreadForPromtInstance();
			DataPool.setAttribute("gpsForPromt", gps1);
			// The forward and the command are set before start, so the thread has both when it
			// begins running.
			gps1.setForward(forward);
			gps1.setCmd(cmd);
			gps1.start();
		}
		
		Canvas c=new MainPage("MAIN");
		Hashtable psForSearch=new Hashtable();
		// The search-field command carries a detail query factory in its parameters.
		psForSearch.put("queryFactory",new QueryFactoryOfDetail());
		
		c.addCommand(new KCommand(msgRes.getMsg("OK"),Command.ITEM,5,"MainPageGo",null));
		// This command and the bookmark command get empty tables rather than null parameters.
		c.addCommand(new KCommand(msgRes.getMsg("MYLOCATION"),Command.ITEM,8,"GpsLocationTips",new Hashtable()));
		c.addCommand(new KCommand(msgRes.getMsg("MAPSEARCH"),Command.ITEM,10,"ShowMapL1",null));
		c.addCommand(new KCommand(msgRes.getMsg("FOODSEARCH"),Command.ITEM,20,"ShowFoodClassList",null));
		c.addCommand(new KCommand(msgRes.getMsg("DISTRICTSEARCH"),Command.ITEM,30,"ShowHKAreaList",null));
		c.addCommand(new KCommand(msgRes.getMsg("RSTSEARCH"),Command.ITEM,40,"CREATE_SEARCHFIELD",psForSearch));
		c.addCommand(new KCommand(msgRes.getMsg("JETSOALERT"),Command.ITEM,60,"DiscountPromtSearch", null));
		c.addCommand(new KCommand(msgRes.getMsg("MYFAVOR"),Command.ITEM,70,"ShowBookMark", new Hashtable()));
		c.addCommand(new KCommand(msgRes.getMsg("UPDATEDATA"),Command.ITEM,80,"ShowUpdate", null));
		c.addCommand(new KCommand(msgRes.getMsg("DECLARATION"),Command.ITEM,90,"Declare", null));
	    // Priority sets the menu order; LANG and DECLARATION share 90.
	    c.addCommand(new KCommand(msgRes.getMsg("LANG"),Command.ITEM,90,"ChangeLang", null));
	    c.addCommand(new KCommand(msgRes.getMsg("SETTING"),Command.ITEM,100,"SETTING", null));
	    c.addCommand(new KCommand(msgRes.getMsg("EXIT"),Command.EXIT,120,"EXIT", null));
		
		c.setCommandListener(ActionController.getInstance());
		forward.forward(c);
	}

}
