/*
 * Routes a branch-list command to the detail, phone-call or branch-selection action, chosen by the
 * command name of the BranchListDetail screen. It first maps the selected row to an address index,
 * then stores that index and that address's phone in DataPool for the next action to read.
 */
package actions;

import actions.itemClickActions.CallPhone;

import com.quanotec.javamap.util.DataPool;

import java.util.Hashtable;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;

import net.zenbevel.Action;
import net.zenbevel.ActionForward;
import net.zenbevel.component.KCommand;

import search.Address;

import viewer.BranchListDetail;

public class AddressListJumpAction implements Action {

	public void execute(KCommand cmd, Item item, Displayable display,
			ActionForward forward, Hashtable parameters) throws Exception {
		BranchListDetail mp = (BranchListDetail) display;
		String mapName = mp.getCmdName();

		BranchListDetail branchDetail = (BranchListDetail) DataPool
				.getAttribute("branchDetail");
		int selectedIndex = 0;
		int selected = branchDetail.getSelected();
		System.out.println(" selected:" + selected);
		// Rows pair up onto addresses: rows 1 and 2 give index 0, rows 3 and 4 give 1, rows 5 and
		// 6 give 2, and any other row keeps 0; for example, row 4 selects addresses[1].
		if (selected == 1 || selected == 2) {
			selectedIndex = 0;
		}
		if (selected == 3 || selected == 4) {
			selectedIndex = 1;
		}
		if (selected == 5 || selected == 6) {
			selectedIndex = 2;
		}

		DataPool.setAttribute("selectedIndex", new Integer(selectedIndex));
		Hashtable ps = cmd.getParameters();
		Address[] addresses = (Address[]) ps.get("addresses");
		Address address = addresses[selectedIndex];

		DataPool.setAttribute("phone", address.getPhone());

		// A name matching none of the three leaves only the DataPool updates done.
		if (mapName.equals("detail")) {
			(new PromotionDetail()).execute(cmd, item, display, forward,
					parameters);
		}
		if (mapName.equals("phone")) {
			(new CallPhone()).execute(cmd, item, display, forward, parameters);
		}
		if (mapName.equals("address")) {
			(new SelectBranch()).execute(cmd, item, display, forward,
					parameters);
		}
	}

}
