/*
 * Starts a search screen with an empty parameter table. The command's parameters are replaced in
 * place, then CreateSearchFieldAction runs with a null configuration table.
 */
package actions;

import java.util.Hashtable;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;

import net.zenbevel.Action;
import net.zenbevel.ActionForward;
import net.zenbevel.component.KCommand;

public class Restaurant implements Action{
	public void execute(KCommand kcmd,Item item,Displayable dis,ActionForward forward,Hashtable ps)
		throws Exception{
		
		Hashtable ps1 = new Hashtable();
		kcmd.setParameters(ps1);
		
		CreateSearchFieldAction csf = new CreateSearchFieldAction();
		csf.execute(kcmd,item,dis,forward,null);
	}
}
