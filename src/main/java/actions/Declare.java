/*
 * Opens the declaration pages at page 0. The command gets a fresh, empty parameter table before
 * DeclareNext runs, and DeclareNext treats the missing page entry as 0.
 */
package actions;

import java.util.Hashtable;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;

import net.zenbevel.Action;
import net.zenbevel.ActionForward;
import net.zenbevel.component.KCommand;

public class Declare implements Action {

	public void execute(KCommand kcmd, Item item, Displayable dis,
			ActionForward forward, Hashtable psOfcfg) throws Exception {
		Hashtable ps = new Hashtable();
		kcmd.setParameters(ps);
		new DeclareNext().execute(kcmd, item, dis, forward, ps);
	}
}
