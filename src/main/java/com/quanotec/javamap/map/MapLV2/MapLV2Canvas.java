/*
 * Draws a block-tiled map level centred on a map point, with a cursor, a border, a compass and
 * four labelled direction arrows on top. Block settings made on the canvas are copied into a
 * MapBlockMgr created on first use, which supplies the images for each frame. showMap calls
 * showBuildings and showPersionBy84 after the base class has drawn. getNextMapCanvas hands the
 * current position to the next canvas.
 */
package com.quanotec.javamap.map.MapLV2;

import com.quanotec.javamap.bean.Building;
import com.quanotec.javamap.map.MapCanvas;
import com.quanotec.javamap.map.MapLV1Canvas;
import com.quanotec.javamap.map.NullAreaException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MapLV2Canvas extends MapCanvas{
    private MapBlockMgr mapBlockMgr;
    private int maxBlockX;
    private int maxBlockY;
    private int mapBlockWidth;
    private int mapBlockHeight;
    
    public MapLV2Canvas(String uniqueID){
        super(uniqueID);
    }
    
    /**
     * The manager is built only once, so block counts and sizes set after the first call do not
     * reach it. The screen size is taken from getWidth and getHeight at that moment.
     */
    public MapBlockMgr getMapBlockMgr(){
        synchronized(this){
            if(this.mapBlockMgr == null){
                if(this.area == null){
                    throw new RuntimeException(this.getClass() + "\tThe type is not setted!");
                }
                this.mapBlockMgr = new MapBlockMgr(this.area, this.LV);
                this.mapBlockMgr.setMaxBlockX(this.maxBlockX);
                this.mapBlockMgr.setMaxBlockY(this.maxBlockY);
                this.mapBlockMgr.setMapBlockWidth(mapBlockWidth);
                this.mapBlockMgr.setMapBlockHeight(mapBlockHeight);
                this.mapBlockMgr.setScreenHeight(this.getHeight());
                this.mapBlockMgr.setScreenWidth(this.getWidth());
            }
        }
        return this.mapBlockMgr;
    }
    
    public void setMaxBlockX(int num){
        this.maxBlockX = num;
    }
    
    public void setMaxBlockY(int num){
        this.maxBlockY = num;
    }
    
    protected void drawMap(int x, int y){
        Graphics g = this.graphics;
        
        
        // Translating by the negative of the current offset returns the origin to the screen
        // corner. The next translation then puts map point (x, y) at the screen centre; for
        // example, halfWidth 120 and x 1000 give an offset of -880.
        g.translate(-1 * g.getTranslateX(), -1 * g.getTranslateY());
        
        //Show map
        g.translate(this.halfWidth - x,
                this.halfHeight - y);
        
        MapBlockMgr map = this.getMapBlockMgr();
        MapBlock[] mapBlocks = map.getMapBlocks(x, y);
        
        // Each block is drawn at its pixel origin in map coordinates. With an offset of -880, a
        // block starting at 800 lands at screen x -80.
        for(int i = 0; i < mapBlocks.length; i ++){
            Image image = mapBlocks[i].getImage();
            int mapx = mapBlocks[i].getCoordinateX();
            int mapy = mapBlocks[i].getCoordinateY();
            g.drawImage(image, mapx, mapy, Graphics.TOP | Graphics.LEFT);
            
            image = null;
        }
        
        mapBlocks = null;
        Runtime.getRuntime().gc();
        
        //Show cursor
        g.setColor(0x1111ff);
        // Four triangles point at (x, y) from above, below, left and right, each with its tip 8
        // pixels from the point and its base 20 pixels away.
        g.fillTriangle(x, y - 8,
                x - 5, y - 20, 
                x + 5, y - 20);
        g.fillTriangle(x, y + 8,
                x - 5, y + 20,
                x + 5, y + 20);
        
        g.fillTriangle(x - 8, y,
                x - 20, y + 5,
                x - 20, y - 5);
        g.fillTriangle(x + 8, y,
                x + 20, y + 5,
                x + 20, y - 5);
        
        // The map offset is saved and removed so the overlay below is drawn in screen coordinates.
        int oldx = super.graphics.getTranslateX();
        int oldy = super.graphics.getTranslateY();
        super.graphics.translate(-oldx, -oldy);
        super.graphics.setColor(0xff0000);
        
        int borderSize = 3;
        // A fixed row of 237 rather than the screen height, used for the lower horizontal bar and
        // the bottom arrow.
        int height = 237;
        super.graphics.fillRect(0, 0, borderSize, this.getHeight());
        super.graphics.fillRect(0, 0, this.getWidth(), borderSize);
        super.graphics.fillRect(0, this.getHeight() - borderSize, this.getWidth(), borderSize);
        // Besides the four screen edges, a red bar is drawn along row 237.
        super.graphics.fillRect(0, height - borderSize, this.getWidth(), borderSize);
        super.graphics.fillRect(this.getWidth() - borderSize, 0, borderSize, this.getHeight());
        
        // The compass is centred 15 pixels from the right edge. Its blue north half runs from y 9
        // to 25, and its red south half runs from 25 to 9 + 2 * (25 - 9) = 41.
        int compass_width = 30;
        int compass_heigth = 50;
        int font_height = 9;
        
        super.graphics.setColor(0x1111ff);
        super.graphics.fillTriangle(this.getWidth() - compass_width / 2, font_height,
                this.getWidth() - compass_width / 2 - 5, compass_heigth / 2,
                this.getWidth() - compass_width / 2 + 5, compass_heigth / 2);
        super.graphics.setColor(0xff0000);
        super.graphics.fillTriangle(this.getWidth() - compass_width / 2 - 5, compass_heigth / 2,
                this.getWidth() - compass_width / 2 + 5, compass_heigth / 2,
                this.getWidth() - compass_width / 2, font_height + 2 * (compass_heigth / 2 - font_height));
        
        
        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        super.graphics.setFont(font);
        super.graphics.setColor(0x1111ff);
        super.graphics.drawString("N", this.getWidth() - compass_width / 2, 0, Graphics.TOP | Graphics.HCENTER);
        super.graphics.setColor(0xff0000);
        // The bottom of the S label sits at 2 * 9 + 2 * 16 + 5 = 55, below the south tip at 41.
        super.graphics.drawString("S", this.getWidth() - compass_width / 2, 2 * font_height + 2 * (compass_heigth / 2 - font_height) + 5, Graphics.BOTTOM | Graphics.HCENTER);
        
        // Red arrows 18 pixels deep point outward at the middle of the top edge, row 237, and the
        // left and right edges. They are labelled 2, 8, 4 and 6 in white.
        int wordFrameSize = 18;
        super.graphics.fillTriangle(this.halfWidth, 0, 
                this.halfWidth - wordFrameSize, wordFrameSize, 
                this.halfWidth + wordFrameSize, wordFrameSize);
        super.graphics.fillTriangle(this.halfWidth, height, 
                this.halfWidth - wordFrameSize, height - wordFrameSize, 
                this.halfWidth + wordFrameSize, height - wordFrameSize);
        super.graphics.fillTriangle(0, this.halfHeight, 
                wordFrameSize, this.halfHeight - wordFrameSize,  
                wordFrameSize, this.halfHeight + wordFrameSize);
        super.graphics.fillTriangle(this.getWidth(), this.halfHeight, 
                this.getWidth() - wordFrameSize, this.halfHeight - wordFrameSize,  
                this.getWidth() - wordFrameSize, this.halfHeight + wordFrameSize);
        super.graphics.setColor(0xffffff);
        super.graphics.drawString("2", this.halfWidth, 2, Graphics.TOP | Graphics.HCENTER);
        super.graphics.drawString("8", this.halfWidth, height - 2, Graphics.BOTTOM | Graphics.HCENTER);
        super.graphics.drawString("4", 6, this.halfHeight + 8, Graphics.BOTTOM | Graphics.LEFT);
        super.graphics.drawString("6", this.getWidth() - 6, this.halfHeight + 8, Graphics.BOTTOM | Graphics.RIGHT);
        
        // Restores the map offset, so graphics is left translated into map coordinates after the
        // frame.
        super.graphics.translate(oldx, oldy);
        
        this.flushGraphics();
    }
    
    /**
     * Buildings and then the showPersionBy84 marker are drawn over the map that the base class has
     * shown.
     */
    public void showMap(int x, int y) throws NullAreaException{
        super.showMap(x, y);
        this.showBuildings();
        this.showPersionBy84();
    }

    public int getMaxMapHeight() {
        return this.getMapBlockMgr().getMaxMapHeight();
    }
    
    public int getMaxMapWidth(){
        return this.getMapBlockMgr().getMaxMapWidth();
    }
    
    /**
     * Clears this level's caches even when there is no next canvas. A MapLV1Canvas receives the
     * current cursor. Any other canvas is shown the current building's point, if one is set, and
     * is then shown at currentX, currentY.
     */
    public MapCanvas getNextMapCanvas() throws NullAreaException{
        this.mapBlockMgr.clearData();
        Building building = MapCanvas.getCurrentBuilding();
        if(this.nextMapCanvas == null){
            return null;
        }
        
        if(this.nextMapCanvas instanceof MapLV1Canvas){
            ((MapLV1Canvas)this.nextMapCanvas).setCusor(this.currentX, this.currentY);
        }
        else if(building != null){
            this.nextMapCanvas.showPointBy84(building.getName(), building.getLn(), building.getLat());
        }
        
        nextMapCanvas.showMap(currentX, currentY);
        
        return nextMapCanvas;
    }
    
    /**
     * After the base class draws, the point is scaled by getRateX and getRateY. It is labelled
     * with the building name in a rounded box 20 pixels tall whose top is 30 pixels above the
     * point.
     */
    public void showPoint(String buildingName, int x, int y){
        super.showPoint(buildingName, x, y);
        
        x = (int)(x * this.getRateX());//Real X
        y = (int)(y * this.getRateY());//Real Y
        
        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_ITALIC, Font.SIZE_LARGE);
        
        // The box is the text width plus 6 and centred on x, so a 60-pixel name gives a 66-pixel
        // box starting at x - 33.
        int nameLength = font.stringWidth(buildingName) + 6;
        super.graphics.setFont(font);
        super.graphics.setColor(0xb2f7f5);
        //Set font background
        super.graphics.fillRoundRect(x - nameLength / 2, y - 30, nameLength, 20, 10, 10);
        super.graphics.setColor(0x000000);
        super.graphics.drawRoundRect(x - nameLength / 2, y - 30, nameLength, 20, 10, 10);
        super.graphics.setColor(0x000000);
        super.graphics.drawString(buildingName, x, y - 30, Graphics.TOP | Graphics.HCENTER);
        
        this.flushGraphics();
    }

    public int getMapBlockWidth() {
        return mapBlockWidth;
    }

    public void setMapBlockWidth(int mapBlockWidth) {
        this.mapBlockWidth = mapBlockWidth;
    }

    public int getMapBlockHeight() {
        return mapBlockHeight;
    }

    public void setMapBlockHeight(int mapBlockHeight) {
        this.mapBlockHeight = mapBlockHeight;
    }
}
