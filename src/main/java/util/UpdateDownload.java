/*
 * Downloads update data over HTTP. getconfigfile saves a config file under basePath, and getfile
 * reads a retry count and comma-separated download paths from Configuration at
 * "/CONFIG/newupdate_config.db", then saves a fetched file to one of those paths. Both methods
 * report through the shared downlodaflag field, 1 after a save and 0 otherwise, so a call whose
 * branch never assigns it returns the value left by an earlier call.
 */
package util;

import com.quanotec.javamap.util.Configuration;
import com.quanotec.javamap.util.DataLoader;
import com.quanotec.javamap.util.DataManager;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public class UpdateDownload {
    /**
     * Resolved once from the DataLoader singleton, when the object is built.
     */
    String basePath = DataLoader.getInstance().getBasePath();
    int downlodaflag=0;
    public int getconfigfile(String url) throws IOException{
        DataManager data = new DataManager();
        HttpConnection httpConnection = null;
        DataInputStream iStream = null;
        ByteArrayOutputStream bStream = null;
        try {
            httpConnection = (HttpConnection) Connector.open(url);
            iStream = httpConnection.openDataInputStream();
            int rc = httpConnection.getResponseCode();
            int length = (int)httpConnection.getLength();

            // A non-OK code is polled again: five more non-OK answers end the loop with the flag
            // at 0, while an OK answer confirmed by a second read only breaks out of the loop,
            // reading and saving nothing.
            if(rc!=HttpConnection.HTTP_OK){
                   int k=0;
                   while(k<5){
                      rc = httpConnection.getResponseCode();
                      if(rc==HttpConnection.HTTP_OK){
                         int rc1=httpConnection.getResponseCode();
                           if(rc==rc1){
                              break;
                           }
                      }else{
                        k+=1;
                        if(k==4){
                          downlodaflag=0;
                        }
                      }
                   }
                }
                else{
                byte imageData[];
                // getLength gives -1 when the server sends no length, so the body is then copied
                // byte by byte until the end of the stream.
                if(length==-1){
                    bStream = new ByteArrayOutputStream();
                    int ch;
                    while((ch=iStream.read()) != -1)
                    bStream.write(ch);
                    imageData = bStream.toByteArray();
                }
                else{
                    imageData = new byte[length];
                    iStream.readFully(imageData);
                }
               String  path = basePath+"/CONFIG/newupdate_config.db";
                data.saveFile(path, imageData);
                downlodaflag=1;
                  }
        } catch(IOException e){
           // IOExceptions from the transfer set the flag to 0, but the close calls in finally can
           // still throw.
           downlodaflag=0;
        } finally {
             if(httpConnection!=null) httpConnection.close();
             if(iStream!=null) iStream.close();
             if(bStream!=null) bStream.close();  
        }
        return downlodaflag;
    }
    public int getfile(String url,int k) throws IOException{
        HttpConnection httpConnection = null;
        DataInputStream iStream = null;
        ByteArrayOutputStream bStream = null;
        DataManager data = new DataManager();
        int ReConnetionTimes=7;
        String newconfigPathupdata="/CONFIG/newupdate_config.db";
        Configuration hnew = Configuration.getInstance();
        Configuration newconfig = hnew.config(newconfigPathupdata);
        // The config's "reconnetiontimes" value overrides the default of 7 only when it is
        // positive.
        int ConnetionTimes=newconfig.getInt("reconnetiontimes");
        if(ConnetionTimes>0){
           ReConnetionTimes=ConnetionTimes;
        }

        String downloadPaths []=null;
        
        try {

            httpConnection = (HttpConnection) Connector.open(url);
            iStream = httpConnection.openDataInputStream();
            int rc = httpConnection.getResponseCode();


            // Sets the flag to 0 first, then polls up to ReConnetionTimes times; a confirmed OK
            // answer only ends the loop without reading anything.
            if(rc != HttpConnection.HTTP_OK){
               downlodaflag=0;
               int i=0;
               while(i<ReConnetionTimes){
                    rc = httpConnection.getResponseCode();
                    if(rc != HttpConnection.HTTP_OK){
                    i=i+1;
                    if(i==ReConnetionTimes-1){
                        downlodaflag=0;
                    }
                    }else{

                        if(rc==httpConnection.getResponseCode()){
                          break;
                        }
                    }
                }
            }
            else{
                int length = (int)httpConnection.getLength();
                byte imageData[];
                if(length==-1){
                    bStream = new ByteArrayOutputStream();
                    int ch;
                    while((ch=iStream.read()) != -1)
                    bStream.write(ch);
                    imageData = bStream.toByteArray();
                }else{
                    imageData = new byte[length];
                    iStream.readFully(imageData);
                }
                downlodaflag=1;
                // k indexes the split "downloadpath0" list. A k past its end throws out of the
                // method, and finally still clears the config and closes the streams.
                downloadPaths= net.zenbevel.common.StringTool.split(newconfig.getString("downloadpath0"), ",");
                // The flag is already 1 at this point, so a rejected path is what turns it back to
                // 0 and skips the save.
                if(hasParentSegment(downloadPaths[k])){
                    downlodaflag=0;
                }else{
                    String path = basePath+"/INDEX2NEWDATA"+downloadPaths[k];
                    data.saveFile(path, imageData);
                }
            }
        }finally {
            // Unlike getconfigfile, this method has no catch, so IOExceptions reach the caller.
            hnew.clear();
             if(httpConnection!=null) httpConnection.close();
             if(iStream!=null) iStream.close();
             if(bStream!=null) bStream.close();
        }
        return downlodaflag;
    }

    /**
     * Splits p on '/' and '\' and reports whether any lowercased segment is ".." or a
     * percent-encoded form of it; "a/%2E%2e/b" gives true and "" gives false.
     */
    private static boolean hasParentSegment(String p){
        int start = 0;
        int n = p.length();
        for(int i = 0; i <= n; i++){
            // The i == n case closes the last segment, which has no trailing separator.
            if(i == n || p.charAt(i) == '/' || p.charAt(i) == '\\'){
                String seg = p.substring(start, i).toLowerCase();
                if(seg.equals("..") || seg.equals("%2e%2e") || seg.equals(".%2e") || seg.equals("%2e.")){
                    return true;
                }
                start = i + 1;
            }
        }
        return false;
    }




}
