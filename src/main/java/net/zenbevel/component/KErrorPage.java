/*
 * A Form that shows one error text under an "Error Message:" label and keeps that text for
 * getErrorMsg.
 */
package net.zenbevel.component;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

public class KErrorPage extends Form
{
	private String errorMsg;

	public KErrorPage(String title, String msg)
	{
		super(title);
		this.errorMsg = msg;
		StringItem msgItem = new StringItem("Error Message:\n", msg);
		this.append(msgItem);
	}

	public String getErrorMsg()
	{
		return errorMsg;
	}
	
}
