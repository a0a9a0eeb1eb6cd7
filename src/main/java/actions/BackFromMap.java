/*
 * Leaves a map screen. Any Timer kept under timer in DataPool is cancelled and dropped. The top
 * screen of the shared SCREENSTACK is then shown, or the index page through IndexAction when the
 * stack is empty.
 */
package actions;

import com.quanotec.javamap.util.DataPool;

import java.util.Hashtable;
import java.util.Stack;
import java.util.Timer;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;

import net.zenbevel.Action;
import net.zenbevel.ActionForward;
import net.zenbevel.component.KCommand;

public class BackFromMap implements Action {

	public void execute(KCommand cmd, Item item, Displayable dis,
			ActionForward forward, Hashtable parameters) {
		Timer timer = (Timer) DataPool.getAttribute("timer");
		if (timer != null) {
			timer.cancel();
			// Removing the entry after cancel keeps later lookups from getting a cancelled Timer,
			// which cannot be scheduled again.
			DataPool.removeAttribute("timer");
		}
		
		// 加入SCREENSTACK中的Displayable
		// 代表调用该Action本身的Displayable
		Stack screenStack = (Stack) DataPool.getAttribute("SCREENSTACK");
		if (screenStack.size() == 0) {
			try {
				new IndexAction().execute(cmd, item, dis, forward, parameters);
			} catch (Exception e) {
				// Errors from IndexAction are printed and swallowed, since this method declares no
				// checked exceptions.
				e.printStackTrace();
			}
			return;
		}

		// 从SCREENSTACK中弹出当前Displayable
		// （上一个Displayable就是调用他返回前的一个Displayable）
		Displayable preDis = (Displayable) screenStack.pop();

		forward.forward(preDis);
		System.gc();
	}

}
