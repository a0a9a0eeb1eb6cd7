/*
 * A thread that sleeps three seconds, then runs ShowUpdate with the controller's current action
 * forward, discarding any exception.
 */
package util;

import actions.ShowUpdate;

import net.zenbevel.ActionController;

public class Jump extends Thread {

    public void run() {
        try {
            Thread.sleep(3000);
            new ShowUpdate().execute(null, null, null, ActionController.getInstance().getActionForward(), null);
        }catch(Exception e){
            e.getMessage();
        }
    }

}
