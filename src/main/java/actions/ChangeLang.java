/*
 * Switches the message resources, rebuilds the commands of the HK and MA maps from them, and then
 * returns to the index page through IndexAction.
 */
package actions;

import com.quanotec.javamap.map.MapCanvas;
import com.quanotec.javamap.util.DataPool;

import entry.TestMIDlet;

import java.util.Hashtable;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;

import net.zenbevel.Action;
import net.zenbevel.ActionForward;
import net.zenbevel.common.MsgResource;
import net.zenbevel.component.KCommand;

public class ChangeLang implements Action {

	public void execute(KCommand kcmd, Item item, Displayable dis,
			ActionForward forward, Hashtable parameters) throws Exception {
		MsgResource msgRes = MsgResource.getInstance();
		// Which resource set is loaded depends on the LANG value held before the switch: English
		// loads resEn.property, anything else loads the default set.
		if (msgRes.getMsg("LANG").equals("English")) {
			msgRes.loadRes("/resEn.property");
		} else {
			msgRes.loadRes();
		}

		MapCanvas map = (MapCanvas) DataPool.getAttribute("HKmap");
		MapCanvas mapMA = (MapCanvas) DataPool.getAttribute("MAmap");
		MapCanvas mapL3 = (MapCanvas) DataPool.getAttribute("HKmapL3");
		MapCanvas mapMAL3 = (MapCanvas) DataPool.getAttribute("MAmapL3");
		
		((TestMIDlet) forward.getForward()).initMapCommand(map,mapL3);
		((TestMIDlet) forward.getForward()).initMapCommand(mapMA,mapMAL3);

		new IndexAction().execute(kcmd, item, dis, forward, parameters);
	}
}
