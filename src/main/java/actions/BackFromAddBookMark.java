/*
 * Returns from the bookmark confirmation flow by popping two screens from the shared SCREENSTACK
 * and showing the second, then asks for garbage collection.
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

public class BackFromAddBookMark implements Action {
	
	public void execute(KCommand cmd, Item item, Displayable dis,
			ActionForward forward, Hashtable parameters) {
		// 从SCREENSTACK中弹出当前Displayable
		// （上一个Displayable就是调用他返回前的一个Displayable）
		Stack screenStack = (Stack)DataPool.getAttribute("SCREENSTACK");

		// The stack must hold at least two screens; with fewer, Stack.pop throws
		// EmptyStackException.
		Displayable preDis = (Displayable) screenStack.pop();
		preDis = (Displayable) screenStack.pop();
		
	
		forward.forward(preDis);
		System.gc();
	}

}
