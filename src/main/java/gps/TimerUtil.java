package gps;

import java.util.TimerTask;

import net.zenbevel.ActionController;

public class TimerUtil extends TimerTask {

	public void run() {

		// Catching here keeps an exception from ending the Timer's background thread.
		try {
			new GpsTips().execute(null, null, null, ActionController
					.getInstance().getActionForward(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
