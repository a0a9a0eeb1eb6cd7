/*
 * A full-screen canvas that lists promotions, two text rows per entry: the restaurant name, then
 * the brief description. A header shows leftText at the left and rightText at the right. paint
 * splits the screen height into twelve row units, gives even-numbered entries a pink band, and
 * frames the selected entry in red. mapKeyCode moves the selection with wrap-around and repaints
 * at once. keyPressed forwards only *, # and 0 to the ActionController, and only when one is held.
 */
package viewer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import net.zenbevel.ActionController;
import net.zenbevel.component.KGameCanvas;

import search.Promotion;

//画布而非CustomItem
public class BranchList extends KGameCanvas {
	private Font font;
	/**
	 * Index of the highlighted entry; the navigation cases in mapKeyCode keep it within [0, num).
	 */
	private int selected = 0;
	private String leftText;
	private String rightText;
	private int fontColor;
	private int bgColor;
	private int selectedBorderColor;
	private Promotion[] promotions;
	private Promotion proms;
	/**
	 * Set from promotions.length in the constructor; it is the wrap-around bound for selected.
	 */
	private int num;
	
	private ActionController ac;

	
	public void paint(javax.microedition.lcdui.Graphics  g){
		int width = this.getWidth();
		int height = this.getHeight();
		// Example: height 320 gives rowHeight 26 and rowSpace 6. Entry j starts at y =
		// 26*(2j+1)+6j-1, so entry 0 starts at 25 and entry 1 at 83.
		int rowHeight = height / 12;
		int rowSpace = rowHeight/4;
		//画界面
		g.setColor(this.bgColor);
		g.fillRect(0,0, width,height);

		this.font.getHeight();

		g.setColor(this.selectedBorderColor);

		for (int i=0; i<this.promotions.length; i++) {
			// Only even-numbered entries get the band, which is 2*rowHeight+4 pixels tall.
			if (i%2==0) {
				g.setColor(0xffc0cb);//粉
				g.fillRect(2, rowHeight*(i*2+1)+i*rowSpace-1, getWidth()-4, rowHeight*2+4); //画两行

			}

		}

		g.setFont(font);
		g.setColor(this.fontColor);
		// The header text uses row 0, above the first entry.
		g.drawString(leftText, 2, 2, Graphics.TOP | Graphics.LEFT);
		g.drawString(rightText, (getWidth()-g.getFont().stringWidth(rightText) - 2), 2, Graphics.TOP | Graphics.LEFT);
		//画数据区
		String rstName = "";
		String brefDesc = "";
		for (int j=0; j<this.promotions.length; j++) {
			// The frame is four 3-pixel strips around the entry's two rows.
			if (selected == j) {
				g.setColor(0xfa757c);
				g.fillRect(1, rowHeight*(j*2+1)+j*rowSpace-1, 3, rowHeight*2 +1); //画两行
				g.fillRect(1, rowHeight*(j*2+1)+j*rowSpace-1, getWidth()-2, 3); //画两行
				g.fillRect(1, rowHeight*(j*2+1)+j*rowSpace+rowHeight*2-0, getWidth()-2, 3); //画两行
				g.fillRect(getWidth()-3, rowHeight*(j*2+1)+j*rowSpace-1, 3, rowHeight*2 +3); //画两行

			}
			g.setColor(this.fontColor);
			rstName = promotions[j].getRestaurantName();
			brefDesc = promotions[j].getBriefDesc();

			int fixedX = 4;
			// An over-long name is drawn one character at a time until the next character plus a
			// 15-pixel margin would reach the width; an ellipsis then ends it.
			if (g.getFont().stringWidth(rstName) + 11 > width) { //太长展示不下，截断显示
				for (int i=0; i<rstName.length(); i++) {
					char c = rstName.charAt(i);
					int cw = font.charWidth(c);
					if  (fixedX+cw + 15 >= width) {
						g.drawString("…",fixedX, rowHeight*(j*2+1)+j*rowSpace+2, Graphics.TOP | Graphics.LEFT);
						break;
					}
					g.drawChar(c, fixedX, rowHeight*(j*2+1)+j*rowSpace+2, Graphics.TOP | Graphics.LEFT);
					fixedX += cw;
				}
			}
			// Resets x so the description starts at the left margin.
			fixedX = 4;
			// This is the same test negated, so each name is drawn by exactly one of the two
			// branches.
			if (g.getFont().stringWidth(rstName) + 11 <= width) {
				g.drawString(rstName, 4, rowHeight*(j*2+1)+j*rowSpace+2, Graphics.TOP | Graphics.LEFT);
			}

			if (g.getFont().stringWidth(brefDesc) + 11 > width) { //太长展示不下，截断显示
				for (int i=0; i<brefDesc.length(); i++) {
					char c = brefDesc.charAt(i);
					int cw = font.charWidth(c);
					if  (fixedX+cw + 15 >= width) {
						// The description goes on row 2j+2, directly below the name.
						g.drawString("…",fixedX, rowHeight*(j*2+2)+j*rowSpace+2, Graphics.TOP | Graphics.LEFT);
						break;
					}
					g.drawChar(c, fixedX, rowHeight*(j*2+2)+j*rowSpace+2, Graphics.TOP | Graphics.LEFT);
					fixedX += cw;
				}
			}
			if (g.getFont().stringWidth(brefDesc) + 11 <= width) {
				g.drawString(brefDesc, 4, rowHeight*(j*2+2)+j*rowSpace+2, Graphics.TOP | Graphics.LEFT);
			}

		}
	}
	
	public BranchList(Promotion[] promotions, String uniqueID, Font font, String leftText, String rightText, int fontColor, int bgColor, int selectedBGColor) {
		super(uniqueID);
	
		// promotions must not be null, because its length is read below.
		this.promotions = promotions;
		this.font = font;
		this.leftText = leftText;
		this.rightText = rightText;
		this.fontColor = fontColor;
		this.bgColor = bgColor;
		this.selectedBorderColor = bgColor;
		this.num = promotions.length;
	}

	protected void keyPressed(int keyCode) {		
		// 数字键,*,#
		String keyName = mapKeyCode(keyCode);
		if (keyName!=null && keyName.trim().length()!=0) {
			super.keyPressed(keyCode);

			if(ac!=null) { //数字键直接触发即可
				// FIRE and 7 reach the superclass but are not forwarded to the controller.
				if (keyName.equals("*") || keyName.equals("#") || keyName.equals("0")) {
					ac.keyPressedAction("PRESSED", keyName, this);
				}
			}
		}
	}

	protected String mapKeyCode(int keyCode) {
		String mapName;
		switch (keyCode) {

			case KEY_POUND: //#
				mapName = "#"; break;
			case KEY_STAR: //*
				mapName = "*"; break;
			case KEY_NUM0:
				mapName = "0"; break;

			case KEY_NUM2:  //选中
				mapName = "";
				// Keys 2 and 4 step back and keys 6 and 8 step forward. With num=5, stepping back
				// from 0 gives 4, and stepping forward from 4 gives 0.
				selected -= 1; if (selected<0) selected+=this.num; break;
			case KEY_NUM4:
				mapName = "";
				selected -= 1; if (selected<0) selected+=this.num; break;
			case KEY_NUM6:
				mapName = "";
				selected += 1; if (selected>=this.num) selected = 0; break;
			case KEY_NUM7:
				mapName = "7"; break;
			case KEY_NUM8:
				mapName = "";
				selected += 1; if (selected>=this.num) selected = 0; break;
			default:
				// Other keys are classified by game action, and the up, down, left and right
				// actions repeat the digit navigation.
				int gameAction = getGameAction(keyCode);
				switch (gameAction) {
					case Canvas.FIRE:
						mapName = "FIRE";
						break;
					case Canvas.UP:
						mapName = "";
						selected -= 1; if (selected<0) selected+=this.num; break;
					case Canvas.DOWN:
						selected += 1; if (selected>=this.num) selected = 0; mapName = ""; break;
					case Canvas.LEFT:
						mapName = "";
						selected -= 1; if (selected<0) selected+=this.num; break;
					case Canvas.RIGHT:
						selected += 1; if (selected>=this.num) selected = 0; mapName = ""; break;
					default: mapName = "";
				}
		}
		// Every key, mapped or not, forces a repaint that completes before the method returns, so
		// the new selection is on screen before keyPressed continues.
		repaint();
		serviceRepaints();
		return mapName;
	}

	public void showNotify() {
		super.showNotify();
		// Repaints whenever the canvas becomes visible again.
		repaint();
	}

	public Promotion[] getPromotions() {
		return promotions;
	}

	public void setPromotions(Promotion[] promotions) {
		this.promotions = promotions;
	}

	public Promotion getProms() {
		return proms;
	}

	public void setProms(Promotion proms) {
		this.proms = proms;
	}

	public int getSelected() {
		return selected;
	}

	public void setSelected(int selected) {
		this.selected = selected;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}
}
