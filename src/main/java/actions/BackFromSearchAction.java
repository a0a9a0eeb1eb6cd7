/*
 * Goes back from a search by popping up to two screens from SCREENSTACK and showing the last one
 * popped.
 */
package actions;

import com.quanotec.javamap.util.DataPool;

import java.util.Hashtable;
import java.util.Stack;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;

import net.zenbevel.Action;
import net.zenbevel.ActionForward;
import net.zenbevel.component.KCommand;

public class BackFromSearchAction implements Action{
	public void execute(KCommand cmd, Item item, Displayable dis, ActionForward forward, Hashtable parameters){
		Stack stack = (Stack)DataPool.getAttribute("SCREENSTACK");
		Displayable display = dis;
		// With an empty stack the current screen is shown again; with one entry only that entry is
		// used, so pop never runs on an empty stack.
		if(stack.size() > 0) {
			//从stack弹出上一个display
			display = (Displayable) stack.pop();
			//如果堆栈中还有数据,那么現弹出的display应该是在“输入搜索关键字”或者“载入最新优惠”时的屏幕，在此放弃
			if(stack.size() > 0 ){
				display = (Displayable) stack.pop();
			}
		}
		forward.forward(display);
			
	}
}
