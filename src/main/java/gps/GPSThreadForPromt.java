/*
 * Repeating variant of GPSThread that turns each GPS fix into a promotion search. While it is not
 * stopped, it waits for a fix as the parent does, but with no attempt limit and no progress text.
 * It then queries the searcher for promotions near the fix. If any are found, it alerts the user
 * and forwards a YES/NO form carrying up to five of them. It then sleeps for one minute and
 * repeats. It replaces the shared instance through its own factory and keeps a restart count in
 * DataPool under "threadCount".
 */
package gps;

import actions.settings.Setting;

import com.quanotec.javamap.location.Point;
import com.quanotec.javamap.util.DataLoader;
import com.quanotec.javamap.util.DataPool;

import entry.TestMIDlet;

import java.util.Hashtable;
import java.util.Stack;
import java.util.Timer;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;

import net.zenbevel.ActionController;
import net.zenbevel.common.MsgResource;
import net.zenbevel.component.KCommand;

import search.HSBCSearcher;
import search.Promotion;

import util.PlaySound;

public class GPSThreadForPromt extends GPSThread{
		
	public GPSThreadForPromt(){
		
    	}
   
	/**
	 * Creates a new prompt thread on every call and flags the previous shared instance, of either
	 * class, to stop.
	 */
	public static GPSThreadForPromt getGPSThreadForPromtInstance( ) {
        
        	// shares the lock with GPSThread.getInstance(), both replace the same instance
        	synchronized(GPSThread.class) {
            
			if(instance == null  ){
               	 instance = new GPSThreadForPromt();
            	}else{
                
			instance.isStop = true;
			instance = null;
			instance = new GPSThreadForPromt();
            	}
        	}

		return (GPSThreadForPromt)instance;
	}
	public void run(){
		MsgResource msgRes = MsgResource.getInstance();

		while( ! isStop ){
			GPS gpsLoc = new GPS();

			// The stored count plus one, or 0 when absent, is written back on each cycle. With no
			// entry, the first cycle stores 0, the next two store 1 and 2, and the fourth reaches
			// 3. That stops and interrupts the shared instance, removes "gpsForPromt" and stores 0
			// again.
			int threadCount=0;
			Object threadCountObj = DataPool.getAttribute("threadCount");

			if(threadCountObj!=null){
				threadCount=((Integer)threadCountObj).intValue();
				threadCount++;
			}
			if(threadCount==3){
				instance.stopThread();
				if(instance.isAlive()){
					instance.interrupt();
				}
				threadCount=0;
				DataPool.removeAttribute("gpsForPromt");
			}

			DataPool.setAttribute("threadCount", new Integer(threadCount));

			Point p = null;

			while( p == null && ! isStop){
	
				GpsLoadingPage dis = new GpsLoadingPage("");

				
				dis.addCommand(
				new KCommand( msgRes.getMsg("MAINMENU"),
					Command.ITEM,
					20,
					"BackToIndexPage",
					null )
                );
				dis.setCommandListener(ActionController.getInstance());
				if( dis == null ) return;		
				try{

					// With no attempt limit, this loop retries every second until a fix arrives or
					// isStop is set.
					p = gpsLoc.getPoint(1);
				}
				catch(OutOfServiceException e){

					dis.drawString("Out of service");
					return;
				}
				catch(InterruptedException e){

					dis.drawString("Locate is Interrupted");
					return;
				}
				catch(NoSignlException e){
					
					try{

						Thread.sleep(1000);
					}
					catch(InterruptedException e1){

						dis.drawString("Waiting is Interrupted");
					}
				}
			}//end while
	
			if( p == null ){
			
				return;
			}
	
			double ln = p.getLn();
			double lat = p.getLat();
			System.gc();
			DataPool.removeAttribute("filename");

			Promotion[] pros = new HSBCSearcher().searchPromotionByCoordinates(ln, lat);
			
			// The stop flag is checked again after the search. A newer thread may have replaced
			// this one while the search ran, and its result must not be shown.
			if( isStop ){
			
				return;
			}

			if( pros != null ){
				Promotion[] subPros;
				// At most five promotions are passed on. With 8 found, minLength is 5 and hasNext
				// is true. With 3 found, minLength is 3 and hasNext is false.
				int minLength = 5;
				minLength = minLength>pros.length?pros.length:minLength;
				subPros = new Promotion[minLength];
				for(int i=0;i<minLength;i++){
					subPros[i] = pros[i];
				}
				Stack stack = (Stack)DataPool.getAttribute("SCREENSTACK");
				Displayable dis = checkCurrentDisplay();
				// A GpsLoadingPage is never pushed onto SCREENSTACK; any other current screen is.
				if(!(dis instanceof GpsLoadingPage)){
					stack.push(checkCurrentDisplay());
				}
				Form form = new Form(null);
			
				((TestMIDlet)forward.getForward()).setSetting();
				// setSetting on the line above has just republished the settings from storage, so
				// the alert flags read here are current.
				Setting[] setting = (Setting[])DataPool.getAttribute("settings");
					if((setting[0].getIsVibrationAlert()).equals("Y")){
					((TestMIDlet)forward.getForward()).vibrate();
					}
					if((setting[0].getIsSoundAlert()).equals("Y")){
						PlaySound  playSound = new PlaySound();
						if(playSound!=null)
						playSound.palywavfile();
					}

				String lang = "CN";
				if(msgRes.getMsg("LANG").equals("English"))
				lang = "CN";
				else
				lang = "EN";
				Image banner=DataLoader.getInstance().loadImage("/HSBCIMAGES/"+lang+"/hsbclogo.img");
				Item bannerItem=new ImageItem("",banner,ImageItem.LAYOUT_DEFAULT,null);
				form.append(bannerItem);
				form.append("\n\n\n\n\n"+msgRes.getMsg("FOUNDJETSO"));
				Timer timer = (Timer)DataPool.getAttribute("timer");
				if(timer != null){
					timer.cancel();
					DataPool.removeAttribute("timer");
				}
				Hashtable hs = new Hashtable();
				hs.put("promotions", subPros);
				hs.put("point", p);
				// hasNext tells the list action whether more promotions exist beyond the five
				// passed in subPros.
				hs.put("hasNext", new Boolean(pros.length>minLength));
				form.addCommand(
					new KCommand( msgRes.getMsg("YES"),
					Command.ITEM,
					10,
					"GotoNewList",
					hs ) 
				);
				form.addCommand(
					new KCommand( msgRes.getMsg("NO"),
					Command.ITEM,
					20,
					"BACK",
					null ) 
				);
				form.setCommandListener(ActionController.getInstance());
				forward.forward( form );
				// The references are cleared before the one-minute wait, so the promotion arrays
				// can be collected.
				pros=null;
				subPros=null;
				p=null;
				System.gc();
				
			}
		  // Waits 60 seconds between searches. An interrupt during this wait ends the thread with
		  // a RuntimeException instead of checking isStop.
		  try {
                Thread.sleep(1000 * 60);
            } catch (InterruptedException e) {
                throw new RuntimeException(e.toString());
            }
		}
	}
}
