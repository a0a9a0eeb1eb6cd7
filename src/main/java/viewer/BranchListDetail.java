/*
 * Shows one promotion's restaurant name and short description in a red header box, then a phone
 * row and an address row for each branch. The user moves a highlight frame over these rows. paint
 * lays everything out in bands one tenth of the canvas high. mapKeyCode moves the shared selected
 * index and repaints, and getCmdName turns that index into the kind of row chosen. Index 0 is the
 * header box, odd index 2j-1 is branch j's phone row, and even index 2j is its address row.
 */
package viewer;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import net.zenbevel.ActionController;
import net.zenbevel.component.KGameCanvas;

import search.Address;
import search.Promotion;

public class BranchListDetail extends KGameCanvas {

    private Font font;

    private int selected = 0;

    private String leftText;

    private String rightText;

    private int fontColor;

    private int bgColor;

    private Promotion promotion;

    private Address[] address;

    public int OPTIONS[] = { 0, 1, 2, 3 };

    /**
     * Number of selectable rows: the header plus a phone row and an address row per branch, as set
     * by the constructor. Selection wraps modulo this value, so keep it at address.length * 2 + 1
     * when the array is replaced.
     */
    private int num = 7;

    private ActionController ac;

    public void paint(Graphics g) {
	g.setFont(font);
	int canvasW = getWidth();
	int canvasH = getHeight();
	// Band height. The title uses band 0, the header box spans bands 1 to 3, and branch rows start
	// at band 4. On a 320 px canvas each band is 32 px.
	int stw = canvasH / 10;
	int interval = 1;

	g.setColor(bgColor);
	g.fillRect(0, 0, canvasW, canvasH);
	int fixedY = font.getHeight();

	Image phonelogo = null;
	Image addlogo = null;
	// Both icons are reloaded on every paint, and a missing resource becomes a RuntimeException
	// that aborts the paint.
	try {
	    phonelogo = Image.createImage("/phone.png");
	    addlogo = Image.createImage("/address.png");
	} catch (IOException e1) {
	    e1.printStackTrace();
	    throw new RuntimeException(e1.toString());
	}

	g.setColor(0x960606);
	g.fillRect(2, stw, this.getWidth() - 4, stw * 3 - 4);

	//title
	g.setFont(font);
	g.setColor(fontColor);

	g.drawString(leftText, 3, 2, Graphics.TOP | Graphics.LEFT);
	g.drawString(rightText, canvasW - g.getFont().stringWidth(rightText) - 3, 2,
		Graphics.TOP | Graphics.LEFT);

	g.setColor(0xffffff);
	// 餐廳名
	int fixedx = 4;
	int fixedX = 4;
	String rstName = promotion.getRestaurantName();
	// A name wider than the canvas less an 11 px margin is drawn one char at a time. It is cut
	// with an ellipsis once the next char would come within 15 px of the right edge. A shorter
	// name is drawn whole by the next block.
	if ((g.getFont().stringWidth(rstName) + 11) > canvasW) {
	    for (int i = 0; i < rstName.length(); i++) {
		char c = rstName.charAt(i);
		int cw = font.charWidth(c);
		if ((fixedX + cw + 15) >= canvasW - 0) {
		    g.drawString("…", fixedX, stw + 2,
			    Graphics.TOP | Graphics.LEFT);

		    break;
		}
		g.drawChar(c, fixedX, stw + 2, Graphics.TOP | Graphics.LEFT);

		fixedX += cw;
	    }
	}
	if ((g.getFont().stringWidth(rstName) + 11) <= canvasW) {
	    g.drawString(rstName, fixedx, stw + 2,
		    Graphics.TOP | Graphics.LEFT);

	}
	// 簡介

	fixedX = 4;
	String briefDesc = promotion.getBriefDesc();
	if ((g.getFont().stringWidth(briefDesc) + 11) <= canvasW) {
	    g.drawString(promotion.getBriefDesc(), 4, stw * 2 + 2,
		    Graphics.TOP | Graphics.LEFT);
	}
	// A long description gets two lines. fixedY starts at one font height, so chars go to band 2
	// until the first wrap raises it to two font heights. The rest then go to band 3 and are cut
	// with an ellipsis.
	if ((g.getFont().stringWidth(briefDesc) + 11) > canvasW) {
	    for (int i = 0; i < briefDesc.length(); i++) {
		char c = briefDesc.charAt(i);
		int cw = font.charWidth(c);

		if (fixedY < (2 * font.getHeight())) {

		    g.drawChar(c, fixedX, stw * 2 + 2, Graphics.TOP
			    | Graphics.LEFT);
		    fixedX += cw;

		    if ((fixedX + cw + 15) >= canvasW - 0) {
			fixedX = 4;
			fixedY += font.getHeight();

		    }
		} else {
		    if ((fixedX + cw + 15) >= canvasW - 0) {

			g.drawString("…", fixedX, stw * 3, Graphics.TOP
				| Graphics.LEFT);

			break;
		    }
		    g.drawChar(c, fixedX, stw * 3, Graphics.TOP | Graphics.LEFT);

		    fixedX += cw;
		}
	    }
	}
	g.setColor(fontColor);
	String phone = "";
	String address0 = "";
	// Shades each odd index, which is each branch's phone row. With two branches, i = 1 and i = 3
	// give stripes at stw*4 - 3 and stw*6 - 1.
	for (int i = 1; i < address.length * 2; i++) {
	    if (i % 2 != 0) {
		g.setColor(255, 192, 203);
		g.fillRect(1, stw * (3 + i) + i * interval - 4, this.getWidth()
			- 4 + 0, stw + 0 + 1);
	    }
	}

	//phone,address
	g.setColor(fontColor);
	// Branch j, counted from 1, puts its phone in band 2j+2 and its address in band 2j+3, shifted
	// down j pixels. Branch 1 therefore uses bands 4 and 5, which are selection indices 1 and 2.
	for (int j = 1; j <= address.length; j++) {
	    phone = address[j - 1].getPhone();
	    address0 = address[j - 1].getAddress();
	    g.drawImage(phonelogo, 3, stw * (2 * j + 2) + j * interval + 1,
		    Graphics.TOP | Graphics.LEFT);
	    g.drawString(phone, phonelogo.getWidth() + 3, stw * (2 * j + 2) + j
		    * interval + 1, Graphics.TOP | Graphics.LEFT);

	    g.drawImage(addlogo, 3, stw * (2 * j + 3) + j * interval + 1,
		    Graphics.TOP | Graphics.LEFT);
	    StringUtil(g, addlogo.getWidth() + 3, stw * (2 * j + 3) + j
		    * interval + 1, address0);
	}

	// 畫選中的外框

	int i;
	i = selected;

	// Index 0 frames the header box. Any other index i frames the band starting at stw*(3+i) + i -
	// 4, the same offset the stripes use.
	if (selected == 0) {
	    g.setColor(0xfa757c);
	    g.fillRect(1, stw - 1, 3, stw * 3 - 3 + 0);// left
	    g.fillRect(1, stw - 1, this.getWidth() - 3 + 0, 3);// up
	    g.fillRect(1, stw * 4 - 7, this.getWidth() - 3 + 0, 3);// down
	    g.fillRect(this.getWidth() - 3 + 0, stw - 1, 3, stw * 3 - 3 + 0);// right
	    g.setColor(bgColor);
	} else {
	    g.setColor(0xfa757c);
	    g.fillRect(1,
		    stw * (3 + i) + i * interval - 4, 3, stw + 0 - 4 + 4);// left
	    g.fillRect(1, stw * (3 + i) + i * interval - 4, this.getWidth() - 3
		    + 0, 3);// up
	    g.fillRect(1, stw * (3 + i + 1) + i * interval - 7, this.getWidth()
		    - 3 + 0, 3);// down
	    g.fillRect(this.getWidth() - 3 + 0, stw * (3 + i) + i * interval
		    - 4, 3, stw + 0 - 4 + 4);// right
	    g.setColor(bgColor);
	}

    }

    /**
     * The fit test compares the whole string width plus 11 with the canvas width and ignores
     * fixedX. An over-wide string is drawn until the next char would come within 15 px of the
     * edge, then gets an ellipsis.
     */
    public void StringUtil(Graphics g, int fixedX, int y, String str) {
	int canvasW = this.getWidth();

	if ((g.getFont().stringWidth(str) + 11) > canvasW) {
	    for (int i = 0; i < str.length(); i++) {
		char c = str.charAt(i);

		int cw = font.charWidth(c);

		if ((fixedX + cw + 15) >= canvasW) {

		    g.drawString("…", fixedX, y, Graphics.TOP | Graphics.LEFT);

		    break;
		}
		g.drawChar(c, fixedX, y, Graphics.TOP | Graphics.LEFT);

		fixedX += cw;
	    }
	}
	if ((g.getFont().stringWidth(str) + 11) <= canvasW) {
	    g.drawString(str, fixedX, y, Graphics.TOP | Graphics.LEFT);

	}
    }

    /**
     * Selection starts on the header box, because OPTIONS[0] is 0. num is derived from address, so
     * address must not be null.
     */
    public BranchListDetail(Promotion promotion, Address[] address,
	    String canvasId, Font f, String leftText, String rightText, int fontColor,
	    int bgColor, int mainBillColor) {
	super(canvasId);
	this.promotion = promotion;
	this.address = address;
	this.font = f;
	this.leftText = leftText;
	this.rightText = rightText;
	this.fontColor = fontColor;
	this.bgColor = bgColor;
	num = address.length * 2 + 1;
	selected = OPTIONS[0];

    }

    /**
     * Navigation keys and unmapped keys map to an empty string and return here. Star, pound, 0, 7
     * and FIRE reach the superclass handler, and only star, pound and 0 go on to the controller,
     * and only when ac is set.
     */
    protected void keyPressed(int keyCode) {
	String keyName = mapKeyCode(keyCode);
	if ((keyName == null) || (keyName.trim().length() == 0)) {
	    return;
	}
	super.keyPressed(keyCode);
	if ((ac != null)
		&& (keyName.equals("*") || keyName.equals("#") || keyName
			.equals("0"))) {
	    ac.keyPressedAction("PRESSED", keyName, this);
	}

    }

    /**
     * Besides naming the key, this moves the selection. Keys 4 and 2, UP and LEFT step back; keys
     * 6 and 8, DOWN and RIGHT step forward; both wrap within 0..num-1. With num = 5, back from 0
     * gives -1 + 5 = 4, and forward from 4 gives 5 % 5 = 0.
     */
    protected String mapKeyCode(int keyCode) {
	String mapName;

	switch (keyCode) {

	case Canvas.KEY_STAR:
	    mapName = "*";
	    break;
	case Canvas.KEY_POUND:
	    mapName = "#";
	    break;
	case Canvas.KEY_NUM0:
	    mapName = "0";
	    break;
	case Canvas.KEY_NUM4:
	    mapName = "";
	    selected -= 1;
	    if (selected < 0)
		selected += num;
	    break;
	case Canvas.KEY_NUM6:
	    mapName = "";
	    selected = ((selected + 1) % num);
	    break;
	case Canvas.KEY_NUM2:
	    mapName = "";
	    selected -= 1;
	    if (selected < 0)
		selected += num;
	    break;
	case Canvas.KEY_NUM7:
	    mapName = "7";
	    break;
	case (Canvas.KEY_NUM8):
	    mapName = "";
	    selected = ((selected + 1) % num);
	    break;

	default: {

	    int g = this.getGameAction(keyCode);
	    switch (g) {
	    case Canvas.UP:
		// UP
		mapName = "";
		selected -= 1;
		if (selected < 0) {
		    selected += num;
		}

		break;
	    case Canvas.DOWN:
		// DOWN
		selected = ((selected + 1) % num);
		mapName = "";
		break;
	    case Canvas.RIGHT:
		// RIGHT
		selected = ((selected + 1) % num);
		mapName = "";
		break;
	    case Canvas.LEFT:
		// LEFT
		mapName = "";
		selected -= 1;
		if (selected < 0) {
		    selected += num;
		}
		break;
	    case Canvas.FIRE:
		// FIRE
		mapName = "FIRE";
		break;
	    default:
		mapName = "";
		break;
	    }
	    break;
	}
	}
	// Every key repaints and waits for the paint to finish before its name is returned.
	repaint();
	serviceRepaints();

	return mapName;
    }

    /**
     * Follows the row order paint uses. For example, selected 3 is branch 2's phone row, and
     * selected 4 is its address row.
     */
    public String getCmdName() {
	String CmdName = "detail";
	if (selected == 0) {
	    CmdName = "detail";
	} else {
	    if ((selected % 2) == 0) {
		CmdName = "address";
	    } else {
		CmdName = "phone";
	    }
	}
	return CmdName;
    }

    public void showNotify() {
	super.showNotify();
	repaint();

    }

    public Promotion getPromotion() {
	return promotion;
    }

    public void setPromotions(Promotion promotion) {
	this.promotion = promotion;
    }

    public Address[] getAddress() {
	return address;
    }

    public void setAddress(Address[] address) {
	this.address = address;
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
