package actions;

import com.quanotec.javamap.map.MapLV1Canvas;
import com.quanotec.javamap.util.DataPool;

import java.util.Hashtable;
import java.util.Stack;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;

import net.zenbevel.Action;
import net.zenbevel.ActionForward;
import net.zenbevel.component.KCommand;

public class ShowMapL1Action implements Action {

	@Override
	public void execute(KCommand cmd, Item item, Displayable dis,
			ActionForward forward, Hashtable paras) throws Exception {
		((Stack) DataPool.getAttribute("SCREENSTACK")).push(dis);
		// The pool must hold a canvas under currentArea plus "map", e.g. "HKmap"; the loop below
		// dereferences it.
		String currentArea = (String)DataPool.getAttribute("currentArea");
		MapLV1Canvas mapc= (MapLV1Canvas) DataPool.getAttribute(currentArea+"map");
		// Follows the canvas chain until the level-1 canvas, requesting garbage collection after
		// each step.
		while(mapc.getLV()!=1){
			mapc =(MapLV1Canvas) mapc.getNextMapCanvas();
			System.gc();
		}
		// initial cursor position for the selected area
		if(currentArea.equals("HK")){
			mapc.setCusor(37686,29532);
		}
		
		if(currentArea.equals("MA")){
			mapc.setCusor(4068,6916);
			// Longitude first, then latitude; every area except MA centres on the same point.
			mapc.showMapBy84(113.5644385,22.1555315);
		}else
		mapc.showMapBy84(114.182598,22.280285);
		forward.forward(mapc);		
	}

}
