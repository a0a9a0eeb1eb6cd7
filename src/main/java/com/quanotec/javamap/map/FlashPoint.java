/*
 * A background thread blinks a location marker on a MapCanvas. Each pass draws a box with four
 * cross arms at the set coordinate, swaps between white and black, flushes the canvas and sleeps
 * 480 ms, until stopThread is called. setMc must come before start, because run reads the canvas
 * graphics once at entry.
 */
package com.quanotec.javamap.map;

import javax.microedition.lcdui.Graphics;

/*************************************************************
 * 让定位点可以跳动、闪烁
 ************************************************************/
public class FlashPoint extends Thread {
	
	private MapCanvas mc;
	private int x, y;
	private boolean isStop = false;

	public FlashPoint() {
		
	}
	
	public void run() {
		Graphics g = mc.graphics; 
		boolean flag = true;
		
		while (!isStop) {
			int tmp;
			if (flag) {
				// setColor uses only the low 24 bits, so this pair alternates white and black.
				tmp = 0xFFFFFFFF;
			} else {
				tmp = 0xFF000000;
			}
			flag = !flag;
			
			g.setColor(tmp);
			// With size 4 the arms run from 4 to 13 pixels off centre, past the 20-pixel box that
			// spans x-10 to x+10.
			drawPoint(g, this.x, this.y, 4);
			mc.flushGraphics();
			
			//间隔
			try {
				Thread.sleep(480);
			} catch (InterruptedException e) {
				// An interrupt ends the thread with a RuntimeException instead of the isStop exit.
				throw new RuntimeException(e.getMessage());
			}
		}
	}
	
	/**
	 * 画定位点（方框加十字线）
	 * @param g 画笔
	 * @param x x坐标
	 * @param y y坐标
	 * @param size 十字线离中心的起始距离
	 */
	private void drawPoint(Graphics g, int x, int y, int size) {
		g.drawRect(x - 10, y - 10 , 20, 20);
		//left,top,bottom,right
		g.drawLine(x - size, y, x - 13, y);
		g.drawLine(x, y - size, x, y - 13);
		g.drawLine(x, y + size, x, y + 13);
		g.drawLine(x + size, y, x + 13, y);
	}
	
	public void stopThread() {
		this.isStop = true;
	}

	public MapCanvas getMc() {
		return mc;
	}

	public void setMc(MapCanvas mc) {
		this.mc = mc;
	}

	public void setCoordinate(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
