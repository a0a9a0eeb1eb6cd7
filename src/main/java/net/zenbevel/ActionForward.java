/*
 * Wraps a MIDlet so that Actions and the controller can switch screens on that MIDlet's Display.
 * The MIDlet must be set through setMidlet before any forward or getCurrentDisplay call.
 */
package net.zenbevel;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/**
 * 系统进行事件redirect跳转的工具类
 */

public class ActionForward {
    protected MIDlet midlet;
    
    /**
     *  保护构造器，本类不允许外界访问
     */
    protected ActionForward() {
        // Protected, so only this package and subclasses can create one; ActionController builds
        // one for each dispatch.
        super();
    }
    
    /**
     * 页面跳转，跳转到指定的displayable对象
     * 
     * @param dis displayable对象
     */
    public void forward(Displayable dis) {
        //此处不能调用单例进行Dispaly调用，应该根据MIDlet来调用
        Display.getDisplay(midlet).setCurrent(dis);
    }
    
    /**
     * 页面跳转，跳转到指定的Alert对象
     * 
     * @param alert 要跳转到的目标
     * @param dis displayable对象
     */
    public void forward(final Alert alert, final Displayable dis) {
        // MicroEmulator排队执行setCurrent(Displayable)，却立即显示Alert，之前排队的页面会盖住它；故Alert也排在其后，与MIDP的次序相同
        final Display display = Display.getDisplay(midlet);
        // The Runnable runs later on the event thread, so the Alert is shown after any setCurrent
        // calls already queued.
        display.callSerially(new Runnable() {
            public void run() {
                display.setCurrent(alert, dis);
            }
        });
    }
    
    /**
     * 获得显示器的当前对象
     * 
     * @return 显示对象内当前的displayable对象
     */
    public Displayable getCurrentDisplay(){
        return Display.getDisplay(midlet).getCurrent();
    }
    
    /**
     * 获得相关的MIDlet对象实例
     * 
     * @return MIDlet对象实例
     */
    public MIDlet getForward(){
        // Returns the bound MIDlet, not a Displayable, and null until setMidlet is called.
        return this.midlet;
    }
        
    /**
     * 设置MIDlet对象实例
     * @param midlet MIDlet对象实例
     */
  
    public void setMidlet(MIDlet midlet){
        this.midlet = midlet;
    }
}
