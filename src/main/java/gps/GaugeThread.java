/*
 * Non-interactive gauge that animates itself. A thread started in the constructor adds one to the
 * value each second and wraps back to 1 when the value would reach maxValue. The animation
 * continues until setDone is called.
 */
package gps;

import javax.microedition.lcdui.Gauge;

public class GaugeThread extends Gauge implements Runnable {
        private int maxValue = 50;
        private int add = 1;
        private volatile boolean done = false;
		private int count=0;

        public GaugeThread(int maxValue, int initialValue){
            super("", false, maxValue, initialValue);
            this.maxValue = maxValue;
            new Thread(this).start();
        }
		public void run(){
            while (!done){
				count++;
                int newValue = getValue() + add;
                // With maxValue 180 and a start of 0, the shown values run 1 to 179 and then
                // restart at 1, so the maximum itself is never displayed.
                if (newValue == maxValue){
                    newValue=1;
                    add =1;
                } else if (newValue == 0){
                    add = 1;
                }
                setValue(newValue);
                try{
                    Thread.sleep(1000);
                } catch (InterruptedException ex){ }
            }
        }
        /**
         * Package-private. The loop sees the volatile flag within about one second of sleep.
         */
        void setDone(){
            done = true;
        }
    }
