/*
 * Turns a longitude or latitude into a block index by scaling its CoordinateTool offset from an
 * origin by a rate, dividing by the block size and rounding up.
 */
package util;

import com.quanotec.javamap.util.CoordinateTool;

public class CoordinateConvert {
    public static int convertLnToBlockX(double ln,double oriLn,int blockWidth,double rate){
        int dx = (int)(CoordinateTool.getDX(ln,0,oriLn,0)*rate);
        // This is ceiling division for a non-negative dx: with a width of 400, a dx of 800 gives 2
        // and a dx of 801 gives 3.
        int blockX = dx/blockWidth+(dx%blockWidth == 0 ? 0 : 1);
        return blockX;
    }

    public static int convertLatToBlockY(double lat,double oriLat,int blockHeight,double rate){
        int dy = (int)(CoordinateTool.getDY(0,lat,0,oriLat)*rate);
        int blockY = dy/blockHeight+(dy%blockHeight == 0 ? 0 : 1);
        return blockY;
    }
    static public void main(String arg[]){
        double ln = 113.82969;
        double lat = 22.297076;
        double oriLn = 113.829659;
        double oriLat = 22.564072;

        double ratex = 0.9831500111207903;
        double ratey = 0.9831492105289349;

        convertLnToBlockX(ln,oriLn,400,ratex);
        convertLatToBlockY(lat,oriLat,400,ratey);
    }
}
