/*
 * Opens the food search canvas: pushes the current screen onto the shared screen stack, builds a
 * FoodSearch for "FOOD", adds an OK command naming FoodSearchGo and a BACK command, routes both to
 * the ActionController and forwards the canvas.
 */
package actions;

import com.quanotec.javamap.util.DataPool;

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

import viewer.FoodSearch;

public class ShowFoodClassList implements Action {

	public void execute(KCommand cmd, Item item, Displayable display,
			ActionForward forward, Hashtable parameters) throws Exception {
		((Stack)DataPool.getAttribute("SCREENSTACK")).push(display);
		MsgResource msgRes=MsgResource.getInstance();
		Canvas foodSearch = new FoodSearch("FOOD");	
		foodSearch.addCommand(new KCommand(msgRes.getMsg("OK"),
				Command.ITEM, 80, "FoodSearchGo",
				null));
		foodSearch.addCommand(new KCommand(msgRes.getMsg("BACK"), Command.BACK,
				100, "BACK", null));
		foodSearch.setCommandListener(ActionController.getInstance());
		forward.forward(foodSearch);
	}

}
