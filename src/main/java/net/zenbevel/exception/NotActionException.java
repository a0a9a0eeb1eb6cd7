/*
 * Unchecked exception that carries an optional detail message string.
 */
package net.zenbevel.exception;

public class NotActionException extends RuntimeException
{
	public NotActionException()
	{
	}

	public NotActionException(String s)
	{
		super(s);
	}
}
