/*
 * Exposes a string ID by which a component or command is found.
 */
package net.zenbevel.component;

public interface Unique
{
	public String getUniqueID();	
}
