package actions;

import java.util.Hashtable;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;

import net.zenbevel.Action;
import net.zenbevel.ActionForward;
import net.zenbevel.component.KCommand;

public class ShowMyFavorite implements Action{

	@Override
	public void execute(KCommand cmd, Item item, Displayable dis,ActionForward forward, 
			Hashtable parameters) throws Exception {
		// Forwards to ShowBookMark with a fresh empty table, also set on the command, so incoming
		// parameters are dropped.
		Hashtable ht=new Hashtable();
		cmd.setParameters(ht);
		(new ShowBookMark()).execute(cmd, item, dis, forward, ht);
	}

}
