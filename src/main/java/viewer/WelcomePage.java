/*
 * Shows a splash image and, after five seconds, hands control to the index action on a background
 * thread. The thread is stored in DataPool under "WelcomeThread" before it starts. The page itself
 * is passed to IndexAction in a Hashtable under "welcomePage". If IndexAction throws, NoDataAction
 * runs instead with no parameters, and a failure there is only printed.
 */
package viewer;

import com.quanotec.javamap.util.DataPool;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import actions.IndexAction;
import actions.NoDataAction;

import net.zenbevel.ActionController;
import net.zenbevel.common.MsgResource;
import net.zenbevel.component.KGameCanvas;

public class WelcomePage extends  KGameCanvas{
    /**
     * Exposed through isStop and setStop; nothing in this class reads it.
     */
    private boolean isStop=false;
    MsgResource msgRes = MsgResource.getInstance();
    
    public WelcomePage(String uniqueID){
        super(uniqueID);
        //welcome页面上展示图片的集合
        final Image[] wlcImgs = new Image[16];
        try {
            wlcImgs[0] = Image.createImage("/hsbc_home.img");
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        
        final Graphics g = this.getGraphics();
        final WelcomePage wp = this;
        //打印出hsbcImg的图片
         g.drawImage(wlcImgs[0], 0, 0, Graphics.TOP|Graphics.LEFT);
 
         // Pushes the splash to the screen at once, before the thread starts.
         flushGraphics();
        //通过线程,来判断欢迎页面的自动关闭
        Thread t=new Thread(){
            public void run(){         
                g.drawImage(wlcImgs[0], 0,0, Graphics.TOP|Graphics.LEFT);
                flushGraphics();
            
                try {
                    // An interrupt only cuts the wait short; the index action still runs
                    // afterwards.
                    Thread.sleep(5*1000);
                } catch (InterruptedException ee) {
                    
                }             
                Hashtable hs=new Hashtable();
                hs.put("welcomePage", wp);
                try {
                    new IndexAction().execute(null,null,null
                            ,ActionController.getInstance().getActionForward(),hs);
                	
                } catch (Exception e) {
                   try {
					new NoDataAction().execute(null,null,null
								,ActionController.getInstance().getActionForward(),null);
				} catch (Exception e1) {
					e1.printStackTrace();
                }
            } 
        } 
    };
    DataPool.setAttribute("WelcomeThread", t);
    t.start();
}
    
    public boolean isStop() {
        return isStop;
    }

    
    public void setStop(boolean isStop) {
        this.isStop = isStop;
    }
}
