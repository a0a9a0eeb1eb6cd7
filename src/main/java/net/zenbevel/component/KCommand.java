/*
 * A MIDP Command that also carries a string ID and a Hashtable of parameters. KGameCanvas files
 * its commands under that ID, so two KCommands with the same ID replace each other on one canvas.
 */
package net.zenbevel.component;

import java.util.Hashtable;

import javax.microedition.lcdui.Command;

public class KCommand extends Command implements Unique
{
	protected String uniqueID;
	protected Hashtable parameters;

	/**
	 * If the ID changes after the command was added to a KGameCanvas, the canvas still files it
	 * under the old ID.
	 */
	public void setUniqueID(String uniqueID)
	{
		this.uniqueID = uniqueID;
	}

	public KCommand(String label, int commandType, int priority,
					String uniqueID, Hashtable parameters)
	{
		super(label, commandType, priority);
		this.uniqueID = uniqueID;
		this.parameters = parameters;
	}

	public KCommand(String shortLabel, String longLabel,
					int commandType, int priority,
					String uniqueID, Hashtable parameters)
	{
		super(shortLabel, longLabel, commandType, priority);
		this.uniqueID = uniqueID;
		this.parameters = parameters;
	}

	public String getUniqueID()
	{
		return uniqueID;
	}

	public Hashtable getParameters()
	{
		return parameters;
	}

	public void setParameters(Hashtable parameters)
	{
		this.parameters = parameters;
	}
}
