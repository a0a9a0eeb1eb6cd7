/*
 * A custom form item that draws a logo at the left and, to its right, a short text followed by a
 * longer text. In compact mode the item has a fixed height and cuts the text off with an ellipsis;
 * in expanded mode the text wraps over as many rows as it needs. getMinContentHeight estimates the
 * height from font metrics against a fixed 240-pixel width, and paint lays the characters out one
 * at a time using the same margins. Focus changes only recolour the 3-pixel border, through
 * traverse and traverseOut. Key presses are mapped to names and passed to the ActionController set
 * through setItemCommandListener.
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

public class BranchItemDetail extends KCustomItem {
	private Image logo;
	private String text; //内容
	private String longText;
	private Font font;
	private int fontColor;
	private int bgColor;
	
	/**
	 * Used only as the border colour while the item has focus, never as a fill.
	 */
	private int selectedBGColor;
	/**
	 * Starts as bgColor and is the fill colour used by paint.
	 */
	private int showedBGColor; // 显示的背景色
	/**
	 * Starts equal to bgColor, so the border cannot be seen until traverse changes it.
	 */
	private int selectedBorderColor; //边框颜色
	
	private int colSpace; //列间隔
	private int rowSpace; //行间隔
	
	/**
	 * Links to neighbouring items; this class only stores them.
	 */
	private BranchItemDetail next;
	
	private BranchItemDetail pre;
	
	public BranchItemDetail getNext() {
		return next;
	}

	public void setNext(BranchItemDetail next) {
		this.next = next;
	}

	public BranchItemDetail getPre() {
		return pre;
	}

	public void setPre(BranchItemDetail pre) {
		this.pre = pre;
	}

	/**
	 * Stays null until setItemCommandListener runs; while it is null, key presses are not
	 * forwarded.
	 */
	private ActionController ac;
	
	/**
	 * true selects the fixed-height, ellipsis-truncated layout; false selects the wrapped layout.
	 */
	private boolean isShort = true ;
	
	/**
	 * Text and longText are trimmed, and null stays null; the background and border colours both
	 * start at bgColor.
	 */
	public BranchItemDetail(String label, String uniqueID,Image logo, String text, String longText, Font font, int fontColor, int bgColor, int selectedBGColor, int colSpace, int rowSpace,boolean isShort) {
		super(label, uniqueID);
		this.logo = logo;
		this.text = text==null?null:text.trim();
		this.font = font;
		this.fontColor = fontColor;
		this.bgColor = bgColor;
		
		this.colSpace = colSpace;
		this.rowSpace = rowSpace;
		
		this.longText = longText==null?null:longText.trim();
		
		this.selectedBGColor = selectedBGColor;
		this.showedBGColor = bgColor;
		this.selectedBorderColor = bgColor;
		this.isShort = isShort;
	}
	
	protected int getMinContentHeight() {
		// logo must not be null; the 10 pixels add a margin around it.
		int logoH = logo.getHeight() + 10;
		int h ;
		if (isShort) {
			// Example: font height 16, rowSpace 2 gives 16+3+10 = 29; with a 40-pixel logo, logoH
			// = 50 wins, and the method returns 50+4 = 54.
			h = font.getHeight()+3 + rowSpace*5;
			h = h>logoH? h:logoH;
		}else {
			// Width left for text after the logo and two column gaps, for example 240-40-8 = 192.
			int textWidth = 240-logo.getWidth()-colSpace*2;
			if (text==null) {
				if (longText==null) {
					// This path returns logoH without the 2*rowSpace padding added at the end.
					return logoH;
				}else {
					int longTextLength = font.stringWidth(longText)+colSpace+10;
					// Integer division plus one, so 314/192+1 = 2 rows, and an exact multiple such
					// as 384 still gives 3 rows.
					int textRows = longTextLength / textWidth+1;
					int rh = textRows*font.getHeight()+6;
					h = rh>logoH? rh:logoH;
				}
			}else {
				int textLength = font.stringWidth(text)+colSpace+10;
				int textRows = textLength / textWidth+1;
				if (longText==null) {
					int rh = textRows*font.getHeight()+6;
					h = rh>logoH? rh:logoH;
				}else {
					int longTextLength = font.stringWidth(longText)+colSpace+10;
					// When text is present, the long text is budgeted a fixed three rows whatever
					// its width; for example (2+3)*16+6 = 86.
					int longTextRows = 3;
					int rh = (textRows+longTextRows)*font.getHeight()+6;
					h = rh>logoH? rh:logoH;
				}
			}
		}
		return h+2*rowSpace;
	}


	/**
	 * The width is fixed and ignores what the form offers; the preferred sizes below simply reuse
	 * the minimum sizes.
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
		// The compact layout always paints a 59-pixel-tall area, whatever height is passed in.
		if (isShort) h = 59;
		
		g.setColor(this.showedBGColor);
		g.fillRect(0,0, w,h+2);

		g.drawImage(this.logo, 4, 5, Graphics.TOP | Graphics.LEFT);	
		g.setFont(this.font);
		g.setColor(this.fontColor);
		int fixedX = logo.getWidth() + colSpace*2;
		int fixedY = 3;
		if (text != null) {
			if (isShort) {
				for (int i = 0; i < text.length(); i++) {
					char c = text.charAt(i);
					int cw = font.charWidth(c);
					// With w=240 and colSpace=4, drawing stops once fixedX+cw reaches 228; an
					// ellipsis takes the place of the rest, so the text stays on one row.
					if (fixedX+cw + colSpace*3 >= w) {
						g.drawString("\u2026",fixedX, fixedY, Graphics.TOP | Graphics.LEFT);
						break;
					}
					g.drawChar(c, fixedX, fixedY, Graphics.TOP | Graphics.LEFT);
					fixedX += cw;
				}
			}else {
				for (int i = 0; i < text.length(); i++) {
					char c = text.charAt(i);
					int cw = font.charWidth(c);
					// The character that does not fit starts a new row back at the text column.
					if  (fixedX+cw + colSpace>= w) {
						fixedY += font.getHeight();
						fixedX = logo.getWidth() + colSpace*2; // 重来
						g.drawChar(c, fixedX, fixedY, Graphics.TOP | Graphics.LEFT);
						fixedX += cw;
					}else {
						g.drawChar(c, fixedX, fixedY, Graphics.TOP | Graphics.LEFT);
						fixedX += cw;
					}		
				}
			}
		}
		
		// The long text starts one row below the last text row, or at 3+fontHeight when text is
		// null.
		fixedY += font.getHeight();
		fixedX = logo.getWidth() + colSpace*2;
		
		if (longText != null) {
			if (isShort) {
				for (int i = 0; i < longText.length(); i++) {
					char c = longText.charAt(i);
					int cw = font.charWidth(c);
					// Wrapping is allowed while fixedY is below two font heights. With a font
					// height of 16 and text present, fixedY starts at 19, wraps once to 35, and
					// that last row is cut off with an ellipsis.
					if (fixedY <2* font.getHeight()) {
						g.drawChar(c, fixedX, fixedY, Graphics.TOP | Graphics.LEFT);
						fixedX += cw;
						// This tests the position after drawing, reusing the current character's
						// width as the guess for the next one.
						if (fixedX+cw + colSpace*1>= w) {
							fixedY += font.getHeight();
							// Evaluates to colSpace*2, so a wrapped row starts near the left edge,
							// under the logo.
							fixedX = logo.getWidth() - logo.getWidth() + colSpace*2;
						}
					}else {
						if (fixedX+cw + colSpace*5 >= w) {
							g.drawString("\u2026",fixedX, fixedY, Graphics.TOP | Graphics.LEFT);
							break;
						}
						g.drawChar(c, fixedX, fixedY, Graphics.TOP | Graphics.LEFT);
						fixedX += cw;
					}
				}
			}else {
				for (int i = 0; i < longText.length(); i++) {
					char c = longText.charAt(i);
					int cw = font.charWidth(c);
					if  (fixedX+cw + colSpace>= w) {
						fixedY += font.getHeight();
						fixedX = logo.getWidth() + colSpace*2; // 重来
						g.drawChar(c, fixedX, fixedY, Graphics.TOP | Graphics.LEFT);
						fixedX += cw;
					}else {
						g.drawChar(c, fixedX, fixedY, Graphics.TOP | Graphics.LEFT);
						fixedX += cw;
					}		
				}
			}
		}
		

		// The four 3-pixel strips form the border. The bottom strip begins at y = h, below the
		// h-tall side strips.
		int bannerW = 3;

		g.setColor(this.selectedBorderColor);
		g.fillRect(0, 0, bannerW, h);
		g.fillRect(0, 0, w, bannerW);
		g.fillRect(0, h - bannerW+3, w, bannerW);
		g.fillRect(w - bannerW, 0, bannerW, h);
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
	
	// 实现Canvas类似功能
	protected void keyPressed(int keyCode) {
		// The superclass sees the key first; the item forwards it only when a controller is set
		// and the mapped name is not empty.
		super.keyPressed(keyCode);
		
		if (ac!=null) {
			String keyName = mapKeyCode(keyCode);
			if (keyName!=null && keyName.trim().length()!=0) {
				ac.keyPressedAction("PRESSED", keyName, this);
			}
		}
	}
	
	protected boolean traverse(int dir, int viewportWidth, int viewportHeight,
                                       int[] visRect_inout) {
		// Returning false tells the form there is no internal traversal inside this item, so focus
		// moves on at the next navigation key.
		this.selectedBorderColor = this.selectedBGColor;
		repaint();
		return false;
	}
	
	protected void traverseOut() {
		// Puts the border back to the background colour, which hides it again.
		this.selectedBorderColor = this.bgColor;
		repaint();
	}
	
	public void setItemCommandListener(ItemCommandListener l) {
		// Any listener that is not an ActionController is rejected; a null listener fails at
		// l.toString().
		if (!(l instanceof ActionController)) {
			throw new NotActionControllerException(l.toString());
		}
		super.setItemCommandListener(l);
		ac = (ActionController)l;
	}
		
	/**
	 * Digits 2, 4, 6 and 8 have no case here, so they fall through to getGameAction. Anything that
	 * matches nothing maps to "", which keyPressed ignores.
	 */
	protected String mapKeyCode(int keyCode) {
		String mapName;
		switch (keyCode) {
			case Canvas.KEY_POUND: //#
				mapName = "#"; break;
			case Canvas.KEY_STAR: //*
				mapName = "*"; break;
			case Canvas.KEY_NUM0:
				mapName = "0"; break;
			case Canvas.KEY_NUM1:
				mapName = "1"; break;
			case Canvas.KEY_NUM3:
				mapName = "3"; break;
			case Canvas.KEY_NUM5:
				mapName = "5"; break;
			case Canvas.KEY_NUM7:
				mapName = "7"; break;
			case Canvas.KEY_NUM9:
				mapName = "9"; break;
			default:
				int gameAction = getGameAction(keyCode);
				switch (gameAction) {
					case Canvas.FIRE:
						mapName = "FIRE"; break;
					case Canvas.UP: mapName = "UP"; break;
					case Canvas.DOWN: mapName = "DOWN"; break;
					case Canvas.LEFT: mapName = "LEFT"; break;
					case Canvas.RIGHT: mapName = "RIGHT"; break;
					default: mapName = "";
				}
		}
		return mapName;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		// Stored as given, without the trim the constructor applies, and with no repaint.
		this.text = text;
	}

	public String getLongText() {
		return longText;
	}

	public void setLongText(String longText) {
		this.longText = longText;
	}
}
