/*
 * Zooms the map around the cursor. It turns the cursor's screen position into longitude and
 * latitude from the canvas's fixed origin and has GotoMapAction show the next canvas centred on
 * that point. For canvases above level 1, it records the canvas, adds a details command and a tips
 * ticker, and selects buildings already loaded near the current point. It then starts a
 * low-priority thread that searches addresses around that point, replaces the canvas's building
 * list, selects again and redraws. The "LoadingBuildingThread" entry in DataPool keeps a second
 * loader from starting while one is alive.
 */
package actions;

import com.quanotec.javamap.action.cmd.GotoMapAction;
import com.quanotec.javamap.bean.Building;
import com.quanotec.javamap.location.Point;
import com.quanotec.javamap.map.MapCanvas;
import com.quanotec.javamap.map.MapLV1Canvas;
import com.quanotec.javamap.map.MapLV2.MapLV2Canvas;
import com.quanotec.javamap.map.NullAreaException;
import com.quanotec.javamap.util.CoordinateTool;
import com.quanotec.javamap.util.DataPool;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.Ticker;

import net.zenbevel.Action;
import net.zenbevel.ActionForward;
import net.zenbevel.common.MsgResource;
import net.zenbevel.component.KCommand;

import search.Address;
import search.HSBCSearcher;

/**
 * Zoom，放大或者缩小地图
 *
 */
public class Zoom implements Action {
    public void execute(KCommand cmd, Item item, Displayable dis, ActionForward forward, Hashtable parameters)
	throws Exception {
	MapCanvas mc=(MapCanvas)dis;
	MapCanvas nextMc=null;
	// Any exception from getNextMapCanvas is ignored, and nextMc stays null.
	try{
	    nextMc=mc.getNextMapCanvas();
	}catch(Exception e){
	}
    MsgResource msgRes = MsgResource.getInstance();
	//得到光标的位置,即触屏的地点
    int x=0;
    int y=0;
    // A level-1 canvas uses its cursor; other canvases use their current position.
    if(mc instanceof MapLV1Canvas){
		x=((MapLV1Canvas)mc).getCusorX();
		y=((MapLV1Canvas)mc).getCusorY();
    }else{
		x=mc.getCurrentX();
		y=mc.getCurrentY();
    }
	
	//将光标的屏幕位置转换为地图坐标
    double ln=CoordinateTool.getLn(x, 0, 0, 0)+mc.getFixLn();
    double lat=mc.getFixLat()-CoordinateTool.getLat(0, y, 0, 0);

    //放大所依据的点
    Point p=new Point(ln,lat);
    //放大或者缩小地图
    parameters = new Hashtable();
    // The caller's parameters are replaced by the zoom point and the target canvas for
    // GotoMapAction.
    parameters.put("point",p);
    parameters.put("mapCanvas",nextMc);
    cmd.setParameters(parameters);
    DataPool.removeAttribute("filename");
    (new GotoMapAction()).execute(cmd,null,nextMc,forward,parameters);
    // Read before the goto, so the loader check below sees the thread from an earlier zoom, if
    // any.
    Object loadingObj=DataPool.getAttribute("LoadingBuildingThread");
    if((nextMc.getLV()!=1)){
	    // Stored under its area name plus "mapL3", so the shown street map can be found by area.
	    DataPool.setAttribute(nextMc.getArea()+"mapL3",nextMc);//记录当前显示的街道图
	    nextMc.setSelectedBuildingIndex(null);
	    KCommand kcmd=new KCommand(msgRes.getMsg("PRODETAILS"),Command.ITEM,40,"MapClick",null);	
	    nextMc.addCommand(kcmd);
	}
	// Selects loaded buildings within 0.000040 of the current point on both axes. A building
	// 0.00003 east and 0.00001 north is selected, but one 0.00005 east is not.
	if((nextMc.getLV()!=1)){
	    nextMc.setTicker(null);
	    //显示地图提示
	    nextMc.setTicker(new Ticker(msgRes.getMsg("MAPTIPS")));
	    //记录当前光标所指的点
	    double currentLn=nextMc.getCurrentLn();
	    double currentLat=nextMc.getCurrentLat();
	    DataPool.setAttribute("firstPoint",p);
	    //加载完建筑物数据后，根据光标所指的点，计算在哪个建筑区域
	    Vector buildings=nextMc.getShowOnMap();
	    if(buildings!=null){
		Vector selectedBuildingIndexs=new Vector();
		for(int i=0;i<buildings.size();i++){
		    Building building=(Building)buildings.elementAt(i);
		    double addLn=Math.abs(building.getLn()-currentLn);
		    double addLat=Math.abs(building.getLat()-currentLat);
		    if((addLn<0.000040)&&(addLat<0.000040)) selectedBuildingIndexs.addElement(new Integer(i));
		}
		nextMc.setSelectedBuildingIndex(selectedBuildingIndexs);
	    }
	}
	// Starts only if no loader was recorded or the recorded one has finished. The cast assumes
	// every canvas above level 1 is a MapLV2Canvas.
	if((loadingObj==null || !((Thread)loadingObj).isAlive())&&nextMc.getLV()!=1){
	    final MapLV2Canvas mcl2=(MapLV2Canvas)nextMc;
	    //在新的线程中地图加载建筑物数据
	    Thread t=(new Thread(){
		public void run(){	
		    try{
			sleep(50);
		    }catch(InterruptedException e){
			throw new RuntimeException(e.toString());
		    }
		    HSBCSearcher searcher=new HSBCSearcher();
		    // Searches addresses within 0.0036 of the canvas's current point.
		    Address[] as=searcher.searchAddressByCoordinate(mcl2.getCurrentLn(),mcl2.getCurrentLat(),0.003600);
		    
		    Vector showOnMap=new Vector();
		    if(as!=null){
			for(int i=0;i<as.length;i++){
			    // Copies each result's fields into a new Address for the canvas's building list.
			    Address building=new Address();
			    building.setName(as[i].getName());
			    building.setAddress(as[i].getAddress());
			    building.setLat(as[i].getLat());
			    building.setLn(as[i].getLn());
			    building.setAddressId(as[i].getAddressId());
			    showOnMap.addElement(building);
			}
		    }
		    mcl2.setShowOnMap(showOnMap);
		    
		    //加载完建筑物数据后，根据光标所指的点，计算在哪个建筑区域
		    double currentLn=mcl2.getCurrentLn();
		    double currentLat=mcl2.getCurrentLat();
		    Vector buildings=mcl2.getShowOnMap();
		    if(buildings!=null){
			Vector selectedBuildingIndexs=new Vector();
			for(int i=0;i<buildings.size();i++){
			    Building building=(Building)buildings.elementAt(i);
			    double addLn=Math.abs(building.getLn()-currentLn);
			    double addLat=Math.abs(building.getLat()-currentLat);
			    // Uses a wider tolerance of 0.000045 than the first pass, now against the fresh
			    // search results.
			    if((addLn<0.000045)&&(addLat<0.000045)) selectedBuildingIndexs.addElement(new Integer(i));
			}
			mcl2.setSelectedBuildingIndex(selectedBuildingIndexs);
		    }
		    try{
			// A NullAreaException is rethrown as a RuntimeException, which ends this thread.
			mcl2.reflash();
		    }catch(NullAreaException e){
			throw new RuntimeException(e.toString());
		    }
		}
	    });
	    // Recorded before start, so a zoom made while this thread runs sees it alive and starts no
	    // second loader.
	    DataPool.setAttribute("LoadingBuildingThread",t);
	    t.setPriority(Thread.MIN_PRIORITY);
	    t.start();
	}
    }
}
