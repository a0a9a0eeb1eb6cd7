/*
 * Unchecked exception; the string constructor passes its detail message on.
 */
package net.zenbevel.exception;

public class NotKCommandException extends RuntimeException
{
	public NotKCommandException()
	{
	}

	public NotKCommandException(String s)
	{
		super(s);
	}
}
