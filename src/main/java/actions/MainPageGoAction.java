/*
 * Dispatches the main page's current selection to the action that builds the next screen. The
 * displayable's map name is compared against nine fixed strings, and the matching action is
 * created fresh and given the same arguments unchanged. The checks are separate ifs, but because
 * the names all differ, at most one runs, and an unknown name does nothing.
 */
package actions;

import gps.GpsLocationTips;

import java.util.Hashtable;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;

import net.zenbevel.Action;
import net.zenbevel.ActionForward;
import net.zenbevel.component.KCommand;

import viewer.MainPage;

public class MainPageGoAction implements Action
{
    public void execute(KCommand cmd, Item item, Displayable display, ActionForward forward, Hashtable parameters) throws Exception
    {
    	// The cast throws ClassCastException if this action is bound to any screen other than a
    	// MainPage, and a null map name throws on the first equals call.
    	MainPage mp = (MainPage)display;
    	String mapName = mp.getMapName();
    	if(mapName.equals("mapSearch")){
    		ShowMapL1Action showMapL1Action = new ShowMapL1Action();
    		showMapL1Action.execute(cmd, item, display, forward, parameters);
    	}
    	if(mapName.equals("food")){
    		ShowFoodClassList showFoodClassList = new ShowFoodClassList();
    		showFoodClassList.execute(cmd, item, display, forward, parameters);
    	}
    	if(mapName.equals("areaSearch")){
    		ShowHKAreaList showHKAreaList = new ShowHKAreaList();
    		showHKAreaList.execute(cmd, item, display, forward, parameters);
    	}

    	if(mapName.equals("restaurant")){
    		Restaurant restaurant = new Restaurant();
    		restaurant.execute(cmd, item, display, forward, parameters);
    	}
    	if(mapName.equals("myLocation")){
    		GpsLocationTips gpsLocationTips = new GpsLocationTips();
    		gpsLocationTips.execute(cmd, item, display, forward, parameters);
    	}
    	if(mapName.equals("promt")){
    		IsDiscountPromt isDiscountPromt = new IsDiscountPromt();
    		isDiscountPromt.execute(cmd, item, display, forward, parameters);
    	}
    	if(mapName.equals("myFavorite")){
    		ShowMyFavorite showMyFavorite = new ShowMyFavorite();
    		showMyFavorite.execute(cmd, item, display, forward, parameters);
    	}
    	if(mapName.equals("ShowUpdate")){
    		Update update = new Update();
    		update.execute(cmd, item, display, forward, parameters);			
		}
    	if(mapName.equals("Declare")){
    		Declare declare = new Declare();
    		declare.execute(cmd, item, display, forward, parameters);			
		}
	}

}
