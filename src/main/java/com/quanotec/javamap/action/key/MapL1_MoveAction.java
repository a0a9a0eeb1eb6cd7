/*
 * Moves a cursor across the first-level map for one key press and pans the view when the cursor
 * nears the view's edge. execute reads a signed step multiplier from parameter "1". It sends the
 * LEFT, RIGHT, "4" and "6" keys to the horizontal path and any other key to the vertical path.
 * Each path reads the current area from DataPool and clamps the new cursor inside margins set
 * separately for "HK" and "MA". It then shifts the view centre by one step if the cursor leaves a
 * zone around it, redraws, and forwards the canvas. Any other area changes nothing but is still
 * redrawn.
 */
package com.quanotec.javamap.action.key;

import com.quanotec.javamap.map.MapLV1Canvas;
import com.quanotec.javamap.map.NullAreaException;
import com.quanotec.javamap.util.DataPool;

import java.util.Hashtable;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;

import net.zenbevel.Action;
import net.zenbevel.ActionForward;
import net.zenbevel.component.KCommand;

/**
 * 第一級地圖移動處理
 * 
 *
 */
public class MapL1_MoveAction implements Action {
	
	public void execute(KCommand cmd, Item item, Displayable dis,
			ActionForward forward, Hashtable parameters) throws Exception {
		
		MapLV1Canvas mapL1 = (MapLV1Canvas) dis;
		
        // Parameter "1" must hold a numeric string, or parsing throws; its sign sets the direction
        // because it is multiplied by the step below.
        int direct = Integer.valueOf((String) parameters.get("1"));
        
        String keyName = cmd.getUniqueID();
        	
        // Keys other than these four, such as UP, DOWN, "2" or "8", fall through to the vertical
        // path.
        if(keyName.equals("LEFT") 
        		|| keyName.equals("RIGHT") 
        		|| keyName.equals("4") || keyName.equals("6") )
        {
        	hMove(direct,mapL1,forward);
        }
        else
        {
        	vMove(direct,mapL1,forward);
        }
    }
	
	
	/**
     * 水平移動
     * @param direct
     * @param mapL1
     * @param forward
     * @throws NullAreaException
     */
    private void hMove(int direct,MapLV1Canvas mapL1,ActionForward forward) 
    	throws NullAreaException{
    	
    	// area is compared with equals, so a null from DataPool throws NullPointerException here.
    	String area = (String)DataPool.getAttribute("currentArea");
    	
	    	// 香港移動
	    	if(area.equals("HK")){
				// The step is 7 screen units divided by the X rate and truncated by the cast; a
				// rate of 0.5 gives 14 map units per press.
				int moveDistance = (int)(7d /mapL1.getRateX());
				int newCursorX = mapL1.getCusorX() + direct*moveDistance;
				
				// Near the low end the cursor is placed 2000 past halfWidth rather than at the
				// edge. For example, with halfWidth 120 a new X of 1000 gives 1000-1200 = -200 <
				// 120, so the cursor becomes 2120.
				if(newCursorX - 1200 < mapL1.getHalfWidth()){
					// 游標移到盡頭
					mapL1.setCusorX(mapL1.getHalfWidth()+2000);
				}else if(newCursorX+2000> mapL1.getMaxMapWidth() /mapL1.getRateX()-mapL1.getHalfWidth()){
					// The high limit is maxMapWidth/rateX - halfWidth, truncated and then reduced
					// by 2000, so the cursor stops short of the right end.
					mapL1.setCusorX((int)(mapL1.getMaxMapWidth() /mapL1.getRateX()-mapL1.getHalfWidth())-2000);
				}else{
					mapL1.setCusorX(newCursorX);
				}
				
				// The view spans halfWidth/rateX map units on each side of currentX. The view pans
				// if the cursor, widened by halfWidth plus 2700 on the left or 2500 on the right,
				// crosses either bound.
				boolean isOutOfZone = (mapL1.getCusorX() - mapL1.getHalfWidth()-2700 < mapL1.getCurrentX()-mapL1.getHalfWidth()/mapL1.getRateX())
										|| (mapL1.getCusorX() + mapL1.getHalfWidth()+2500 > mapL1.getCurrentX()+mapL1.getHalfWidth()/mapL1.getRateX());
				if(isOutOfZone){
					// The pan uses the full step even when the cursor was clamped above, so view
					// and cursor can move by different amounts.
					mapL1.setCurrentX(mapL1.getCurrentX()+ direct*moveDistance);
				}
	    	}
    	
	    	// 馬卡奧移動
	    	if(area.equals("MA")){
				// Macau uses a 5-unit step. Its high-end test uses a margin of 580, but the clamp
				// keeps the cursor 700 short of the limit.
				int moveDistance = (int)(5d /mapL1.getRateX());
				int newCursorX = mapL1.getCusorX() + direct*moveDistance;
				
				if(newCursorX - 320 < mapL1.getHalfWidth()){
					// 游標移到盡頭
					mapL1.setCusorX(mapL1.getHalfWidth()+320);
				}else if(newCursorX+580> mapL1.getMaxMapWidth() /mapL1.getRateX()-mapL1.getHalfWidth()){
					mapL1.setCusorX((int)(mapL1.getMaxMapWidth() /mapL1.getRateX()-mapL1.getHalfWidth())-700);
				}else{
					mapL1.setCusorX(newCursorX);
				}
				
				// Macau uses narrower pan margins: 320 on the left and 800 on the right.
				boolean isOutOfZone = (mapL1.getCusorX() - mapL1.getHalfWidth()-320 < mapL1.getCurrentX()-mapL1.getHalfWidth()/mapL1.getRateX())
										|| (mapL1.getCusorX() + mapL1.getHalfWidth()+800 > mapL1.getCurrentX()+mapL1.getHalfWidth()/mapL1.getRateX());
				if(isOutOfZone){
					mapL1.setCurrentX(mapL1.getCurrentX()+ direct*moveDistance);
				}
	    	}
				
			// The redraw runs whatever the area, using both current coordinates so the unchanged
			// axis is kept.
			mapL1.showMap(mapL1.getCurrentX(),mapL1.getCurrentY());			
			forward.forward(mapL1);
			
    }
		
    /**
     * 垂直移動
     * @param direct
     * @param mapL1
     */
    private void vMove(int direct,MapLV1Canvas mapL1,ActionForward forward) 
    	throws NullAreaException{
    	
    	String area = (String)DataPool.getAttribute("currentArea");
    	
    	// 香港移動
    	if(area.equals("HK")){
			// Mirrors the Hong Kong horizontal logic on the Y axis, with rateY, halfHeight and
			// maxMapHeight.
			int moveDistance = (int)(7d /mapL1.getRateY());
			int newCursorY = mapL1.getCusorY() + direct*moveDistance;
			
			if(newCursorY - 1200 < mapL1.getHalfHeight()){
				// 游標移到盡頭
				mapL1.setCusorY(mapL1.getHalfHeight()+2000);
			}else if(newCursorY+2000>mapL1.getMaxMapHeight() /mapL1.getRateY()-mapL1.getHalfHeight()){
				mapL1.setCusorY((int)(mapL1.getMaxMapHeight() /mapL1.getRateY()-mapL1.getHalfHeight())-2000);
			}else{
				mapL1.setCusorY(newCursorY);
			}
			
			// Unlike the horizontal path, the vertical pan margin is 1400 on both sides.
			boolean isOutOfZone = (mapL1.getCusorY() - mapL1.getHalfHeight()-1400 < mapL1.getCurrentY()-mapL1.getHalfHeight()/mapL1.getRateY())
									|| (mapL1.getCusorY() + mapL1.getHalfHeight()+1400 > mapL1.getCurrentY()+mapL1.getHalfHeight()/mapL1.getRateY());
			if(isOutOfZone){
				mapL1.setCurrentY(mapL1.getCurrentY()+ direct*moveDistance);
			}
    	}
		
    	// 馬卡奧移動
    	if(area.equals("MA")){
			// The Macau vertical constants match the horizontal ones: step 5, clamps of 320 and
			// 700, and pan margins of 320 and 800.
			int moveDistance = (int)(5d /mapL1.getRateY());
			int newCursorY = mapL1.getCusorY() + direct*moveDistance;
			
			if(newCursorY - 320 < mapL1.getHalfHeight()){
				// 游標移到盡頭
				mapL1.setCusorY(mapL1.getHalfHeight()+320);
			}else if(newCursorY+580>mapL1.getMaxMapHeight() /mapL1.getRateY()-mapL1.getHalfHeight()){
				mapL1.setCusorY((int)(mapL1.getMaxMapHeight() /mapL1.getRateY()-mapL1.getHalfHeight())-700);
			}else{
				mapL1.setCusorY(newCursorY);
			}
			
			boolean isOutOfZone = (mapL1.getCusorY() - mapL1.getHalfHeight()-320 < mapL1.getCurrentY()-mapL1.getHalfHeight()/mapL1.getRateY())
									|| (mapL1.getCusorY() + mapL1.getHalfHeight()+800 > mapL1.getCurrentY()+mapL1.getHalfHeight()/mapL1.getRateY());
			if(isOutOfZone){
				mapL1.setCurrentY(mapL1.getCurrentY()+ direct*moveDistance);
			}
    	}
			
			
		mapL1.showMap(mapL1.getCurrentX(),mapL1.getCurrentY());
		
		
		forward.forward(mapL1);		
    }
}
