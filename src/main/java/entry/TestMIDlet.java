/*
 * Boots the application: the constructor reads the stored settings through SettingByRMS and loads
 * the message bundle for the chosen language, and startApp builds the UI only once. init publishes
 * the data root, the settings and four map canvases (a level-1 and a level-2 canvas for each of
 * the HK and MA areas) into DataPool, where other code fetches them by key. It links each pair of
 * canvases to each other, attaches their menus through initMapCommand and shows a welcome page. If
 * the data root is missing, it shows only an error page with a close command. The GPS threads call
 * vibrate and setSetting back through a cast to TestMIDlet.
 */
package entry;

import actions.settings.Setting;
import actions.settings.SettingByRMS;

import com.quanotec.javamap.map.MapCanvas;
import com.quanotec.javamap.map.MapCanvasFactory;
import com.quanotec.javamap.map.MapLV1Canvas;
import com.quanotec.javamap.util.Configuration;
import com.quanotec.javamap.util.ConfigurationMA;
import com.quanotec.javamap.util.DataLoader;
import com.quanotec.javamap.util.DataPool;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Ticker;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import net.zenbevel.ActionController;
import net.zenbevel.common.MsgResource;
import net.zenbevel.component.KCommand;

import viewer.ErrorPage;
import viewer.WelcomePage;

public class TestMIDlet extends MIDlet	{

    private MsgResource msgRes = MsgResource.getInstance();
        
	 /**
	  * Cached copy of the stored settings. Element 0 is read for the language and the alert flags,
	  * so the array must hold at least one entry.
	  */
	 private Setting[] setting ;
	public TestMIDlet() {
	
		SettingByRMS s=SettingByRMS.getInstance();
		// The store is initialised with as many records as checkSetting currently returns.
		// checkSetting is then called again, so the field holds the settings as they are after
		// initialisation.
		s.InitRecordStore(s.checkSetting().length);
		setting=s.checkSetting();
		// Only the exact value "EN" loads the English bundle. Any other value uses the default
		// bundle from the no-argument loadRes.
		if(setting[0].getDefaultLang().equals("EN"))
		msgRes.loadRes("/resEn.property");
		else
		msgRes.loadRes();
	}

	/**
	 * Inherited methods
	 *
	 */
	protected void destroyApp(boolean unconditional)
		throws MIDletStateChangeException {
	}
	
	protected void pauseApp() {	

	}

	protected void startApp()
		throws MIDletStateChangeException {
			if (Display.getDisplay(this).getCurrent() != null)
				return;//暂停后恢复运行：保留原来的画面和数据
			// init begins by clearing DataPool, so it must not run again on resume, or it would
			// discard the canvases and attributes already published.
			init(msgRes);
	}

	/**
	 * init the application
	 * @param msgRes
	 */
	private void init(MsgResource msgRes) {
		// Leftover attributes from an earlier run are dropped before new ones are published. The
		// gc call frees them before the large map canvases are built.
		DataPool.clear();
		System.gc();

        	// The controller is registered with this MIDlet. Later code casts the forward target
        	// to TestMIDlet to call setSetting and vibrate.
        	ActionController controller = ActionController.getInstance(true);
        
        	controller.registerViewer(this);
        
        	String root = DataLoader.getInstance().getRoot();
        
        	// A null or empty root means no map data is available. In that case only an error page
        	// with an EXIT command is shown, and nothing is published to DataPool.
        	if(root == null || root.length() == 0){
            
            		Canvas errorPage = new ErrorPage("");
            		errorPage.addCommand(
	    	           		new KCommand( msgRes.getMsg("CLOSE"),
	                	          Command.EXIT,
	                	          10,
	                	          "EXIT",
	                	          null )
	                    );
            		errorPage.setCommandListener(ActionController.getInstance());
            		errorPage.setFullScreenMode(false);
            
            		Display.getDisplay(
                	this).setCurrent( errorPage );   
        	}
        	else{

            		// The keys published here, and the four map keys set further down, are read
            		// elsewhere by name, so renaming one needs matching changes wherever it is
            		// read.
            		DataPool.setAttribute("root", root);
            		DataPool.setAttribute("settings", this.setting);
            		DataPool.setAttribute("area", "HK");//default
		
			MapCanvasFactory mapFactory = new MapCanvasFactory();
			String configPathHK = "/CONFIG/HK/MAP_CONFIG.db";
			String configPathMA = "/CONFIG/MA/MAP_CONFIG.db";

			// Both configurations must be loaded before the canvases are built from them. clear is
			// called on each only after all four canvases exist.
			Configuration configHK = Configuration.getInstance().config( configPathHK );

			ConfigurationMA configMA = ConfigurationMA.getInstance().config( configPathMA );

			MapCanvas map = mapFactory.createNestedLV1MapCanvas("HK", configHK);
			MapCanvas mapL3 = mapFactory.createNestedLV2MapCanvas("HK", 3, configHK);
			
			MapCanvas mapMA = mapFactory.createNestedLV1MapCanvas("MA", configMA);
			MapCanvas mapMAL3 = mapFactory.createNestedLV2MapCanvas("MA", 3, configMA);
			
			configHK.clear();
			configMA.clear();
			
			// Menus are attached after construction. initMapCommand first removes the existing
			// KCommands, so calling it again resets the menus instead of duplicating them.
			initMapCommand(map, mapL3);
			initMapCommand(mapMA, mapMAL3);

			map.setCommandListener( controller );
			mapMA.setCommandListener( controller );
			mapL3.setCommandListener( controller );
			mapMAL3.setCommandListener( controller );
               
			// Each area's level-1 and level-2 canvases name each other as next, so moving to the
			// next canvas toggles between the two within one area.
			map.setNextMapCanvas(mapL3);
			mapMA.setNextMapCanvas(mapMAL3);

			mapL3.setNextMapCanvas(map);
			mapMAL3.setNextMapCanvas(mapMA);

			mapL3.setTicker(new Ticker(msgRes.getMsg("MAPTIPS")));
			mapMAL3.setTicker(new Ticker(msgRes.getMsg("MAPTIPS")));

			// HK is the starting area, matching the default "area" value above.
			DataPool.setAttribute("currentArea", "HK");

			// Only a MapLV1Canvas offers setCusorBy84, so the starting cursor coordinates are
			// applied only when the factory returned that type.
			if(map instanceof MapLV1Canvas)
			((MapLV1Canvas)map).setCusorBy84(114.170702, 22.297076);

			DataPool.setAttribute("HKmap", map);
			DataPool.setAttribute("MAmap", mapMA);
			DataPool.setAttribute("HKmapL3", mapL3);
			DataPool.setAttribute("MAmapL3", mapMAL3);

			Canvas page = new WelcomePage("WLC");
		
			page.setCommandListener( ActionController.getInstance() );
			page.setFullScreenMode(true);
		
			Display.getDisplay(
				this ).setCurrent( page );		
		}
	}

	/**
	 * Builds the menus for one area's canvas pair. Each KCommand gets a localized label, a command
	 * type, a priority and an action key. The zoom entries on both canvases share the key "ZOOM".
	 * The back entries differ: "BACK" on the level-1 canvas and "BackFromMap" on the level-2
	 * canvas.
	 */
	public void initMapCommand(MapCanvas map,MapCanvas mapL3){
		map.removeAllKCommand();
		mapL3.removeAllKCommand();



		map.addCommand(
			new KCommand( msgRes.getMsg("M2TYPE"),
				Command.ITEM,
				10,
				"ZOOM",
				null)
		);

		// The switch entry offers the other area: an HK canvas gets the MA label and an MA canvas
		// gets the HK label, both with key SWITCHAREA and priority 20. An area that is neither HK
		// nor MA gets no switch entry.
		if((map.getArea()).equals("HK"))
		map.addCommand(
			new KCommand( msgRes.getMsg("MA"),
			Command.ITEM,
			20,
			"SWITCHAREA",
			null)
		);
		if((map.getArea()).equals("MA"))
		map.addCommand(
			new KCommand( msgRes.getMsg("HK"),
			Command.ITEM,
			20,
			"SWITCHAREA",
			null)
		);
		
		// The level-2 commands are added out of priority order (40, 30, 50, 60, 70, 80, 90, 100).
		// Their MIDP priorities, not the call order, decide how the device ranks them.
		mapL3.addCommand(
			new KCommand( msgRes.getMsg("PRODETAILS"),
				Command.ITEM,
				40,
				"MapClick",
				null)
		);
		mapL3.addCommand(
			new KCommand( msgRes.getMsg("GoListFromMap"),
				Command.ITEM,
				30,
				"GoListFromMap",
				null )
		);
		mapL3.addCommand(
			new KCommand( msgRes.getMsg("PreRestaurant"),
				Command.ITEM,
				50,
				"PreRestaurant",
				null )
		);
		mapL3.addCommand(
			new KCommand( msgRes.getMsg("NextRestaurant"),
				Command.ITEM,
				60,
				"NextRestaurant",
				null )
		);
		mapL3.addCommand( 
			new KCommand( msgRes.getMsg("LOCATION"),
				Command.ITEM,
				70,
				"GpsLocationTips",
				null  )
		);
		mapL3.addCommand( 
			new KCommand( msgRes.getMsg("M1TYPE"),
				Command.ITEM,
				80,
				"ZOOM",
				null  )
		);
		map.addCommand(
			new KCommand( msgRes.getMsg("BackToIndexPage"),
				Command.ITEM,
				90,
				"BackToIndexPage",
				null )
		);
		mapL3.addCommand(
			new KCommand( msgRes.getMsg("BackToIndexPage"),
				Command.ITEM,
				90,
				"BackToIndexPage",
				null )
		);
		mapL3.addCommand( 
			new KCommand( msgRes.getMsg("HelpOfMap"),
				Command.ITEM,
				100,
				"HelpOfMap",
				null  )
		);
		// The BACK-type command and the BackToIndexPage item share priority 90, but they differ in
		// command type.
		map.addCommand(
			new KCommand( msgRes.getMsg("BACK"),
				Command.BACK,
				90,
				"BACK",
				null )
		);
		mapL3.addCommand(
			new KCommand( msgRes.getMsg("BACK"),
				Command.BACK,
				90,
				"BackFromMap",
				null )
		);
	
	}
	/**
	 * Vibrates for 3000 milliseconds. The GPS threads call this when the vibration alert setting
	 * is "Y".
	 */
	public void vibrate(){
		Display.getDisplay(this).vibrate(3000);
	}
	/**
	 * Rereads the settings from storage and republishes them under "settings", so the GPS threads
	 * see alert-flag changes made since startup.
	 */
	public void setSetting(){
		setting=SettingByRMS.getInstance().checkSetting();
		DataPool.setAttribute("settings", this.setting);
	}
}
