/*
 * Holds one level's block index as a single string with one type character per block. If the file
 * fails to load, every block reads as '#', a per-block image file.
 */
package com.quanotec.javamap.map.MapLV2;

import com.quanotec.javamap.util.DataLoader;

public class MapIndexer {
    private String indexFile;
    
    public MapIndexer(String path) {
        try{
            indexFile = DataLoader.getInstance().loadDataToString(path);
        }catch(Exception e){
            e.printStackTrace();
            indexFile = null;
        }
    }
    
    public char checkType(int index){
        if(indexFile == null){
            return '#';
        }
        return indexFile.charAt(index);
    }
    
    public void clearData(){
        indexFile = null;
    }
}
