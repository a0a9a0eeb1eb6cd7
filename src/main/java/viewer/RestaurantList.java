/*
 * Draws a banner above a list of restaurant rows. Each row is 38 pixels high, with alternating
 * pink and white backgrounds, a logo on the left and the name beside it, one space-separated word
 * per line. UP and DOWN move an outlined selection through the rows with wrap-around, and
 * getSelectedIndex reports it. nameList and logoList are read by the same index, so logoList needs
 * at least as many entries as nameList.
 */
package viewer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import net.zenbevel.common.StringTool;

public class RestaurantList extends Canvas {

	private String[] nameList;
	private Image[] logoList;
	private Image banner;
	private int selectedIndex;

	
    protected void paint(Graphics g) {
    	g.setColor(0xffffff);
    	g.fillRect(0, 0, getWidth(), getHeight());
    	
    	g.drawImage(banner, 0, 0, Graphics.TOP|Graphics.LEFT);
    	
    	int startFixed = banner.getHeight();
    	int colSize = 38;
    	int rowSize = this.getWidth();
    	Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    	g.setFont(font);
    	
    	boolean isOdd = false;
    	for (int i=0; i<nameList.length; i++) {
    		g.setColor(isOdd?0xffffff:0xf1d4d9);
    		isOdd = !isOdd;
    		g.fillRect(0, startFixed+i*colSize, this.getWidth(), colSize);
    		
    		g.setColor(0x0);
    		g.drawImage(logoList[i], 3, startFixed + colSize*i + 3, Graphics.TOP|Graphics.LEFT);
    		
    		int leftWidth = rowSize - logoList[i].getWidth();
    		if (leftWidth >= 0) {
    			String[] nameParts = StringTool.split(nameList[i], " ");
    			for (int j=0; j<nameParts.length; j++) {    			    
    				// Each word gets its own line, 15 pixels below the previous one and 6 pixels
    				// right of the logo.
    				g.drawString(nameParts[j], logoList[i].getWidth()+6, startFixed+15*j+i*colSize+3, Graphics.TOP|Graphics.LEFT);
    			}
    		}
    	}
    	
    	g.setColor(0x0);
    	g.drawRect(0, startFixed+selectedIndex*colSize, this.getWidth()-1, colSize-1);
     }

	
	public RestaurantList(String[] nameList, Image[] logoList, Image banner) {
		super();
		this.nameList = nameList;
		this.logoList = logoList;
		this.banner = banner;
	}

	
	protected void keyPressed(int keyCode) {
		int gameAction = getGameAction(keyCode);
		int listLength = nameList.length;
		// An empty list returns early, which also avoids a modulo by zero below.
		if (listLength == 0) return;
		switch (gameAction) {
		case Canvas.UP:
			// Adding listLength before the modulo keeps the result non-negative: with 4 rows, UP
			// from 0 gives (0-1+4)%4 = 3.
			selectedIndex = (selectedIndex-1 + listLength) % listLength;
			break;
		case Canvas.DOWN:
			selectedIndex = (selectedIndex+1) % listLength;
			break;
		default:
			break;
		}
		repaint();
	}


	public int getSelectedIndex() {
		return selectedIndex;
	}

}
