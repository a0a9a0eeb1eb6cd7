/*
 * Abstract canvas base that passes its ID and three fixed settings to KGameCanvas.
 */
package com.quanotec.javamap.map;

import net.zenbevel.component.KGameCanvas;

public abstract class Map extends KGameCanvas {

	public Map(String uniqueID) {
		super(uniqueID, 100, 5, 80);
	}

}
