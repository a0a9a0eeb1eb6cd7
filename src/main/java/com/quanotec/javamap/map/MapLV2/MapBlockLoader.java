/*
 * Loads one map block image on its own thread and stores it in a shared table under its block
 * name. The caller sets the table with setImageBuff and then calls loading, which puts a
 * placeholder Object under the name and starts the thread. run reads the stream in chunks and,
 * unless setStoped(true) arrives first, replaces the placeholder with the decoded Image.
 */
package com.quanotec.javamap.map.MapLV2;

import com.quanotec.javamap.util.DataLoader;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public class MapBlockLoader extends Thread{
    private String fileName;
    private String path;
    private Hashtable imageBuff;
    /**
     * Volatile so that a stop set from another thread is seen by the read loop at its next chunk.
     */
    private volatile boolean isStoped;
    
    private void loadImage(){
        DataLoader dataLoader = DataLoader.getInstance();
        InputStream is = dataLoader.getInputStream(this.path);
        ByteArrayOutputStream byteIs = new ByteArrayOutputStream();
        byte[] data = new byte[1024];
        int count;
        try{
            count = 0;
            int read;
            // The stop flag is tested after each 1024-byte read, so a stop ends the loop after at
            // most one more read and nothing after it is written.
            while((read = is.read(data)) != -1 &&  !this.isStoped) {
                // count runs 1 to 9 and then 0, so the thread sleeps 100 ms on every tenth chunk,
                // about once per 10 KB read.
                count = (count + 1) % 10;
                if(count == 0){
                    Thread.sleep(100);
                }
                byteIs.write(data, 0, read);
            }
        }catch(Exception e){
            try{ is.close(); byteIs.close(); }catch(Exception e1){}
            throw new RuntimeException("Error when loading image!\n" + e.toString());
        }
        data = null;
        
        try{
            // A stopped load stores nothing, so the placeholder Object stays in the table.
            if(this.isStoped){
                is.close();
                byteIs.close();
            }else{
                data = byteIs.toByteArray();
                imageBuff.put(fileName, Image.createImage(data, 0, data.length));
                
                is.close();
                byteIs.close();
            }
        }catch(Exception e){
            throw new RuntimeException(e.getMessage());
        }
        System.gc();
    }
    
    public void run(){
        loadImage();
    }
    
    /**
     * A Thread can be started only once, so each instance loads one file. The placeholder makes a
     * repeat call for a name already in the table do nothing.
     */
    public void loading(String fileName, String path){
        if(!imageBuff.containsKey(fileName)){
            this.imageBuff.put(fileName, new Object());
            this.fileName = fileName;
            this.path = path;
            this.start();
        }
    }
    
    public void setImageBuff(Hashtable imageBuff){
        this.imageBuff = imageBuff;
    }
    
    public void setStoped(boolean isStoped){
        this.isStoped = isStoped;
    }
}
