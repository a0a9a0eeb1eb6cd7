package com.quanotec.javamap.action.cmd;

import com.quanotec.javamap.bean.Building;
import com.quanotec.javamap.query.QueryDetailBuilding;
import com.quanotec.javamap.util.DataLoader;
import com.quanotec.javamap.util.DataPool;

import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.List;

import net.zenbevel.Action;
import net.zenbevel.ActionController;
import net.zenbevel.ActionForward;
import net.zenbevel.component.KCommand;

/**
 * 显示附近建筑列表中所选建筑的详细资料
 */
public class ShowDetailAction implements Action {

	/**
	 * Shows the detail of the building selected on the result list as a new form, after pushing
	 * the current screen on SCREENSTACK.
	 */
	public void execute(KCommand cmd, Item item, Displayable dis,
			ActionForward forward, Hashtable parameters) {
		// The parameters argument is replaced by the command's own, which carry the result list,
		// its Vector of buildings and the query.
		parameters = cmd.getParameters();
		Vector results = (Vector) parameters.get("results");
		List resultList = (List) parameters.get("resultList");
		QueryDetailBuilding query = (QueryDetailBuilding) parameters.get("query");
		// 所选建筑，按名称及资料文件编号查出详细资料
		Building selected = (Building) results.elementAt(resultList.getSelectedIndex());
		// The list entry only supplies the name and the file number; address, phone, image and
		// text come from this second query.
		Building building = query.searchByWholeWord(selected.getName(), selected.getLocation());

		Form form = new Form(building.getName());
		// The image and the short text are optional, while the address and phone lines are always
		// appended, each ending in a newline.
		if (building.getImagePath() != null) {
			form.append(new ImageItem("", DataLoader.getInstance()
					.loadImage(building.getImagePath()), Item.LAYOUT_CENTER, null));
		}
		form.append(building.getAddress() + "\n");
		form.append(building.getPhone() + "\n");
		if (building.getShortText() != null) {
			form.append(building.getShortText());
		}
		form.addCommand(new KCommand("返回", Command.BACK, 1, "BACK", null));
		form.setCommandListener(ActionController.getInstance());

		// Pushed before forwarding, so a later BACK can pop the screen the form was opened from.
		Stack screenStack = (Stack) DataPool.getAttribute("SCREENSTACK");
		screenStack.push(dis);
		forward.forward(form);
	}
}
