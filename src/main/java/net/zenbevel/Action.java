package net.zenbevel;

import java.util.Hashtable;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;

import net.zenbevel.component.KCommand;

/**
 * 系统Action接口
 */

public interface Action {
    /**
     * @param command action的命令对象
     * @param item   条目对象
     * @param display 事件处理源
     * @param forward redirect跳转对象
     * @param parameters 参数表
     * @throws Exception 各种相关异常
     */
    public void execute(KCommand command, Item item, Displayable display, ActionForward forward,
            Hashtable parameters) throws Exception ;
}
