/*
 * Unchecked exception with an optional detail message for its callers.
 */
package net.zenbevel.exception;

public class NotUniqueException extends RuntimeException
{
	public NotUniqueException()
	{
	}
	public NotUniqueException(String s)
	{
		super(s);
	}
}
