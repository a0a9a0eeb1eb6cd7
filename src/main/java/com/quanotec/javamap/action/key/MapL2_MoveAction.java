/*
 * Pans the second-level map by ten screen units times the signed step for one key press, then
 * finds the shown buildings at the new centre. Before moving, it clears the current building, the
 * selection and the shown list, so the first redraw draws none of them. It then restores the list
 * and compares each building's longitude and latitude with the canvas centre. It adds a details
 * command if any building matches and removes it otherwise. A second redraw shows the result
 * before the canvas is forwarded.
 */
package com.quanotec.javamap.action.key;

import com.quanotec.javamap.bean.Building;
import com.quanotec.javamap.map.MapCanvas;
import com.quanotec.javamap.map.MapLV2.MapLV2Canvas;
import com.quanotec.javamap.map.NullAreaException;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;

import net.zenbevel.Action;
import net.zenbevel.ActionForward;
import net.zenbevel.common.MsgResource;
import net.zenbevel.component.KCommand;

/**
 * 地圖第二級移動處理
 * 
 *
 */
public class MapL2_MoveAction implements Action {
	
	public void execute(KCommand cmd, Item item, Displayable dis,
			ActionForward forward, Hashtable parameters) throws Exception {
		
		MsgResource msgRes = MsgResource.getInstance();
		MapLV2Canvas mapL2 = (MapLV2Canvas) dis;
		
        int direct = Integer.valueOf((String) parameters.get("1"));
        
        String keyName = cmd.getUniqueID();
        
        // Clearing the selection first means a stale highlight is never drawn after the move, and
        // it stays null when there are no buildings.
        MapCanvas.setCurrentBuilding(null);
        mapL2.setSelectedBuildingIndex(null);
        Vector buildings = mapL2.getShowOnMap();
        mapL2.setShowOnMap(null);
        
        if(keyName.equals("LEFT") 
        		|| keyName.equals("RIGHT") 
        		|| keyName.equals("4") || keyName.equals("6") )
        {
        	// The step is passed in screen units; hMove and vMove convert it to map units by
        	// dividing by the rate.
        	hMove(10*direct,mapL2,forward);
        }
        else
        {
        	vMove(10*direct,mapL2,forward);
        }
        
        // This redraw happens with no buildings attached, before the centre longitude and latitude
        // are read below.
        mapL2.reflash();
        
		mapL2.setShowOnMap(buildings);
        
		double currentLn = mapL2.getCurrentLn();
        double currentLat = mapL2.getCurrentLat();
        
        if (buildings != null) {
			Building building;
			double addLn;
			double addLat;
			Vector selectedBuildingIndexs = new Vector();
			for (int i = 0; i < buildings.size(); i++) {
				// 算出緯經度的差
				building = (Building) buildings.elementAt(i);
				addLn = Math.abs(building.getLn() - currentLn);
				addLat = Math.abs(building.getLat() - currentLat);

				// 如果差在像素的範圍內,就說表點的到建築物
				if (addLn < 0.000045 && addLat < 0.000045) {
					selectedBuildingIndexs.addElement(new Integer(i));
				}
			}
			
			// The command built here is identified by "MapClick", the same id the else branch
			// removes, so it exists only while something is under the centre.
			if (selectedBuildingIndexs.size() != 0) {
				KCommand kcmd = new KCommand(msgRes.getMsg("PRODETAILS"),
						KCommand.ITEM, 15, "MapClick", null);
				mapL2.addCommand(kcmd);
			} else {
				mapL2.removeKCommand("MapClick");
			}
			
			mapL2.setSelectedBuildingIndex(selectedBuildingIndexs);
		}
        
        mapL2.reflash();
        
		forward.forward(mapL2);
		
    }
	
	/**
     * 水平移動
     * @param direct
     * @param mapL2
     * @param forward
     * @throws NullAreaException
     */
    private void hMove(int direct,MapLV2Canvas mapL2,ActionForward forward) 
    	throws NullAreaException{
		// The offset direct/rateX is computed in double and the whole sum is truncated. With rate
		// 0.5, a step of 10 adds 20; with rate 3 it adds 3.33, and the fraction is lost.
		mapL2.setCurrentX((int)(mapL2.getCurrentX()+direct/mapL2.getRateX()));
    }
		
    /**
     * 垂直移動
     * @param direct
     * @param mapL2
     */
    private void vMove(int direct,MapLV2Canvas mapL2,ActionForward forward) 
    	throws NullAreaException{
		mapL2.setCurrentY((int)(mapL2.getCurrentY()+direct/mapL2.getRateY()));
		
    }
}
