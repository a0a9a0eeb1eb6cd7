/*
 * Abstract MIDP CustomItem whose ID is fixed at construction and exposed through Unique.
 */
package net.zenbevel.component;

import javax.microedition.lcdui.CustomItem;

public abstract class KCustomItem extends CustomItem implements Unique
{
	private String uniqueID;
	
	protected KCustomItem(String label, String uniqueID)
	{
		super(label);
		this.uniqueID = uniqueID;
	}

	public String getUniqueID()
	{
		return uniqueID;
	}
}
