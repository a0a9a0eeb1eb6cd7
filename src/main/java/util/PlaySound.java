/*
 * Plays the bundled "/tips.wav" resource through an MMAPI Player, setting the loop count and
 * volume before starting it; failures are printed or ignored.
 */
package util;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public class PlaySound{
    private Player player = null;
    public void palywavfile(){

        try
	    {
            InputStream is = getClass().getResourceAsStream("/tips.wav");
            player = Manager.createPlayer(is, "audio/x-wav");
            if (player != null)
            {
                try
                {
                    // The player must be realized first, because getControl on an unrealized
                    // player throws IllegalStateException.
                    player.realize();
                    //设置播放次数
                    player.setLoopCount(2);
                    //控制声音大小
                    VolumeControl volume = (VolumeControl)player.getControl("VolumeControl");
                    // VolumeControl levels run from 0 to 100, and larger values are set to 100. If
                    // the control is unsupported, volume is null and the resulting exception lands
                    // in the outer catch.
                    volume.setLevel(300);
                    //播放音乐
                    player.start();
                }
                catch (MediaException me)
                {
                    me.printStackTrace();
                }
            }
        }
        catch (IOException ioe)
        {

        }
        catch (MediaException me)
        {
  
        }
	    catch (Exception e)
	    {
	        e.printStackTrace();
	    }
    }
}
