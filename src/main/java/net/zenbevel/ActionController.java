/*
 * Receives LCDUI command events and key events passed to keyPressedAction, finds the handler class
 * and its numbered parameters in the KConfiguration under a key built from a prefix and the
 * command's unique ID, creates the handler by reflection and calls Action.execute with an
 * ActionForward bound to the registered MIDlet. Callers share one instance obtained through
 * getInstance. registerViewer must store the MIDlet in DataPool before any event reaches action(),
 * because each dispatch builds an ActionForward from it. The DEBUG setting decides whether
 * failures are also shown on a KErrorPage, and reportedAction prints runtime failures instead of
 * propagating them.
 */
package net.zenbevel;

import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.CustomItem;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.midlet.MIDlet;

import net.zenbevel.common.KConfiguration;
import net.zenbevel.component.KCommand;
import net.zenbevel.component.KErrorPage;
import net.zenbevel.component.Unique;
import net.zenbevel.exception.NotActionException;
import net.zenbevel.exception.NotKCommandException;
import net.zenbevel.exception.UnkownKeyEventContianerException;

/** 
 * 系统中的Action控制器，依靠该控制器，Action的控制可以在统一的入口实现控制 
 */

public class ActionController implements CommandListener, ItemCommandListener {
    /**
     * Created lazily under the class lock by whichever getInstance overload runs first, and that
     * call sets the initial caching flag.
     */
    private static ActionController controller;
    /**
     * When true, getConfig keeps the loaded configuration in the static config field;
     * getInstance(boolean) and clearCache change it after construction.
     */
    protected boolean isCacheConfig;
    /**
     * Static, so every controller instance shares it; clearCache sets it to null, and it is filled
     * again only while isCacheConfig is true.
     */
    protected static KConfiguration config;
    
    /**
     * 保护构造器，不允许外部类调用
     * 
     * @param isCacheConfig 是不是缓存KConfiguration
     */
    protected ActionController(boolean isCacheConfig) {
        this.isCacheConfig = isCacheConfig;
    }
    
    /**
     * 获取控制类实例的方法，使用单实例方案实现
     * 
     * @return 该系统中唯一的Action的控制器对象
     */
    public static ActionController getInstance() {
        synchronized (ActionController.class) {
            if(controller == null) {
                controller = new ActionController(false);
            }
        }
        return controller;
    }
    
    /**
     * 获取控制类实例的方法，使用单实例方案实现
     * 
     * @param isCacheConfig 是不是缓存KConfiguration
     * @return 该系统中唯一的Action的控制器对象
     */
    public static ActionController getInstance(boolean isCacheConfig) {
        synchronized (ActionController.class) {
            if(controller == null) {
                controller = new ActionController(isCacheConfig);
            } else {
                // An existing instance keeps its identity but takes the new flag, so a later
                // getInstance(false) turns caching off for every caller.
                controller.isCacheConfig = isCacheConfig;
            }
        }
        return controller;
    }

    /**
     * 获得KConfigurartion的方法
     * <br>实现该方法主要为了方便管理缓存配置等，该方案在实现上其实是延迟加载和缓存的解决方案
     * <br>该类目前也是使用单例模式实现，所以在配置文件未过改变的情况下，使用缓存没有较大的
     * 区别
     * @return 类KConfiguration的一个实例
     */
    protected KConfiguration getConfig() {
        synchronized (this) {
            // KConfiguration.config() loads the property file only once, so both branches return
            // the same loaded singleton; caching only keeps a reference to it in the static field.
            if(isCacheConfig) {
                config = KConfiguration.getInstance().config();
                return config;
            }
            return KConfiguration.getInstance().config();
        }
    }
    
    /**
     * 实现CommandListener的对命令事件处理的接口方法
     */
    public void commandAction(Command cmd, Displayable display) {
        // 获取Config对象，加载配置文件并使用配置文件的值
        KConfiguration cfg = this.getConfig();
        // 获取是否处于调试状态的开关量
        Boolean debugObj = cfg.getBoolean("DEBUG");
        // A missing DEBUG key gives null, and any value other than the exact string true gives
        // FALSE; either way debug stays off.
        boolean debug = false;
        if(debugObj != null && debugObj.booleanValue()) {
            debug = true;
        }

        // Only a KCommand has the getUniqueID used to build the configuration key; any other
        // command is dropped silently unless debug is on.
        if(!(cmd instanceof KCommand)) {
            // 如果参数cmd不是KBox处理的KCommand类型，而且处于调试状态时，显示不是KCommand的错误页面
            if(debug) {
                ActionForward forward = createForward(cfg);
                Exception e = new NotKCommandException(cmd.toString());
                String msg = cmd + " not a KCommand!\n" + e.toString();
                handleException(msg, forward, e);
            }
            return;
        }
        KCommand kcmd = (KCommand) cmd;
        // Command events read keys of the form CMD.<id>.ACTION and CMD.<id>.PARAMETER.1, where
        // <id> is the command's unique ID.
        String base = "CMD.";
        // 执行Action
        this.reportedAction(base, kcmd, cfg, null, display, debug);
    }
    
    /**
     * 处理按键事件的方法
     * @param type 事件类型
     * @param keyName 事件名称
     * @param unique 事件源
     */
    public void keyPressedAction(String type,String keyName,Unique unique){
        // 获取Config对象，加载配置文件并使用配置文件的值
        KConfiguration cfg = this.getConfig();
        // 获取是否处于调试状态的开关量
        Boolean debugObj = cfg.getBoolean("DEBUG");
        boolean debug = false;
        if(debugObj != null && debugObj.booleanValue()) {
            debug = true;
        }
        // A throwaway ITEM command carries the key name, so key events can reuse the same action()
        // lookup as commands.
        KCommand kcmd = new KCommand("",Command.ITEM,1,keyName,null);
        // The prefix includes the source's unique ID, so one key can map to different actions per
        // Canvas or CustomItem, for example KEY.<sourceId>.<commandId>.ACTION.
        String base = "KEY." + unique.getUniqueID() + ".";
        // A Canvas source is passed as the Displayable with no item; a CustomItem is passed as the
        // item with a null Displayable.
        if(unique instanceof Canvas) {
            this.reportedAction(base, kcmd, cfg, null, (Displayable) unique, debug);
        } else if(unique instanceof CustomItem) {
            this.reportedAction(base, kcmd, cfg, (CustomItem) unique, null, debug);
        } else {
            // 事件源既不是Canvas也不是CustomItem，且处于调试状态时，显示未知按键事件容器的错误页面
            if(debug) {
                ActionForward forward = createForward(cfg);
                Exception e = new UnkownKeyEventContianerException(unique.toString());
                String msg = e.toString() + "\n" + e.getMessage();
                handleException(msg, forward, e);
            }
        }
    }

    /**
     * 实现ItemCommandListener的对条目命令事件处理的接口方法
     */
    public void commandAction(Command cmd, Item item) {
        // 获取Config对象，加载配置文件并使用配置文件的值
        KConfiguration cfg = this.getConfig();
        // Built before the KCommand check, so if no MIDlet is in DataPool a NullPointerException
        // is raised here even for commands that would be ignored.
        ActionForward forward = createForward(cfg);
        // 获取是否处于调试状态的开关量
        Boolean debugObj = cfg.getBoolean("DEBUG");
        boolean debug = false;
        if(debugObj != null && debugObj.booleanValue()) {
            debug = true;
        }

        if(!(cmd instanceof KCommand)) {
            // 如果参数cmd不是KBox处理的KCommand类型，而且处于调试状态时，显示不是KCommand的错误页面
            if(debug) {                                     
                Exception e = new NotKCommandException(cmd.toString());
                String msg = cmd + " not a KCommand!\n" + e.toString();
                handleException(msg, forward, e);
            }
            return;
        }
        KCommand kcmd = (KCommand) cmd;
        // The Displayable handed to the Action is whatever the MIDlet's Display shows at dispatch
        // time, and the item is passed through unchanged.
        String base = "CMD.";
        // 执行Action
        this.reportedAction(base, kcmd, cfg, item, forward.getCurrentDisplay(), debug);
    }

    /**
     * 执行Action，异常只打印，不再抛出
     * <br>MicroEmulator的事件线程遇到异常即结束，此后不再响应任何按键和命令；手机则报告异常后继续
     */
    private void reportedAction(String base, KCommand kcmd, KConfiguration cfg, Item item,
            Displayable display, boolean debug) {
        // Only RuntimeException is caught here; action() rewraps checked failures from the Action
        // as RuntimeException, so those end up here as well.
        try {
            this.action(base, kcmd, cfg, item, display, debug);
        } catch(RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * 执行Action的具体方法
     * 
     * @param base 配置键的起始部分（即ACTION, PARAMETER的前缀）
     * @param kcmd Kbox定义的命令
     * @param cfg 配置文件处理对象（此处只访问配置文件）
     * @param item 条目
     * @param display 事件处理源
     * @param debug 开发调试开关标识
     */
    private void action(String base, KCommand kcmd, KConfiguration cfg, Item item,
            Displayable display, boolean debug) {
        // 配置文件中的键组成部分
        String kid = base + kcmd.getUniqueID();
        // 创建redirect跳转事件对象
        ActionForward forward = createForward(cfg);
        // 动作事件的参数抽取算法，通过该算法从配置中读取参数
        // 存放的格式是：kid.PARAMETER.1=test（参数1）
        // kid.PARAMETER.2=test（参数2）
        // kid.PARAMETER.3=test（参数3）
        Hashtable parameters = new Hashtable();
        // 参数索引从1开始
        int count = 1;
        String parameter = null;
        // With PARAMETER.1=a, PARAMETER.2=b and PARAMETER.4=d, the table holds "1"->a and "2"->b
        // and count ends at 3; each key is the index as a string.
        do {
            // 查看是否存在指定索引的参数，直到找不到为止（索引中间出现断点时后续参数不再读取）
            if((parameter = cfg.getString(kid + ".PARAMETER." + count)) != null) {
                // 将配置文件参数放到哈希表中，直到访问不到为止
                parameters.put(count + "", parameter);
                count++;
                parameter = null;
            } else {
                break;
            }
        } while(true);
        if(debug) {
            // If count is still 1, no parameter was found, so zero parameters are logged.
            if(count == 1) {
                System.out.println("[INFO]-ActionController:" + kid + ".PARAMETERS:" + 0);
            }
        }
        // 获取事件处理类，未找到处理类将抛出异常
        String actionClass = cfg.getString(kid + ".ACTION");
        // A blank or whitespace-only ACTION value counts as missing; with debug on, the error page
        // is shown and dispatch stops with a RuntimeException.
        if(actionClass == null || actionClass.trim().length() == 0) {
            String msg = "[WARN]-ActionController:Missing ACTIONCLASS:" + kid
                    + ".ACTION";
            if(debug) {
                handleException(msg, forward, null);
                throw new RuntimeException(msg);
            }
        }

        // 创建ACTION对象
        Object actionObject = null;
        try {
            // Reflection needs a public no-argument constructor; a lookup or creation failure
            // arrives as the generic Exception from createObject and is rethrown as
            // RuntimeException whether or not debug is on.
            actionObject = createObject(actionClass);
        } catch(Exception e) {
            String msg = "[ERROR]" + actionClass + " not fount!\n" + e.toString();
            if(debug) {
                handleException(msg, forward, e);
            }
            throw new RuntimeException(msg);
        }
        // 检查是否是Action类型，如果不是将抛出NOTACTIONEXCEPTION异常
        if(!(actionObject instanceof Action)) {
            // With debug on, a class that does not implement Action shows the error page and
            // raises NotActionException before the cast.
            String msg = "[ERROR]-Action:Not Action class:" + actionClass;
            if(debug) {
                handleException(msg, forward, null);
                throw new NotActionException(msg);
            }
        }
        Action action = (Action) actionObject;
        try {
            // 执行Action对象
            action.execute(kcmd, item, display, forward, parameters);
        } catch(Exception e) {
            // A failure inside execute becomes a RuntimeException carrying the original's toString
            // and message, which reportedAction then prints.
            String msg = e.toString() + "\n" + e.getMessage();
            if(debug) {
                handleException(msg, forward, e);
            }
            throw new RuntimeException(msg);

        }
        // Reached only when execute returns normally.
        System.gc();
    }

    /**
     * 创建redirect处理对象
     * 
     * @param cfg 配置文件处理实例
     * @return Redirect处理对象
     */
    private ActionForward createForward(KConfiguration cfg) {
        // 创建Redirect对象
        ActionForward forward = new ActionForward();
        //从DataPool中拿到Midlet对象
        Object tgt = DataPool.getAttribute("MIDlet");
        // registerViewer must have stored the MIDlet first; until it does, every ActionForward
        // creation fails here.
        if(tgt == null) {
            throw new NullPointerException("No MIDlet exit!");
        }
        MIDlet target = (MIDlet) tgt;
        forward.setMidlet(target);
        return forward;
    }

    /**
     * 根据传入的名称创建对象的方法
     * 
     * @param className 类名称
     * @return 根据指定的类名称创建的对象实例
     * @throws Exception 类相关异常
     */
    private Object createObject(String className) throws Exception {
        Object obj = null;
        try {
            // Each of the three reflection failures is rewrapped as a plain Exception carrying the
            // original text, so the caller handles a single type.
            obj = Class.forName(className).newInstance();
        } catch(InstantiationException e) {
            throw new Exception( e.toString());
        } catch(IllegalAccessException e) {
            throw new Exception( e.toString());
        } catch(ClassNotFoundException e) {
            throw new Exception( e.toString());
        }
        return obj;
    }
    
    /**
     * 注册viewer
     * @param midlet viewer对象，一般为启动类对象
     */
    public void registerViewer(MIDlet midlet){
        // Stores the MIDlet under the same "MIDlet" key that createForward reads; a later call
        // replaces it for all new forwards.
        DataPool.setAttribute("MIDlet", midlet);
    }
    
    /**
     * 清除该对象缓存的配置，并关闭配置缓存
     */
    public void clearCache(){
        // Only the controller's reference is dropped; the KConfiguration singleton keeps its
        // loaded properties, so the next getConfig returns the same data.
        this.isCacheConfig = false;
        config = null;
        System.gc();
    }
    
    /**
     * 处理各种异常情况的方法
     * 
     * @param msg 异常符号
     * @param forward Redirect工具类
     * @param e 异常
     */
    protected void handleException(String msg, ActionForward forward, Exception e) {
        // 打印异常并跳转到错误页面，子类可覆盖该方法实现自定义的处理
        if(e != null) {
            e.printStackTrace();
        }
        System.err.println(msg);
        // In this class it is called only with debug on; it replaces the current screen with a
        // KErrorPage titled [ERROR] through the given forward, and subclasses may override it.
        Form errorPage = new KErrorPage("[ERROR]", msg);
        forward.forward(errorPage);
    }
    
    /**
     * 获得ActionForward对象实例的方法
     */
    public ActionForward getActionForward(){
    	// Gives callers an ActionForward bound to the registered MIDlet without dispatching an
    	// event; getConfig loads the configuration first if it is not yet loaded.
    	return createForward(getConfig());
    }
}
