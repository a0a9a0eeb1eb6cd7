/*
 * Unchecked exception, optionally carrying a detail message for the caller.
 */
package net.zenbevel.exception;

public class PropertyUnfoundException extends RuntimeException
{
	public PropertyUnfoundException()
	{
	}

	public PropertyUnfoundException(String s)
	{
		super(s);
	}
}
