/*
 * Maps pixel positions on one map level to 1-based block numbers and supplies the block images
 * that cover the screen around a point. The block size, screen size and maxima must be set before
 * getMapBlocks or loading is called. imageBuff holds the blocks returned by the last getMapBlocks
 * call, while preImageBuff is filled in the background by MapBlockLoader threads started from
 * loading. A per-level index text, read through MapIndexer, marks each block as land, sea or a
 * block with its own image file.
 */
package com.quanotec.javamap.map.MapLV2;

import com.quanotec.javamap.util.DataLoader;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public class MapBlockMgr {
    private int halfScreenWidth;
    private int halfScreenHeight;
    private int mapBlockWidth;
    private int mapBlockHeight;
    private int maxBlockX;
    private int maxBlockY;
    private String area;
    /**
     * Blocks returned by the last getMapBlocks call, keyed "X_Y" by block column and row.
     */
    private Hashtable imageBuff;
    /**
     * Prefetched blocks, keyed like imageBuff. An entry holds a placeholder Object until its
     * loader thread stores the Image.
     */
    private Hashtable preImageBuff;
    private MapIndexer mapIndexer;
    private int lv;
    /**
     * Loader threads started by loading, kept so that all of them can be told to stop when
     * preImageBuff is reset.
     */
    private Vector loadingThreads = new Vector();
    
    public MapBlockMgr(String area, int lv){
        this.imageBuff = new Hashtable(4);
        this.preImageBuff = new Hashtable(4);
        this.area = area;
        this.lv = lv;
        // The index is read here, so area must be non-null at construction. loading reads the
        // mapIndexer field directly and relies on it being set here.
        mapIndexer = this.getMapIndexer();
    }
    
    /**
     * Returns one, two or four blocks covering the screen centred on map point (x, y), each with
     * its pixel origin and image. They are ordered NW, NE, SW, SE, and the blocks that are not
     * needed are left out.
     */
    public MapBlock[] getMapBlocks(int x, int y){
        int halfScreenX, halfScreenY;
        
        int currentBlockX_W;
        int currentBlockX_E;
        int currentBlockX_BW;
        int currentBlockX_BE;
        int currentBlockY_N;
        int currentBlockY_S;
        int currentBlockY_BN;
        int currentBlockY_BS;
        
        halfScreenX = this.halfScreenWidth;
        // Block columns of the left and right screen edges. With block width 400 and half screen
        // 100, x = 1000 gives 900 → 3 and 1100 → 3, so only one column is needed.
        currentBlockX_W = getMapBlockX(x - halfScreenX);
        currentBlockX_E = getMapBlockX(x + halfScreenX);
        
        halfScreenY = this.halfScreenHeight;
        currentBlockY_N = getMapBlockY(y - halfScreenY);
        currentBlockY_S = getMapBlockY(y + halfScreenY);
        
        // True when the two screen edges fall in different blocks. The east origin is placed one
        // block width after the west, so the layout covers at most two blocks per axis.
        boolean doubleX = (currentBlockX_W == currentBlockX_E) ? false : true;
        boolean doubleY = (currentBlockY_N == currentBlockY_S) ? false : true;
        
        // A block numbered b starts at pixel (b - 1) * size, so block 3 with width 400 starts at
        // 800.
        currentBlockX_BW = (currentBlockX_W - 1) * mapBlockWidth;
        currentBlockY_BN = (currentBlockY_N - 1) *  mapBlockHeight;
        currentBlockX_BE = currentBlockX_BW + mapBlockWidth;
        currentBlockY_BS = currentBlockY_BN +  mapBlockHeight;
        
        Image currentImage_NW, currentImage_NE, currentImage_SW, currentImage_SE;
        // Cached images are read before the clear so that blocks shown in the last frame are
        // reused without reloading.
        currentImage_NW = (Image)this.imageBuff.get(currentBlockX_W + "_" + currentBlockY_N);
        currentImage_NE = (Image)this.imageBuff.get(currentBlockX_E + "_" + currentBlockY_N);
        currentImage_SW = (Image)this.imageBuff.get(currentBlockX_W + "_" + currentBlockY_S);
        currentImage_SE = (Image)this.imageBuff.get(currentBlockX_E + "_" + currentBlockY_S);
        
        // After the clear, only the blocks placed below are put back, so the cache holds at most
        // the four blocks on screen.
        this.imageBuff.clear();
        
        // Array length is 4 when both axes span two blocks, 2 when only one axis does, and 1
        // otherwise.
        MapBlock[] mapBlocks = new MapBlock[doubleX ?(doubleY ? 4 : 2) : 
                                            (doubleY ? 2 : 1)];
        if(!doubleX){
            mapBlocks[0] = new MapBlock();
            mapBlocks[0].setCoordinateX(currentBlockX_BW);
            mapBlocks[0].setCoordinateY(currentBlockY_BN);
            if(currentImage_NW == null){
                currentImage_NW = loadImage(currentBlockX_W, currentBlockY_N);
            }
            this.imageBuff.put(currentBlockX_W + "_" + currentBlockY_N, currentImage_NW);
            mapBlocks[0].setImage(currentImage_NW);
            //Now load south image if doubleY
            if(doubleY){
                mapBlocks[1] = new MapBlock();
                mapBlocks[1].setCoordinateX(currentBlockX_BW);
                mapBlocks[1].setCoordinateY(currentBlockY_BS);
                if(currentImage_SW == null){
                    currentImage_SW = loadImage(currentBlockX_W, currentBlockY_S);
                }
                this.imageBuff.put(currentBlockX_W + "_" + currentBlockY_S, currentImage_SW);
                mapBlocks[1].setImage(currentImage_SW);
            }
        }else{
            mapBlocks[0] = new MapBlock();
            mapBlocks[0].setCoordinateX(currentBlockX_BW);
            mapBlocks[0].setCoordinateY(currentBlockY_BN);
            if(currentImage_NW == null){
                currentImage_NW = loadImage(currentBlockX_W, currentBlockY_N);
            }
            this.imageBuff.put(currentBlockX_W + "_" + currentBlockY_N, currentImage_NW);
            mapBlocks[0].setImage(currentImage_NW);
            
            mapBlocks[1] = new MapBlock();
            mapBlocks[1].setCoordinateX(currentBlockX_BE);
            mapBlocks[1].setCoordinateY(currentBlockY_BN);
            if(currentImage_NE == null){
                currentImage_NE = loadImage(currentBlockX_E, currentBlockY_N);
            }
            this.imageBuff.put(currentBlockX_E + "_" + currentBlockY_N, currentImage_NE);
            mapBlocks[1].setImage(currentImage_NE);
            
            if(doubleY){
                mapBlocks[2] = new MapBlock();
                mapBlocks[2].setCoordinateX(currentBlockX_BW);
                mapBlocks[2].setCoordinateY(currentBlockY_BS);
                if(currentImage_SW == null){
                    currentImage_SW = loadImage(currentBlockX_W, currentBlockY_S);
                }
                this.imageBuff.put(currentBlockX_W + "_" + currentBlockY_S, currentImage_SW);
                mapBlocks[2].setImage(currentImage_SW);
                
                mapBlocks[3] = new MapBlock();
                mapBlocks[3].setCoordinateX(currentBlockX_BE);
                mapBlocks[3].setCoordinateY(currentBlockY_BS);
                if(currentImage_SE == null){
                    currentImage_SE = loadImage(currentBlockX_E, currentBlockY_S);
                }
                this.imageBuff.put(currentBlockX_E + "_" + currentBlockY_S, currentImage_SE);
                mapBlocks[3].setImage(currentImage_SE);
            }
        }
        
        return mapBlocks;
    }
    
    /**
     * Prints the names of the blocks at the four screen corners for map point (x, y) without
     * loading images. With the settings in main, (1000, 1000) prints "3_3" four times.
     */
    public void getMapDataBlocks(int x, int y) {
        int halfScreenX, halfScreenY;
        
        int currentBlockX_W;
        int currentBlockX_E;
        int currentBlockY_N;
        int currentBlockY_S;
        
        halfScreenX = this.halfScreenWidth;
        currentBlockX_W = getMapBlockX(x - halfScreenX);
        currentBlockX_E = getMapBlockX(x + halfScreenX);
        
        halfScreenY = this.halfScreenHeight;
        currentBlockY_N = getMapBlockY(y - halfScreenY);
        currentBlockY_S = getMapBlockY(y + halfScreenY);
        
        System.out.println("" + currentBlockX_W + "_" + currentBlockY_N);
        System.out.println("" + currentBlockX_E  + "_" + currentBlockY_N);
        System.out.println("" + currentBlockX_W  + "_" + currentBlockY_S);
        System.out.println("" + currentBlockX_E  + "_" + currentBlockY_S);
    }
    
    /**
     * Returns the image for a block, preferring a finished prefetch. A placeholder Object in
     * preImageBuff is skipped, so the block is then loaded again on the calling thread.
     */
    private Image loadImage(int blockIndexX, int blockIndexY){
        String fileName = "" + blockIndexX + "_" + blockIndexY;
        
        if(preImageBuff.containsKey(fileName)){
            Object obj = preImageBuff.get(fileName);
            if(obj instanceof Image){
                return (Image)obj;
            }
        }
        
        if(this.area == null){
            throw new RuntimeException("The type is not setted!");
        }
        
        String x = "" + blockIndexX;
        String y = "" + blockIndexY;
        
        // Zero-pads to three digits for the file path, e.g. 7 → "007".
        while(x.length() < 3){
            x = "0" + x;
        }
        
        while(y.length() < 3){
            y = "0" + y;
        }
        
        MapIndexer indexer = this.getMapIndexer();
        
        // The index is stored column by column: block (X, Y) is at character (X - 1) * maxBlockY +
        // (Y - 1). With maxBlockY 4, block (3, 2) is character 9.
        char type = indexer.checkType((blockIndexX - 1) * this.maxBlockY + blockIndexY - 1);
        String path = null;
        // 'L' and 'S' use one shared land or sea image. '#' names a per-block file such as
        // IMAGES/HK/3/003/003_012.map. Any other character gives no path, so the image is null.
        switch(type){
            case 'L':
                path = "IMAGES/land.map";
                break;
            case 'S':
                path = "IMAGES/sea.map";
                break;
            case '#':
                path = "IMAGES/" + this.area + "/" + this.lv + "/" + x + "/" + x + "_" + y + ".map";
                break;
            default:
                break;
        }
        
        Image image = null;
        if(path != null){
            image = DataLoader.getInstance().loadImage(path);
        }
        
        return image;
    }
    
    /**
     * Converts pixel x to a 1-based block column by rounding x / mapBlockWidth up, clamped above
     * at maxBlockX. With width 400, pixels 1 to 400 give column 1 and 401 gives 2; 0 is mapped to
     * 1 directly.
     */
    private int getMapBlockX(int x){
        if(x == 0){
            return 1;
        }else{
            int block = x / this.mapBlockWidth + (x % this.mapBlockWidth == 0 ? 0 : 1);
            if(block > this.maxBlockX){
                return this.maxBlockX;
            }
            return block;
        }
    }
    
    /**
     * Same rounding-up rule for rows, using mapBlockHeight and clamping at maxBlockY.
     */
    private int getMapBlockY(int y){
        if(y == 0){
            return 1;
        }else{
            int block = y / this.mapBlockHeight + (y % this.mapBlockHeight == 0 ? 0 : 1);
            if(block > this.maxBlockY){
                return this.maxBlockY;
            }
            return block;
        }
    }
    
    /**
     * Creates the indexer once, under the lock on this manager. The index file is read from the
     * same area and level folder as the block images.
     */
    private MapIndexer getMapIndexer(){
        synchronized(this){
            if(this.mapIndexer == null){
                if(this.area == null){
                    throw new RuntimeException(this.getClass() + "-The type is not setted!");
                }
                this.mapIndexer = new MapIndexer("/IMAGES/" + this.area + "/" +this.lv + "/" + "mapIndex.txt");
            }
        }
        return this.mapIndexer;
    }
    
    public int getMaxBlockX(){
        return this.maxBlockX;
    }
    
    public int getMaxBlockY(){
        return this.maxBlockY;
    }
    
    public void setMaxBlockX(int maxBlockX){
        this.maxBlockX = maxBlockX;
    }
    
    public void setMaxBlockY(int maxBlockY){
        this.maxBlockY = maxBlockY;
    }
    
    /**
     * Map height in pixels, e.g. 4 blocks * 400 = 1600.
     */
    public int getMaxMapHeight(){
        return this.maxBlockY * this.mapBlockHeight;
    }
    
    public int getMaxMapWidth(){
        return this.maxBlockX * this.mapBlockWidth;
    }
    
    /**
     * Only half the width is kept, because blocks are chosen from the screen edges at x ± half; a
     * width of 200 gives 100.
     */
    public void setScreenWidth(int screenWidth){
        this.halfScreenWidth = screenWidth / 2;
    }
    
    public void setScreenHeight(int screenHeight){
        this.halfScreenHeight = screenHeight / 2;
    }
    
    /**
     * Empties both caches, so every block is fetched again on its next request, then asks for
     * garbage collection.
     */
    public void clearData() {
        if(this.imageBuff != null){
            this.imageBuff.clear();
        }
        if(this.preImageBuff != null){
            this.preImageBuff.clear();
        }
        Runtime.getRuntime().gc();
    }
    
    /**
     * Starts a background load of the block containing pixel (x, y). Nothing is started when that
     * block is on screen, is already prefetched or being prefetched, or is a land or sea block.
     */
    public void loading(int x, int y){
        int blockX = this.getMapBlockX(x);
        int blockY = this.getMapBlockY(y);
        
        String fileName = "" + blockX + "_" + blockY;
        
        if(imageBuff.containsKey(fileName)){
            return;
        }
        
        if(this.preImageBuff.containsKey(fileName)){
            return;
        }
        
        //Do not loading too much image at one time
        if(this.preImageBuff.size() > 4){
            this.preImageBuff.clear();
            for(int i = 0; i < this.loadingThreads.size(); i ++){
                MapBlockLoader mbl = (MapBlockLoader)this.loadingThreads.elementAt(i);
                mbl.setStoped(true);
            }
            this.loadingThreads.removeAllElements();
            System.gc();
        }
        
        // Land and sea blocks are not prefetched. loadImage fetches their shared image when they
        // are drawn.
        char type = mapIndexer.checkType((blockX - 1) * this.maxBlockY + blockY - 1);
        
        switch(type){
            case 'L':
                return;
            case 'S':
                return;
        }
        
        String xStr = "" + blockX;
        String yStr = "" + blockY;
        
        while(xStr.length() < 3){
            xStr = "0" + xStr;
        }
        
        while(yStr.length() < 3){
            yStr = "0" + yStr;
        }
        
        String path = "IMAGES/" + this.area + "/" + this.lv + "/" + xStr + "/" + xStr + "_" + yStr + ".map";
        
        // The loader is given preImageBuff, which it fills with a placeholder at once and with the
        // Image when the load is done.
        MapBlockLoader mapBlockLoader = new MapBlockLoader();
        this.loadingThreads.addElement(mapBlockLoader);
        mapBlockLoader.setImageBuff(preImageBuff);
        mapBlockLoader.loading(fileName, path);
    }

    public int getMapBlockWidth() {
        return mapBlockWidth;
    }

    public int getMapBlockHeight() {
        return mapBlockHeight;
    }

    public void setMapBlockWidth(int mapBlockWidth) {
        this.mapBlockWidth = mapBlockWidth;
    }

    public void setMapBlockHeight(int mapBlockHeight) {
        this.mapBlockHeight = mapBlockHeight;
    }
    
    /**
     * Prints the corner blocks for a 200×300 screen over 400-pixel blocks, with 4 blocks per axis,
     * at point (1000, 1000).
     */
    public static void main(String[] args){
        MapBlockMgr mgr = new MapBlockMgr("HK", 3);
        mgr.setMapBlockWidth(400);
        mgr.setMapBlockHeight(400);
        mgr.setScreenWidth(200);
        mgr.setScreenHeight(300);
        mgr.setMaxBlockX(4);
        mgr.setMaxBlockY(4);
        mgr.getMapDataBlocks(1000, 1000);
    }
}
