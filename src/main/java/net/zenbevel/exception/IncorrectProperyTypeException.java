/*
 * Unchecked exception raised for a property of an unexpected type.
 */
package net.zenbevel.exception;

public class IncorrectProperyTypeException extends RuntimeException
{
	public IncorrectProperyTypeException()
	{
	}
	public IncorrectProperyTypeException(String s)
	{
		super(s);
	}
}
