/*
 * Unchecked exception whose string constructor hands the message to RuntimeException.
 */
package net.zenbevel.exception;

public class UnkownKeyEventContianerException extends RuntimeException
{
	public UnkownKeyEventContianerException()
	{
	}

	public UnkownKeyEventContianerException(String s)
	{
		super(s);
	}
}
