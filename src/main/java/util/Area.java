/*
 * Maps a longitude to "MA" when below 113.9 and "HK" otherwise, storing the result in DataPool as
 * "currentArea".
 */
package util;

import com.quanotec.javamap.util.DataPool;

public class Area {
    public static String getArea(double ln){
        String area = "HK";
        if(ln < 113.9){
            area = "MA";
            DataPool.setAttribute("currentArea","MA");
        }else{
            DataPool.setAttribute("currentArea","HK");
        }
        return area;
    }
}
