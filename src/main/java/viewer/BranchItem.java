/*
 * A list entry that draws a logo with up to two text blocks, and forwards key presses as names to
 * an ActionController. In short mode each block stays on one line and ends in an ellipsis when it
 * gets too long. Otherwise the blocks wrap, and getMinContentHeight estimates how many rows they
 * need against a fixed width of 240. Focus changes swap the colour of a 3-pixel frame between
 * selectedBGColor and bgColor. The item keeps next and pre links, but this class only stores them.
 */
package viewer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ItemCommandListener;

import net.zenbevel.ActionController;
import net.zenbevel.component.KCustomItem;
import net.zenbevel.exception.NotActionControllerException;

public class BranchItem extends KCustomItem{
	private Image logo;
	private String text;
	private String longText;
	private Font font;
	private int fontColor;
	private int bgColor;
	private int selectedBGColor;
	/**
	 * Fill colour used by paint. It is set from bgColor only in the constructor, so setBgColor
	 * does not change the fill.
	 */
	private int showedBGColor;
	/**
	 * Frame colour. It equals bgColor while unfocused, so the frame blends into the fill until
	 * traverse switches it.
	 */
	private int selectedBorderColor;
	private int colSpace;// column space
	private int rowSpace;// row space
	private BranchItem next;
	private BranchItem pre;
	private ActionController ac;
	/**
	 * True clips each text block to one line; false wraps the text over as many lines as needed.
	 */
	private boolean isShort = true;
	
	public BranchItem getNext() {
		return next;
	}

	public void setNext(BranchItem next) {
		this.next = next;
	}

	public BranchItem getPre() {
		return pre;
	}

	public void setPre(BranchItem pre) {
		this.pre = pre;
	}
	
	public BranchItem(String label, String uniqueID,
			Image logo, String text,String longText, Font font, int fontColor,
			int bgColor, int selectedBGColor, int colSpace, int rowSpace, boolean isShort) {
		super( label, uniqueID);
		this.logo=logo;
		// Both texts are trimmed, and null is kept as null; paint and the height estimate skip any
		// null block.
		this.text=(text==null)? null:text.trim();
		this.font=font;
		this.fontColor=fontColor;
		this.bgColor=bgColor;
		this.colSpace=colSpace;
		this.rowSpace=rowSpace;
		this.longText = (longText==null)? null:longText.trim();
		this.selectedBGColor=selectedBGColor;
		showedBGColor=bgColor;
		selectedBorderColor=bgColor;
		this.isShort = isShort;
		
	}

	/**
	 * The logo must be non-null, since its size sets a minimum height of logo height + 10. Short
	 * mode example: font height 16 and rowSpace 2 give 16+3+10 = 29; a 30-pixel logo gives 40;
	 * adding 2*rowSpace returns 44.
	 */
	protected int getMinContentHeight() {
		int h;
		int logoH = ( logo.getHeight()+10);
		if(isShort){
			h = font.getHeight() + 3 + rowSpace*5;
			h = h > logoH ? h : logoH;
		}else{
			// Width left for text beside the logo, based on 240. Example: a 40-pixel logo and
			// colSpace 5 leave 190.
			int textWidth = (240 - logo.getWidth() - colSpace*2);
			
			if(text ==null)
			{
				// With no text at all, the logo minimum is returned without the 2*rowSpace padding
				// added at the end.
				if(longText == null)
					return logoH;
				else{
					int longTextLength = font.stringWidth(longText)+colSpace+10;
					int textRows = (longTextLength / textWidth) + 1;
					int rh = textRows*font.getHeight() + 6;
					h = rh > logoH? rh : logoH;
				}
			}
			else{
				int textLength = font.stringWidth(text)+colSpace+10;
				
				// Row estimate is pixel width / textWidth + 1. Example: 300 + 5 + 10 = 315 over
				// 190 gives 2 rows, so 2*16 + 6 = 38 before comparing with the logo minimum.
				int textRows = (textLength / textWidth) + 1;
				if(longText == null){
					int rh = textRows*font.getHeight() + 6;
					h = rh > logoH? rh : logoH;
				}
				else{
					int longTextLength = font.stringWidth(longText)+colSpace+10;
					
					int longTextRows = (longTextLength / textWidth) + 1;
					int rh = (textRows + longTextRows)*font.getHeight() + 6;
					h = rh > logoH? rh : logoH;
				}
				
			}
		}
		h =  h + 2*rowSpace;
		return h;
	}
	
	/**
	 * Fixed at 240 and also used as the preferred width, matching the 240 in the height estimate.
	 */
	protected int getMinContentWidth() {
		
		return 240;
	}
	
	protected int getPrefContentHeight(int width) {
		return getMinContentHeight();
	}
	
	protected int getPrefContentWidth(int height) {
		return getMinContentWidth();
	}
	
	protected void paint(Graphics g, int w, int h) {
		
		// draw bg
		g.setColor(showedBGColor);
		g.fillRect(0, 0, w, h);
		// draw image
		g.drawImage(logo, 4, 5, Graphics.LEFT | Graphics.TOP);
		
		// drawQA
		g.setFont(font);
		g.setColor(fontColor);
		//width start
		int fixedX = logo.getWidth()+colSpace*2;
		int fixedY = 3;// The beginning position for text
		//----------------------------
		if(text!=null){
			if(isShort){
				for(int i=0;i<text.length();i++){
					char c = text.charAt(i);
					int cw = font.charWidth(c);
					// Stops before a character when that character plus three column spaces would
					// reach the item width, draws an ellipsis there and drops the rest.
					if((fixedX+cw+colSpace*3)>=w){
						g.drawString("…", fixedX, fixedY, Graphics.LEFT | Graphics.TOP);
						break;
					}else{
						g.drawChar(c, fixedX, fixedY,Graphics.LEFT | Graphics.TOP);
						fixedX += cw;
					}
				}
					
			}else{
			for(int i=0;i<text.length();i++){
				char c = text.charAt(i);
				int cw = font.charWidth(c);
				// Wrapped mode moves to a new line, one font height lower and back at the left
				// text margin, when the next character plus one column space would reach the
				// width.
				if((fixedX+cw+colSpace)>=w){
					fixedY = fixedY + font.getHeight();
					fixedX = logo.getWidth()+colSpace*2;
					g.drawChar(c, fixedX, fixedY,Graphics.LEFT | Graphics.TOP);
					fixedX += cw;
				}else{
					g.drawChar(c, fixedX, fixedY,Graphics.LEFT | Graphics.TOP);
					fixedX += cw;
				}
			}
			}
		}		
		//-----------------------------
		fixedY = fixedY + font.getHeight();
		// The second block starts one line below where the first block ended; with no first text
		// it still starts at 3 plus one font height.
		fixedX = logo.getWidth()+colSpace*2;
		if(longText!=null){
			if(isShort){
				for(int i=0;i<longText.length();i++){
					char c = longText.charAt(i);
					int cw = font.charWidth(c);
					if((fixedX+cw+colSpace*3)>=w){
						g.drawString("…", fixedX, fixedY, Graphics.LEFT | Graphics.TOP);
						break;
					}else{
						g.drawChar(c, fixedX, fixedY,Graphics.LEFT | Graphics.TOP);
						fixedX += cw;
					}
				}
			}else{
			for(int i=0;i<longText.length();i++){
				char c = longText.charAt(i);
				int cw = font.charWidth(c);
				if((fixedX+cw+colSpace)>=w){
					fixedY = fixedY + font.getHeight();
					fixedX = logo.getWidth()+colSpace*2;
					g.drawChar(c, fixedX, fixedY,Graphics.LEFT | Graphics.TOP);
					fixedX += cw;
				}else{
					g.drawChar(c, fixedX, fixedY,Graphics.LEFT | Graphics.TOP);
					fixedX += cw;
				}
			}
		}
		}
		
		
		//border
		int bannerW = 3;// banner width
		// Draws a frame 3 pixels wide on all four sides over the content, in the current focus
		// colour.
		g.setColor(selectedBorderColor);
		g.fillRect(0, 0, bannerW, h);
		g.fillRect(0, 0, w, bannerW);
		g.fillRect(0, h-bannerW, w, bannerW);
		g.fillRect(w-bannerW, 0, bannerW, h);
	}

	public Font getFont() {
		return font;
	}

	public void setFont(Font font) {
		this.font = font;
	}

	public int getFontColor() {
		return fontColor;
	}

	public void setFontColor(int fontColor) {
		this.fontColor = fontColor;
	}

	public int getBgColor() {
		return bgColor;
	}

	public void setBgColor(int bgColor) {
		this.bgColor = bgColor;
	}

	// event handling
	protected void keyPressed(int keyCode) {
		// The parent handles the key first; nothing is forwarded until setItemCommandListener has
		// stored a controller.
		super.keyPressed(keyCode);
		
		if (this.ac != null) {
			String keyName = mapKeyCode(keyCode);
			if(keyName == null || keyName.trim().length() == 0 )
				return;
			ac.keyPressedAction("PRESSED", keyName, this);
		}
	}

	/**
	 * Gaining focus switches the frame to selectedBGColor. Returning false tells MIDP the item has
	 * no internal traversal, so focus moves past it on the next move.
	 */
	protected boolean traverse(int dir, int viewportWidth,
			int viewportHeight, int[] visRect) {
		selectedBorderColor=selectedBGColor;
		this.repaint();
		return false;
	}
	
	protected void traverseOut() {
		selectedBorderColor=bgColor;
		this.repaint();
	}
	
	/**
	 * Any listener that is not an ActionController throws NotActionControllerException. A null
	 * listener throws on the toString call in the error message.
	 */
	public void setItemCommandListener(ItemCommandListener l) {
		if (!(l instanceof ActionController)) {
			throw new NotActionControllerException(l.toString());
			}
		super.setItemCommandListener(l);
		this.ac = (ActionController) l;
	}
	
	/**
	 * Digits 0, 1, 3, 5, 7 and 9, plus star and pound, map directly to their symbols. The digits
	 * 2, 4, 6 and 8 fall through to the game-action lookup, so on a keypad that maps them to
	 * directions they come back as UP, LEFT, RIGHT or DOWN.
	 */
	protected String mapKeyCode(int keyCode){
		String mapName;
		switch(keyCode){
		
		case Canvas.KEY_NUM0:	
				mapName = "0";
				break;
			case Canvas.KEY_NUM1:	
				mapName = "1";
				break;
			case Canvas.KEY_NUM3:	
				mapName = "3";
				break;
			case Canvas.KEY_NUM5:	
				mapName = "5";
				break;
			case Canvas.KEY_NUM7:	
				mapName = "7";
				break;
			case Canvas.KEY_NUM9:	
				mapName = "9";
				break;

		case Canvas.KEY_STAR:
			mapName = "*";
			
			break;

		case Canvas.KEY_POUND:
			mapName = "#";
			
			break;

		default:
			int gameAction = this.getGameAction(keyCode);
			switch(gameAction){
			case Canvas.UP:
				mapName = "UP";
				break;
			case Canvas.DOWN:
				mapName = "DOWN";
				break;
			case Canvas.LEFT:
				mapName = "LEFT";
				break;
			case Canvas.RIGHT:
				mapName = "RIGHT";
				break;
			
			case Canvas.FIRE:
				mapName = "FIRE";
				
				break;
			
			
				default:
					// "" rather than null, so that hot keys can be recognized
					mapName = "";
				}
			
			}
		return mapName;
		
	}
	
	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getLongText() {
		return longText;
	}

	public void setLongText(String longText) {
		this.longText = longText;
	}
}
