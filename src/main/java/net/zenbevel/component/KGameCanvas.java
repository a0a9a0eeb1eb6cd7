/*
 * Game canvas that turns key input into calls on an ActionController. Number, star and pound keys
 * each send one event. Any other key starts a polling thread that repeats LEFT, RIGHT, UP, DOWN or
 * FIRE events, sooner each time, for as long as such a key stays down. The controller is set only
 * by setCommandListener, so that call must get an ActionController before any key is pressed.
 * KCommands are tracked by ID, so adding one whose ID is already present swaps it in for the older
 * command.
 */
package net.zenbevel.component;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.game.GameCanvas;

import net.zenbevel.ActionController;
import net.zenbevel.exception.NotActionControllerException;

public abstract class KGameCanvas extends GameCanvas implements Unique
{
	protected final String uniqueID;
	protected ActionController controller;
	protected boolean isPressed;
	protected int keyPressedDelay;
	protected int keyPressedDelayDESC;
	protected int minDelay;

	/**
	 * Maps each ID to the KCommand now on the canvas. Plain Commands are not kept here.
	 */
	protected Hashtable cmds = new Hashtable();

	protected PressThread pressThread;

	// MicroEmulator reports keys while the canvas is hidden, and keeps a key down whose release
	// reached another screen; MIDP starts a canvas that is shown with all keys up. These are
	// the keys not pressed again since the canvas was last shown.
	protected int keysUpSinceShown;

	// delay: 案下去的延迟
	// DESC: 每响应一次上次减少的毫秒数
	// 越大severer的延迟越小
	// minDelay: severer响应时间的最小值

	protected static class PressThread extends Thread
	{
		final KGameCanvas canvas;

		PressThread(KGameCanvas canvas)
		{
			this.canvas = canvas;
		}

		/**
		 * Sends at most one event per pass, testing LEFT, RIGHT, UP, DOWN and then FIRE, so
		 * holding LEFT and UP together repeats only LEFT.
		 */
		public void run()
		{
			int
				keyState,
				delay = canvas.keyPressedDelay;

			while(true)
			{
				// MIDP: 0 unless the canvas is shown, and only the keys pressed since it was shown
				keyState = canvas.isShown() ? canvas.getKeyStates() & ~canvas.keysUpSinceShown : 0;
				
				if(keyState == -1) // 还没准备好
				{
					return;
				}
				else if((keyState & LEFT_PRESSED) != 0)
				{
					canvas.controller.keyPressedAction("PRESSED",
							"LEFT", canvas);
				}
				else if((keyState & RIGHT_PRESSED) != 0)
				{
					canvas.controller.keyPressedAction("PRESSED",
							"RIGHT", canvas);
				}
				else if((keyState & UP_PRESSED) != 0)
				{
					canvas.controller.keyPressedAction("PRESSED",
							"UP", canvas);
				}
				else if((keyState & DOWN_PRESSED) != 0)
				{
					canvas.controller.keyPressedAction("PRESSED",
							"DOWN", canvas);
				}
				else if((keyState & FIRE_PRESSED) != 0)
				{
					canvas.controller.keyPressedAction("PRESSED",
							"FIRE", canvas);
				}
				else // 没有按任何键，结束线程
				{
					return;
				}

				// The gap shrinks before the first sleep. With the defaults 85, 5 and 45 the
				// sleeps are 80, 75, 70 and so on down to 45, then 45 on every later pass.
				delay -= canvas.keyPressedDelayDESC;
				delay = (delay > canvas.minDelay ? delay : canvas.minDelay);

				try
				{
					Thread.sleep(delay);
				}
				catch (InterruptedException e)
				{
					throw new RuntimeException(e.toString());
				}
			}
		}
	}

	public String getUniqueID()
	{
		return uniqueID;
	}

	/**
	 * A KCommand with a new ID is recorded and shown. One whose ID is present replaces the stored
	 * entry, and the older command is removed from the screen before the new one is added. Other
	 * Command types go straight to the screen untracked.
	 */
	public void addCommand(Command cmd)
	{
		if(cmd instanceof KCommand)
		{
			KCommand kcmd = (KCommand)cmd;
			if(! cmds.containsKey(kcmd.getUniqueID()))
			{
				cmds.put(kcmd.getUniqueID(), kcmd);
				super.addCommand(cmd);
			}
			else
			{
				Command oldCmd = (Command)cmds.get(kcmd.getUniqueID());
				cmds.put(kcmd.getUniqueID(), kcmd);
				super.removeCommand(oldCmd);
				super.addCommand(kcmd);
			}
		}
		else
		{
			super.addCommand(cmd);
		}
	}
	
	public KCommand getKCommand(String uniqueId)
	{
		return (KCommand) cmds.get(uniqueId);
	}

	/**
	 * Returns null and leaves the screen unchanged when the ID is not recorded.
	 */
	public KCommand removeKCommand(String uniqueId)
	{
		KCommand kcmd = (KCommand) cmds.get(uniqueId);
		cmds.remove(uniqueId);
		// MIDP: removeCommand(null) does nothing; MicroEmulator throws instead
		if(kcmd != null)
			super.removeCommand(kcmd);
		return kcmd;
	}

	/**
	 * Removes only tracked KCommands; plain Commands added through addCommand stay on the screen.
	 */
	public void removeAllKCommand()
	{
		for(Enumeration enu = cmds.keys() ; enu.hasMoreElements() ;)
		{
			String key = (String) enu.nextElement();
			KCommand kcmd = (KCommand) cmds.get(key);
			super.removeCommand(kcmd);
		}
		cmds.clear();
	}

	public KGameCanvas(String uniqueID)
	{
		// false keeps keyPressed and keyReleased being called, which the key handling below
		// depends on.
		super(false);
		this.uniqueID = uniqueID;

		keyPressedDelay = 85;
		keyPressedDelayDESC = 5;
		minDelay = 45;
	}

	public KGameCanvas(String uniqueID, int keyPressedDelay,
			int keyPressedDelayDESC, int minDelay)
	{
		super(false);
		this.uniqueID = uniqueID;

		this.keyPressedDelay = keyPressedDelay;
		this.keyPressedDelayDESC = keyPressedDelayDESC;
		this.minDelay = minDelay;
	}

	protected void keyPressed(int keyCode)
	{
		// getGameAction gives the action number whose bit matches the GameCanvas *_PRESSED mask.
		// For example, LEFT is 2 and LEFT_PRESSED is 1 << 2, so a fresh press unmasks that key for
		// the polling thread.
		keysUpSinceShown &= ~(1 << getGameAction(keyCode));
		String keyName = mapKeyCode(keyCode);

		if(keyName != null)
		{
			controller.keyPressedAction("PRESSED",
					keyName, this);
		}
		else
		{
			// The lock stops two quick presses from starting two polling threads; a live thread
			// already picks up any key it finds down.
			synchronized(this)
			{
				if(pressThread == null || ! pressThread.isAlive())
				{
					pressThread = new PressThread(this);
					pressThread.start();
				}
			}
		}
	}

	protected String mapKeyCode(int keyCode)
	{
		String mapName;
		switch(keyCode)
		{
			case KEY_NUM0:
				mapName = "0";
				break;
			
			case KEY_NUM1:
				mapName = "1";
				break;
			
			case KEY_NUM2:
				mapName = "2";
				break;
			
			case KEY_NUM3:
				mapName = "3";
				break;
			
			case KEY_NUM4:
				mapName = "4";
				break;
			
			case KEY_NUM5:
				mapName = "5";
				break;
			
			case KEY_NUM6:
				mapName = "6";
				break;
			
			case KEY_NUM7:
				mapName = "7";
				break;
			
			case KEY_NUM8:
				mapName = "8";
				break;
			
			case KEY_NUM9:
				mapName = "9";
				break;
			
			case KEY_STAR:
				mapName = "*";
				break;
			
			case KEY_POUND:
				mapName = "#";
				break;
			
			default:
				mapName = null;
				break;
		}

		return mapName;
	}

	protected void showNotify()
	{
		// All bits set means every key counts as up until it is pressed again on this canvas.
		keysUpSinceShown = -1;
	}

	protected void keyReleased(int keyCode)
	{
		isPressed = false;
	}

	public void setCommandListener(CommandListener listener)
	{
		// A null listener also ends up here and fails with NullPointerException on toString.
		if(! (listener instanceof ActionController))
		{
			throw new NotActionControllerException(listener.toString());
		}

		super.setCommandListener(listener);

		controller = (ActionController)listener;

	}


}
