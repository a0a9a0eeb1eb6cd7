/*
 * Saves the promotion carried by the command into the record-store bookmark list, picking the
 * store by the current message language. With 20 records stored and no answer yet, the current
 * screen is pushed onto SCREENSTACK and IsAddBookMark asks the user. When the command comes back
 * with addBookMark set to yes, two screens are popped to reach the one to return to. Below 20
 * records the promotion is added at once. Each add starts ShowTitleAfterAdd on the target screen.
 */
package actions;

import com.quanotec.javamap.util.DataPool;

import java.util.Hashtable;
import java.util.Stack;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;

import net.zenbevel.Action;
import net.zenbevel.ActionForward;
import net.zenbevel.common.MsgResource;
import net.zenbevel.component.KCommand;

import search.Promotion;
import search.PromotionHomeByRMS;

public class AddToBookMark implements Action {
	public void execute(KCommand kcmd, Item item, Displayable dis,
			ActionForward forward, Hashtable parameters) throws Exception {
		MsgResource msgRes = MsgResource.getInstance();
		String lang = "CN";
		if (msgRes.getMsg("LANG").equals("English")) {
			lang = "CN";
			// The store name is set before getRecordNum, so the count and the add both use the
			// store for this language.
			PromotionHomeByRMS.getInstance().setRecordStoreName("BookMark");
		} else {
			PromotionHomeByRMS.getInstance().setRecordStoreName("BookMark_En");
			lang = "EN";
		}

		parameters = kcmd.getParameters();
		Promotion pro = (Promotion) parameters.get("promotion");
		String type = (String) parameters.get("addBookMark");
		if (pro == null) {
			return;
		}

		// The count is read once, before any add, and all three branches test this same value.
		int num = PromotionHomeByRMS.getInstance().getRecordNum();

		if (num == 20 && type == null) {
			((Stack) DataPool.getAttribute("SCREENSTACK")).push(dis);
			new IsAddBookMark().execute(kcmd, item, dis, forward, parameters);
		}

		if (num == 20 && type == "yes") {
			// Two screens are popped and only the second is kept and shown.
			Displayable preDis = (Displayable) ((Stack) DataPool
					.getAttribute("SCREENSTACK")).pop();
			preDis = (Displayable) ((Stack) DataPool
					.getAttribute("SCREENSTACK")).pop();
			PromotionHomeByRMS.getInstance().addToBookMark(pro);
			forward.forward(preDis);
			new ShowTitleAfterAdd(this, preDis).start();
		}
		
		if(num < 20){
			PromotionHomeByRMS.getInstance().addToBookMark(pro);
			new ShowTitleAfterAdd(this, dis).start();
		}

	}

	/**
	 * Runs on its own thread, so the 1.5 second pause does not hold up the caller; the mark
	 * argument is not kept.
	 */
	private static class ShowTitleAfterAdd extends Thread {
		private Displayable dis;

		ShowTitleAfterAdd(AddToBookMark mark, Displayable dis) {
			this.dis = dis;
		}

		public void run() {
			MsgResource msgRes = MsgResource.getInstance();
			// The old title is saved so it comes back after the pause, even when the sleep is
			// interrupted.
			String preTitle = dis.getTitle();
			dis.setTitle(msgRes.getMsg("ADDSUCC"));
			try {
				Thread.sleep(1500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			dis.setTitle(preTitle);
		}
	}

}
