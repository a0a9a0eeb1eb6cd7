/*
 * Moves the map canvas back to the point stored in DataPool under "firstPoint", drawing ten frames
 * that step from the current centre to that point, then hands the same command to GotoMapAction
 * with the point and canvas as parameters. The buildings shown before the move are hidden while
 * the frames are drawn and put back afterwards. On a level-3 map it also starts a low-priority
 * background thread that searches addresses around the new centre, replaces the canvas's buildings
 * with them, marks those at the centre as selected and redraws. That thread runs alongside the
 * rest of execute, so its writes to the shown and selected buildings have no fixed order relative
 * to the restore and GotoMapAction.
 */
package actions.mapActions;

import com.quanotec.javamap.action.cmd.GotoMapAction;
import com.quanotec.javamap.bean.Building;
import com.quanotec.javamap.location.Point;
import com.quanotec.javamap.map.MapCanvas;
import com.quanotec.javamap.map.MapLV2.MapLV2Canvas;
import com.quanotec.javamap.map.NullAreaException;
import com.quanotec.javamap.util.DataPool;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;

import net.zenbevel.Action;
import net.zenbevel.ActionForward;
import net.zenbevel.component.KCommand;

import search.Address;
import search.HSBCSearcher;

/**
 * Command: 返回原点的action
 */
public class OriginAction implements Action{
	public void execute(KCommand cmd, Item item, Displayable dis, ActionForward forward, Hashtable parameters)
			throws Exception {
		//initialize the action's parameters
		Object pObject = DataPool.getAttribute("firstPoint");// the act made before must remain this data.
		// An earlier action must have put the point in DataPool; without it the action stops here
		// before touching the canvas.
		if (pObject == null) {
			String msg = "[ERROR]Null firstPoint in GotoMapAction:\n";
			throw new NullPointerException(msg);
		}
		Point p = (Point)pObject;
		//获取当前点和显示在地图上的第一个点的距离
		double ln1 = ((MapCanvas)dis).getCurrentLn();
		double lat1 = ((MapCanvas)dis).getCurrentLat();
		double ln2 = p.getLn();
		double lat2 = p.getLat();
		// Each step is a tenth of the gap, so ten additions land on the target: ln1=114.10 and
		// ln2=114.20 give a step of 0.01, and after the loop ln1 is 114.20 up to floating-point
		// rounding.
		double lnStep = (ln2-ln1)/10;
		double latStep = (lat2-lat1)/10;
		
		MapCanvas mc = (MapCanvas)dis;//拿到地图画布
		Vector buildings = mc.getShowOnMap();
		// Buildings are cleared so they are not drawn on each intermediate frame; the saved Vector
		// is put back once the animation is done.
		mc.setShowOnMap(null);
		//简单地以动画的形式来返回远点（原理为画10次地图，画的地点由远及近不断缩小距离即可）
		for(int i =0;i<10;i++){
			ln1 += lnStep;
			lat1 += latStep;
			mc.showMapBy84(ln1, lat1);
		}
		// Only level 3 triggers the search, and the cast relies on a level-3 canvas being a
		// MapLV2Canvas.
		if(mc.getLV()==3){//需要调用搜索
			final MapLV2Canvas mcl2 = (MapLV2Canvas)mc;
			Thread t = new Thread(){
				public void run() {
					try {
						// Short pause before searching; an interrupt ends the thread with a
						// RuntimeException.
						sleep(50);
					} catch (InterruptedException e1) {
						throw new RuntimeException(e1.toString());
					}
					//按当前坐标搜索附近的地址
					Address[] as = new HSBCSearcher().searchAddressByCoordinate(mcl2.getCurrentLn(), mcl2.getCurrentLat(), 0.0036);
					Vector showOnMap = new Vector();
					if(as!=null){
						for(int i=0;i<as.length;i++){
							// Each result is copied field by field into a fresh Address before
							// being added to the shown list.
							Address building = new Address();
							building.setName(as[i].getName());
							building.setAddress(as[i].getAddress());
							building.setLat(as[i].getLat());
							building.setLn(as[i].getLn());
							building.setAddressId(as[i].getAddressId());
							showOnMap.addElement(building);
						}			
						mcl2.setShowOnMap(showOnMap);
					}else {
						// 恢复原先的建筑物
						mcl2.setShowOnMap(buildings);
					}
					double currentLn = mcl2.getCurrentLn();
					double currentLat = mcl2.getCurrentLat();
					//计算画布中心和bulding最近的建筑物，是否包含画布中心，将其也加入，选中值
					Vector currentBuildings = mcl2.getShowOnMap();
					if(currentBuildings!=null){
						Vector selectedBuildingIndexs = new Vector();
						for(int i=0;i<currentBuildings.size();i++){  ///使用vector是为了防止有2个都符合
							//计算建筑物和画布中心的矩形距离
							Building building = (Building)currentBuildings.elementAt(i);//得到半矩形距离
							double addLn = Math.abs(building.getLn()-currentLn);//得到半矩形长宽
							double addLat = Math.abs(building.getLat()-currentLat);
							// Both offsets must be under 0.000045, a square box 0.00009 wide
							// centred on the canvas: a building 0.00003 east and 0.00001 north is
							// selected, one 0.00005 east is not.
							if(addLn<Math.abs(0.00009*0.5)&&addLat<Math.abs(0.00009*0.5)){//在某一个范围以内
								//记录下在画布中心的建筑物
								selectedBuildingIndexs.addElement(new Integer(i));//可能有多个建筑物符合
							}
						}
						// Set even when nothing matched, so the selection becomes an empty Vector
						// rather than keeping an older one.
						mcl2.setSelectedBuildingIndex(selectedBuildingIndexs);
					}
					try {
						mcl2.reflash();
					} catch (NullAreaException e) {
						throw new RuntimeException(e.toString());
					}
				}
			};
			// Stored before start so other code can reach the running thread through DataPool.
			DataPool.setAttribute("LoadingBuildingThread", t);
			t.setPriority(Thread.MIN_PRIORITY);
			t.start();
		}
		//恢复原先的建筑物
		mc.setShowOnMap(buildings);
		//push the point and the dis reference to the parameters to send to the next action.
		Hashtable parametersOfOrigin = new Hashtable();
		parametersOfOrigin.put("point", p);
		parametersOfOrigin.put("mapCanvas", dis);
		cmd.setParameters(parametersOfOrigin);
		//以新的中心点和地图，调用搜索并载入新的map，包括建筑物。
		new GotoMapAction().execute(cmd, null, dis, forward, null);
	}
}
