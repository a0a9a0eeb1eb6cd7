/*
 * Shows a district picker as a 4-column by 5-row grid drawn over a background image, and moves a
 * highlighted cell with number keys or directional game actions. The cursor lives in the pair (i,
 * y). mapKeyCode moves it and repaints. getImage and mapName turn it into an overlay image with
 * its position, or into a cell name. Only FIRE is forwarded to the ActionController, carrying the
 * name of the cell under the cursor. All images are loaded once in the constructor, and the first
 * paint happens there.
 */
package viewer;

import com.quanotec.javamap.util.DataLoader;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import net.zenbevel.ActionController;
import net.zenbevel.common.MsgResource;
import net.zenbevel.component.KGameCanvas;

/**地区列表界面*/
public class AreaList extends KGameCanvas {

	/**
	 * Top-left corner where the highlighted cell's overlay image is drawn; getImage sets both
	 * before each draw.
	 */
	private int drawX = 0;
	private int drawY = 0;
	/**
	 * Last value returned by mapKeyCode: a direction word, a digit, a cell name on FIRE, or null
	 * for unmapped keys.
	 */
	private String keyName = "img1";
	/**
	 * Set to "num" after the digit keys 2, 4, 6 and 8, and set to null after any key handled as a
	 * game action.
	 */
	private String flag = "num";
	private String mapName = "img1";
	/**
	 * Cursor column i takes only 1, 3, 5 or 7, and cursor row y takes only 3, 5, 7, 9 or 11; the
	 * start (1, 3) is the top-left cell.
	 */
	private int i = 1;
	private int y = 3;
	private Image areaImg;
	/**
	 * Current overlay chosen by getImage; img1 to img20 hold one image per grid cell, numbered row
	 * by row.
	 */
	private Image img = null;
	private Image img1 = null;
	private Image img2 = null;
	private Image img3 = null;
	private Image img4 = null;
	private Image img5 = null;
	private Image img6 = null;
	private Image img7 = null;
	private Image img8 = null;
	private Image img9 = null;
	private Image img10 = null;
	private Image img11 = null;
	private Image img12 = null;
	private Image img13 = null;
	private Image img14 = null;
	private Image img15 = null;
	private Image img16 = null;
	private Image img17 = null;
	private Image img18 = null;
	private Image img19 = null;
	private Image img20 = null;
	MsgResource msgRes = MsgResource.getInstance();
	/**
	 * Chosen from the LANG message in the constructor; it picks the image folder path.
	 */
	private String lang = "";

	public AreaList(String uniqueID) {
		super(uniqueID);
		if (msgRes.getMsg("LANG").equals("English")) {
			lang = "CN";
		} else {
			lang = "EN";
		}
		// Images are read only here, so calling setLang later does not change what is drawn.
		areaImg = DataLoader.getInstance()
				.loadImage("/HSBCIMAGES/" + lang + "/district/district.img");
		img1 = DataLoader.getInstance()
				.loadImage("/HSBCIMAGES/" + lang + "/district/01.img");
		img2 = DataLoader.getInstance()
				.loadImage("/HSBCIMAGES/" + lang + "/district/02.img");
		img3 = DataLoader.getInstance()
				.loadImage("/HSBCIMAGES/" + lang + "/district/03.img");
		img4 = DataLoader.getInstance()
				.loadImage("/HSBCIMAGES/" + lang + "/district/04.img");
		img5 = DataLoader.getInstance()
				.loadImage("/HSBCIMAGES/" + lang + "/district/05.img");
		img6 = DataLoader.getInstance()
				.loadImage("/HSBCIMAGES/" + lang + "/district/06.img");
		img7 = DataLoader.getInstance()
				.loadImage("/HSBCIMAGES/" + lang + "/district/07.img");
		img8 = DataLoader.getInstance()
				.loadImage("/HSBCIMAGES/" + lang + "/district/08.img");
		img9 = DataLoader.getInstance()
				.loadImage("/HSBCIMAGES/" + lang + "/district/09.img");
		img10 = DataLoader.getInstance()
				.loadImage("/HSBCIMAGES/" + lang + "/district/10.img");
		img11 = DataLoader.getInstance()
				.loadImage("/HSBCIMAGES/" + lang + "/district/11.img");
		img12 = DataLoader.getInstance()
				.loadImage("/HSBCIMAGES/" + lang + "/district/12.img");
		img13 = DataLoader.getInstance()
				.loadImage("/HSBCIMAGES/" + lang + "/district/13.img");
		img14 = DataLoader.getInstance()
				.loadImage("/HSBCIMAGES/" + lang + "/district/14.img");
		img15 = DataLoader.getInstance()
				.loadImage("/HSBCIMAGES/" + lang + "/district/15.img");
		img16 = DataLoader.getInstance()
				.loadImage("/HSBCIMAGES/" + lang + "/district/16.img");
		img17 = DataLoader.getInstance()
				.loadImage("/HSBCIMAGES/" + lang + "/district/17.img");
		img18 = DataLoader.getInstance()
				.loadImage("/HSBCIMAGES/" + lang + "/district/18.img");
		img19 = DataLoader.getInstance()
				.loadImage("/HSBCIMAGES/" + lang + "/district/19.img");
		img20 = DataLoader.getInstance()
				.loadImage("/HSBCIMAGES/" + lang + "/district/20.img");
		// The first paint must follow the loads, because getImage copies img1 for the starting
		// cell.
		this.paint();

	}

	public void paint() {
		Graphics g = getGraphics();

		g.setColor(255, 255, 255);
		g.fillRect(0, 0, getWidth(), getHeight());
		// The background is drawn first, and the cell overlay is drawn after it so it stays on
		// top.
		g.drawImage(areaImg, 0, 0, Graphics.LEFT | Graphics.TOP);
		getImage();

		g.setColor(255, 0, 0);
		g.drawImage(img, drawX, drawY, Graphics.LEFT | Graphics.TOP);

		// Nothing drawn on the Graphics appears until this flush.
		flushGraphics();

	}

	/**
	 * Maps the cursor to a cell: drawX = 60 * (i-1)/2, drawY = 45 + 44 * (y-3)/2, and the image
	 * number is 4 * (y-3)/2 + (i+1)/2. Example: i=5, y=7 gives drawX 120, drawY 133 and img11.
	 * mapKeyCode keeps i and y inside the grid, so each reachable state matches exactly one
	 * branch.
	 */
	public void getImage() { /** 根据点击不同的区域 显示不同的区号截图*/
		if (i == 1 && y == 3) {
			drawX = 0;
			drawY = 45;
			img = img1;
		}
		if (i == 3 && y == 3) {
			drawX = 60;
			drawY = 45;
			img = img2;
		}
		if (i == 5 && y == 3) {
			drawX = 120;
			drawY = 45;
			img = img3;
		}
		if (i == 7 && y == 3) {
			drawX = 180;
			drawY = 45;
			img = img4;
		}
		if (i == 1 && y == 5) {
			drawX = 0;
			drawY = 89;
			img = img5;
		}
		if (i == 3 && y == 5) {
			drawX = 60;
			drawY = 89;
			img = img6;
		}
		if (i == 5 && y == 5) {
			drawX = 120;
			drawY = 89;
			img = img7;
		}
		if (i == 7 && y == 5) {
			drawX = 180;
			drawY = 89;
			img = img8;
		}
		if (i == 1 && y == 7) {
			drawX = 0;
			drawY = 133;
			img = img9;
		}
		if (i == 3 && y == 7) {
			drawX = 60;
			drawY = 133;
			img = img10;
		}
		if (i == 5 && y == 7) {
			drawX = 120;
			drawY = 133;
			img = img11;
		}
		if (i == 7 && y == 7) {
			drawX = 180;
			drawY = 133;
			img = img12;
		}

		if (i == 1 && y == 9) {
			drawX = 0;
			drawY = 177;
			img = img13;
		}
		if (i == 3 && y == 9) {
			drawX = 60;
			drawY = 177;
			img = img14;
		}
		if (i == 5 && y == 9) {
			drawX = 120;
			drawY = 177;
			img = img15;
		}
		if (i == 7 && y == 9) {
			drawX = 180;
			drawY = 177;
			img = img16;
		}
		if (i == 1 && y == 11) {
			drawX = 0;
			drawY = 221;
			img = img17;
		}
		if (i == 3 && y == 11) {
			drawX = 60;
			drawY = 221;
			img = img18;
		}
		if (i == 5 && y == 11) {
			drawX = 120;
			drawY = 221;
			img = img19;
		}
		if (i == 7 && y == 11) {
			drawX = 180;
			drawY = 221;
			img = img20;
		}
	}

	protected void keyPressed(int keyCode) {
		ActionController ac = controller;
		int g = this.getGameAction(keyCode);
		// The cell name is taken before mapKeyCode moves the cursor. Only FIRE uses it, and FIRE
		// leaves the cursor where it is, so the name sent is the name of the highlighted cell.
		this.mapName = this.mapName();
		this.keyName = mapKeyCode(keyCode);

		// Movement keys cause only a repaint inside mapKeyCode; nothing is forwarded for them.
		switch (g) {
		case Canvas.FIRE: {
			ac.keyPressedAction("PRESSED", this.mapName, this);
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Uses the same cell numbering as getImage, so the cell at i=1, y=5 is named "img5" and the
	 * last cell is "img20". The name is also stored in the mapName field.
	 */
	public String mapName() { /** 当光标到达一个区域时 该区域为一个地图显示按键*/
		if (i == 1 && y == 3) {
			mapName = "img1";
		}
		if (i == 3 && y == 3) {
			mapName = "img2";
		}
		if (i == 5 && y == 3) {
			mapName = "img3";
		}
		if (i == 7 && y == 3) {
			mapName = "img4";
		}
		if (i == 1 && y == 5) {
			mapName = "img5";
		}
		if (i == 3 && y == 5) {
			mapName = "img6";
			drawY = 89;
		}
		if (i == 5 && y == 5) {
			mapName = "img7";
		}
		if (i == 7 && y == 5) {
			mapName = "img8";
		}
		if (i == 1 && y == 7) {
			mapName = "img9";
		}
		if (i == 3 && y == 7) {
			mapName = "img10";
		}
		if (i == 5 && y == 7) {
			mapName = "img11";
		}
		if (i == 7 && y == 7) {
			mapName = "img12";
		}
		if (i == 1 && y == 9) {
			mapName = "img13";
		}
		if (i == 3 && y == 9) {
			mapName = "img14";
		}
		if (i == 5 && y == 9) {
			mapName = "img15";
		}
		if (i == 7 && y == 9) {
			mapName = "img16";
		}
		if (i == 1 && y == 11) {
			mapName = "img17";
		}
		if (i == 3 && y == 11) {
			mapName = "img18";
		}
		if (i == 5 && y == 11) {
			mapName = "img19";
		}
		if (i == 7 && y == 11) {
			mapName = "img20";
		}

		return mapName;

	}

	/**
	 * Digit keys 2, 4, 6 and 8 are tested before game actions, so they set flag even on devices
	 * where those keys also map to directions. Each direction wraps at the grid edge, so the
	 * cursor can reach every one of the 20 cells.
	 */
	public String mapKeyCode(int keyCode) {
		switch (keyCode) {
		// Moves up one row. From the top row it goes to the bottom of the column to the left, and
		// from column 1 to the bottom-right cell: (1,3) becomes (7,11).
		case KEY_NUM2: {
			// wrapping around leaves keyName unchanged
			if (y == 3) {
				if (i == 1) {
					i = 7;
					y = 11;
					break;
				} else if (i == 3) {
					i = 1;
					y = 11;
					break;
				} else if (i == 5) {
					i = 3;
					y = 11;
					break;
				} else if (i == 7) {
					i = 5;
					y = 11;
					break;
				}

			} else {
				y = y - 2;
			}
			this.keyName = "2";
			flag = "num";

			break;
		}
		// Moves left one column. From column 1 it goes to the last column of the row above, and
		// from the top-left cell to the bottom-right cell.
		case KEY_NUM4: {
			if (i == 1) {
				if (y == 3) {
					i = 7;
					y = 11;
					break;
				} else if (y == 5) {
					i = 7;
					y = 3;
					break;
				} else if (y == 7) {
					i = 7;
					y = 5;
					break;
				} else if (y == 9) {
					i = 7;
					y = 7;
					break;
				} else if (y == 11) {
					i = 7;
					y = 9;
					break;
				}

			} else {
				i = i - 2;
			}
			this.keyName = "4";
			flag = "num";

			break;
		}
		// Moves right one column. From column 7 it goes to the first column of the row below, and
		// from the bottom-right cell back to (1,3).
		case KEY_NUM6: {
			if (i == 7) {
				if (y == 3) {
					i = 1;
					y = 5;
					break;
				} else if (y == 5) {
					i = 1;
					y = 7;
					break;
				} else if (y == 7) {
					i = 1;
					y = 9;
					break;
				} else if (y == 9) {
					i = 1;
					y = 11;
					break;
				} else if (y == 11) {
					i = 1;
					y = 3;
					break;
				}
			} else {
				i = i + 2;
			}
			this.keyName = "6";
			flag = "num";

			break;
		}
		// Moves down one row. From the bottom row it goes to the top of the next column, and from
		// column 7 back to column 1: (7,11) becomes (1,3).
		case KEY_NUM8: {
			if (y == 11) {
				if (i == 1) {
					i = 3;
					y = 3;
					break;
				} else if (i == 3) {
					i = 5;
					y = 3;
					break;
				} else if (i == 5) {
					i = 7;
					y = 3;
					break;
				} else if (i == 7) {
					i = 1;
					y = 3;
					break;
				}

			} else {
				y = y + 2;
			}
			this.keyName = "8";
			flag = "num";
			break;
		}
		default: {
			// Anything that is not 2, 4, 6 or 8 is treated as a game action and clears flag.
			flag = null;

			int g = this.getGameAction(keyCode);
			switch (g) {
			// Same movement and wrapping as the digit-2 case above.
			case Canvas.UP: {
				if (y == 3) {
					if (i == 1) {
						i = 7;
						y = 11;
						break;
					} else if (i == 3) {
						i = 1;
						y = 11;
						break;
					} else if (i == 5) {
						i = 3;
						y = 11;
						break;
					} else if (i == 7) {
						i = 5;
						y = 11;
						break;
					}

				} else {
					y = y - 2;
				}
				this.keyName = "UP";
				break;
			}
			case Canvas.DOWN: {
				if (y == 11) {
					if (i == 1) {
						i = 3;
						y = 3;
						break;
					} else if (i == 3) {
						i = 5;
						y = 3;
						break;
					} else if (i == 5) {
						i = 7;
						y = 3;
						break;
					} else if (i == 7) {
						i = 1;
						y = 3;
						break;
					}

				} else {
					y = y + 2;
				}
				this.keyName = "DOWN";
				break;
			}
			case Canvas.LEFT: {
				if (i == 1) {
					if (y == 3) {
						i = 7;
						y = 11;
						break;
					} else if (y == 5) {
						i = 7;
						y = 3;
						break;
					} else if (y == 7) {
						i = 7;
						y = 5;
						break;
					} else if (y == 9) {
						i = 7;
						y = 7;
						break;
					} else if (y == 11) {
						i = 7;
						y = 9;
						break;
					}

				} else {
					i = i - 2;
				}
				this.keyName = "LEFT";
				break;
			}
			case Canvas.RIGHT: {
				if (i == 7) {
					if (y == 3) {
						i = 1;
						y = 5;
						break;
					} else if (y == 5) {
						i = 1;
						y = 7;
						break;
					} else if (y == 7) {
						i = 1;
						y = 9;
						break;
					} else if (y == 9) {
						i = 1;
						y = 11;
						break;
					} else if (y == 11) {
						i = 1;
						y = 3;
						break;
					}
				} else {
					i = i + 2;
				}
				this.keyName = "RIGHT";
				break;
			}

			case Canvas.FIRE: {
				this.keyName = "FIRE";
				// On FIRE the name returned is the current cell's name, replacing "FIRE"; the
				// cursor does not move.
				keyName = mapName();

				break;
			}

			default:
				// Unmapped keys return null, but the canvas is still repainted below.
				keyName = null;
			}
			break;

		}
		}
		// Repaints with the new cursor, then refreshes mapName so that getMapName reports the cell
		// now highlighted.
		this.paint();
		this.mapName();
		return keyName;
	}

	public String getKeyName() {
		return keyName;
	}

	public void setKeyName(String keyName) {
		this.keyName = keyName;
	}

	public String getMapName() {
		return mapName;
	}

	public void setMapName(String mapName) {
		this.mapName = mapName;
	}

	public String getLang() {
		return lang;
	}

	/**
	 * Changes only what getLang returns; the images already loaded stay the same.
	 */
	public void setLang(String lang) {
		this.lang = lang;
	}

}
