/*
 * Deletes every bookmark in the record store and then returns to the index page through
 * BackToIndexPage.
 */
package actions;

import com.quanotec.javamap.util.DataPool;

import java.util.Hashtable;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;

import net.zenbevel.Action;
import net.zenbevel.ActionForward;
import net.zenbevel.component.KCommand;

import search.Promotion;
import search.PromotionHomeByRMS;

import viewer.BranchList;

public class ClearBookMark implements Action {

	public void execute(KCommand kcmd, Item item, Displayable dis,
			ActionForward forward, Hashtable parameters) throws Exception {
		parameters = kcmd.getParameters();
		BranchList branch = (BranchList)DataPool.getAttribute("branch");
		Promotion[] promotions = (Promotion[]) parameters.get("promotions");
		// The branch list's selected index picks from the command's promotions array; it must be
		// in range, and a null entry there ends the action before anything is deleted.
		Promotion pro = promotions[branch.getSelected()];
		if (pro == null) {
			return;
		}
	
		PromotionHomeByRMS.getInstance().deleteAll();
		new BackToIndexPage().execute(kcmd, item, dis, forward, parameters);
	}

}
