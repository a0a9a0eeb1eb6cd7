/*
 * Unchecked exception KGameCanvas throws when a listener isn't an ActionController.
 */
package net.zenbevel.exception;

public class NotActionControllerException extends RuntimeException
{
	public NotActionControllerException()
	{
	}

	public NotActionControllerException(String s)
	{
		super(s);
	}
}
