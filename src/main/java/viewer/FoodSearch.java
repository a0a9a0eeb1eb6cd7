/*
 * Offers eight food choices in a grid of two columns by four rows over a background image. The
 * cursor is a column i (1 or 3) and a row y (3, 5, 7 or 9). Each key press goes through
 * mapKeyCode, which moves the cursor, redraws through paint and refreshes mapName. On FIRE,
 * keyPressed sends that name to the inherited controller. Drawing goes straight to the off-screen
 * buffer, so each change ends with flushGraphics.
 */
package viewer;

import com.quanotec.javamap.util.DataLoader;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import net.zenbevel.ActionController;
import net.zenbevel.common.MsgResource;
import net.zenbevel.component.KGameCanvas;

public class FoodSearch extends KGameCanvas {
	private String keyName = "food1";

	private String flag = "num";

	private String mapName = "food1";

	private Image foodSearch = null;

	private Image img = null;

	private Image food1 = null;

	private Image food2 = null;

	private Image food3 = null;

	private Image food4 = null;

	private Image food5 = null;

	private Image food6 = null;

	private Image food7 = null;

	private Image food8 = null;

	private int drawX = 0;

	private int drawY = 0;

	private int i = 1;

	private int y = 3;

	private String lang = "CN";

	MsgResource msgRes = MsgResource.getInstance();

	final FoodSearch mp = this;

	public FoodSearch(String canvasId) {
		super(canvasId);
		// A LANG message of English selects the CN image folder, and any other value selects EN.
		if (msgRes.getMsg("LANG").equals("English")) {
			lang = "CN";
		} else {
			lang = "EN";
		}
		foodSearch = DataLoader.getInstance().loadImage(
				"/HSBCIMAGES/" + lang + "/foodSearch/" + "foodsearch.img");
		food1 = DataLoader.getInstance().loadImage(
				"/HSBCIMAGES/" + lang + "/foodSearch/" + "food1.img");
		food2 = DataLoader.getInstance().loadImage(
				"/HSBCIMAGES/" + lang + "/foodSearch/" + "food2.img");
		food3 = DataLoader.getInstance().loadImage(
				"/HSBCIMAGES/" + lang + "/foodSearch/" + "food3.img");
		food4 = DataLoader.getInstance().loadImage(
				"/HSBCIMAGES/" + lang + "/foodSearch/" + "food4.img");
		food5 = DataLoader.getInstance().loadImage(
				"/HSBCIMAGES/" + lang + "/foodSearch/" + "food5.img");
		food6 = DataLoader.getInstance().loadImage(
				"/HSBCIMAGES/" + lang + "/foodSearch/" + "food6.img");
		food7 = DataLoader.getInstance().loadImage(
				"/HSBCIMAGES/" + lang + "/foodSearch/" + "food7.img");
		food8 = DataLoader.getInstance().loadImage(
				"/HSBCIMAGES/" + lang + "/foodSearch/" + "food8.img");
		// Draws the first frame with the cursor on the top-left cell.
		paint();
	}

	public void paint() {
		Graphics g = getGraphics();
		g.setColor(255, 255, 255);
		g.fillRect(0, 0, this.getWidth(), this.getHeight());

		g.drawImage(foodSearch, 0, 0, Graphics.TOP | Graphics.LEFT);
		getImage();
		g.drawImage(img, drawX, drawY, Graphics.TOP | Graphics.LEFT);
		flushGraphics();
	}

	/**
	 * Picks the highlight image and its fixed pixel position for the current cell. A position
	 * matching none of the cells keeps the previous image.
	 */
	public void getImage() {
		if (i == 1 && y == 3) {
			img = food1;
			drawX = 34;
			drawY = 91;
		}
		if (i == 3 && y == 3) {
			img = food2;
			drawX = 128;
			drawY = 91;
		}
		if (i == 1 && y == 5) {
			img = food3;
			drawX = 34;
			drawY = 130;
		}
		if (i == 3 && y == 5) {
			img = food4;
			drawX = 128;
			drawY = 130;
		}
		if (i == 1 && y == 7) {
			img = food5;
			drawX = 34;
			drawY = 170;
		}
		if (i == 3 && y == 7) {
			img = food6;
			drawX = 128;
			drawY = 170;
		}
		if (i == 1 && y == 9) {
			img = food7;
			drawX = 81;
			drawY = 210;
		}
		if (i == 3 && y == 9) {
			img = food8;
			drawX = 128;
			drawY = 210;
		}
	}

	/**
	 * mapKeyCode runs before the FIRE check and calls mapName again, so the name sent is that of
	 * the cell after any move. FIRE itself does not move the cursor, and controller must be set
	 * before FIRE is pressed.
	 */
	protected void keyPressed(int keyCode) {
		ActionController ac = controller;
		int g = this.getGameAction(keyCode);
		mapName = mapName();

		keyName = mapKeyCode(keyCode);

		if (g == Canvas.FIRE) {
			ac.keyPressedAction("PRESSED", mapName, mp);
		}

	}

	/**
	 * Cells in reading order, starting at top-left (1,3), map to food1 through food7. A position
	 * matching none of them keeps the last name.
	 */
	public String mapName() {
		if (i == 1 && y == 3) {
			mapName = "food1";
		}
		if (i == 3 && y == 3) {
			mapName = "food2";
		}
		if (i == 1 && y == 5) {
			mapName = "food3";
		}
		if (i == 3 && y == 5) {
			mapName = "food4";
		}
		if (i == 1 && y == 7) {
			mapName = "food5";
		}
		if (i == 3 && y == 7) {
			mapName = "food6";
		}
		if (i == 1 && y == 9) {
			mapName = "food7";
		}
		if (i == 3 && y == 9) {
			mapName = "food";
		}

		return mapName;
	}

	/**
	 * Treats the eight cells as a ring in reading order: left and right step one cell, up and down
	 * step two, wrapping at either end. For example, LEFT at (1,3) goes to (3,9), RIGHT at (3,9)
	 * goes to (1,3), and DOWN at (1,9) goes to (3,3).
	 */
	public String mapKeyCode(int keyCode) {

		// a wrap-around move leaves keyName and flag unchanged
		switch (keyCode) {

		case Canvas.KEY_NUM2:

			if (y == 3) {
				if (i == 1) {
					i = 3;
					y = 9;
					break;
				}
				if (i == 3) {
					i = 1;
					y = 9;
					break;
				}
			} else {
				y = y - 2;
			}
			keyName = "2";
			// flag records whether the last move came from a number key ("num") or a game action
			// ("n").
			flag = "num";
			break;
		case Canvas.KEY_NUM4:

			if (i == 1) {
				if (y == 3) {
					i = 3;
					y = 9;
					break;
				}
				if (y == 5) {
					i = 3;
					y = 3;
					break;
				}
				if (y == 7) {
					i = 3;
					y = 5;
					break;
				}
				if (y == 9) {
					i = 3;
					y = 7;
					break;
				}
			} else {
				i = i - 2;
			}
			keyName = "4";
			flag = "num";
			break;
		case Canvas.KEY_NUM6:

			if (i == 3) {
				if (y == 3) {
					i = 1;
					y = 5;
					break;
				}
				if (y == 5) {
					i = 1;
					y = 7;
					break;
				}
				if (y == 7) {
					i = 1;
					y = 9;
					break;
				}
				if (y == 9) {

					i = 1;
					y = 3;
					break;
				}
			} else {
				i = i + 2;
			}

			keyName = "6";
			flag = "num";
			break;
		case Canvas.KEY_NUM8:
			if (y == 9) {
				if (i == 1) {
					i = 3;
					y = 3;
					break;
				}
				if (i == 3) {
					i = 1;
					y = 3;
					break;
				}

			} else {
				y = y + 2;
			}
			keyName = "6";
			flag = "num";
			break;
		default: {
			int g = this.getGameAction(keyCode);
			switch (g) {

			case Canvas.UP:
				if (y == 3) {
					if (i == 1) {
						i = 3;
						y = 9;
						break;
					}
					if (i == 3) {
						i = 1;
						y = 9;
						break;
					}
				} else {
					y = y - 2;
				}
				flag = "n";
				keyName = "UP";

				break;
			case Canvas.LEFT:
				if (i == 1) {
					if (y == 3) {
						i = 3;
						y = 9;
						break;
					}
					if (y == 5) {
						i = 3;
						y = 3;
						break;
					}
					if (y == 7) {
						i = 3;
						y = 5;
						break;
					}
					if (y == 9) {
						i = 3;
						y = 7;
						break;
					}
				} else {
					i = i - 2;
				}
				keyName = "LEFT";
				flag = "n";

				break;
			case Canvas.RIGHT:
				if (i == 3) {
					if (y == 3) {
						i = 1;
						y = 5;
						break;
					}
					if (y == 5) {
						i = 1;
						y = 7;
						break;
					}
					if (y == 7) {
						i = 1;
						y = 9;
						break;
					}
					if (y == 9) {

						i = 1;
						y = 3;
						break;
					}
				} else {
					i = i + 2;
				}

				keyName = "RIGHT";
				flag = "n";

				break;
			case Canvas.DOWN:
				if (y == 9) {
					if (i == 1) {
						i = 3;
						y = 3;
						break;
					}
					if (i == 3) {
						i = 1;
						y = 3;
						break;
					}

				} else {
					y = y + 2;
				}
				flag = "n";
				keyName = "DOWN";

				break;
			// Leaves the cursor in place. It returns the food name for the first seven cells and
			// FIRE otherwise.
			case Canvas.FIRE:

				keyName = "FIRE";
				if (i == 1 && y == 3) {
					keyName = "food1";
				}
				if (i == 3 && y == 3) {
					keyName = "food2";
				}
				if (i == 1 && y == 5) {
					keyName = "food3";
				}
				if (i == 3 && y == 5) {
					keyName = "food4";
				}
				if (i == 1 && y == 7) {
					keyName = "food5";
				}
				if (i == 3 && y == 7) {
					keyName = "food6";
				}
				if (i == 1 && y == 9) {
					keyName = "food7";
				}

				break;
			// Unhandled keys return null but still trigger the redraw below.
			default:
				keyName = null;

			}
			break;
		}
		}

		// Redraws for every key and refreshes mapName, so getMapName matches the new cell.
		paint();
		mapName();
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

}
