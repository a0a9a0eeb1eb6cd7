/*
 * Runs a map-data update. It shows a progress form with a Cancel command, then a separate worker
 * thread downloads every path listed in the new update configuration into a temporary
 * "/INDEX2NEWDATA" area under the base path and checks each file's size against the listed
 * lengths. Files that pass are copied to their final locations, the new configuration is copied,
 * and the temporary files are deleted. The result is reported by running UpdateOK, UpdateFalse or
 * UpdateCancel. Only the static cancel flag links the form instance to the worker instance, and
 * copyfile must run before DeleteTempFile because it sets filePath.
 */
package actions;

import com.quanotec.javamap.util.Configuration;
import com.quanotec.javamap.util.DataLoader;
import com.quanotec.javamap.util.DataManager;
import com.quanotec.javamap.util.DataPool;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;

import net.zenbevel.Action;
import net.zenbevel.ActionController;
import net.zenbevel.ActionForward;
import net.zenbevel.common.MsgResource;
import net.zenbevel.common.StringTool;
import net.zenbevel.component.KCommand;

import util.UpdateDownload;

public class Updating extends Thread implements Action, CommandListener {
    /**
     * Result code of the latest getfile call: run installs only when it is 1, and updateload stops
     * its loop when it is 0.
     */
    private int downlodaflag = 0;

	/**
	 * Root for both the temporary copies (basePath + "/INDEX2NEWDATA" + path) and the final copies
	 * (basePath + path).
	 */
	String basePath = DataLoader.getInstance().getBasePath();

	/**
	 * Static so that the Cancel command, handled on the instance that built the form, reaches the
	 * download loop on the worker instance; false means the user cancelled.
	 */
	private static boolean cancel = true;

	/**
	 * Comma-separated download list stored by copyfile and split again by DeleteTempFile.
	 */
	private String filePath;

	public Updating(){

	}

	/**
	 * The form is forwarded first, so Cancel is on screen during the download; a new Updating
	 * instance is then stored in DataPool as "updateThread" and started as the worker.
	 */
	public void execute(KCommand cmd, Item item, Displayable dis,
			ActionForward forward, Hashtable parameters) throws Exception {
		MsgResource msgRes = MsgResource.getInstance();
        Command Cancel = new Command
            (msgRes.getMsg("CANCEL"),Command.EXIT,1);
		Form form = new Form(null);
		String lang = "CN";
		if (msgRes.getMsg("LANG").equals("English"))
			lang ="CN";
		else
			lang = "EN";

		Image banner = (Image) DataLoader.getInstance().loadImage("/HSBCIMAGES/"
				+ lang + "/hsbclogo.img");
		Item bannerItem=new ImageItem(
                        "",banner,ImageItem.PLAIN,null);
		form.append(bannerItem);
		form.append(msgRes.getMsg("UPDATING"));
		form.addCommand(Cancel);
	    form.setCommandListener(this);
		
	    forward.forward(form);
		
		// This separate instance has its own downlodaflag and filePath; it shares only the static
		// cancel flag with the form's instance.
		Updating thread = new Updating();
		DataPool.setAttribute("updateThread", thread);
		thread.start();
		thread.interrupt();
	}
	/**
	 * Clearing cancel makes updateload leave its loop before the next file and return false, so
	 * run skips the install branch.
	 */
	public void commandAction(Command cmd,Displayable displayable){
		Updating.cancel = false;
		try {
		    	    (new UpdateCancel()).execute(null, null, null, ActionController.getInstance().getActionForward(), null);
			  } catch (Exception e) {
					e.printStackTrace();
				}
	}

	/**
	 * Reads downloadpath0 and domain from the new configuration and downloads each path from
	 * domain + "/INDEX2NEWDATA" + path, passing the path's index. For example, "/a.db,/b.db" gives
	 * two downloads with indexes 0 and 1. Returns false only when a cancel arrived.
	 */
	public boolean updateload(){
		UpdateDownload up=new UpdateDownload();
		String newconfigPathupdata = "/CONFIG/newupdate_config.db"; //indicate configuration file
		Configuration hnew = Configuration.getInstance();
		Configuration newconfig=hnew.config(newconfigPathupdata);
		String downloadPathList=newconfig.getString("downloadpath0");
		String baseroot=newconfig.getString("domain");
		String[] url = StringTool.split(downloadPathList, ",");
		// Reset before the loop, so a cancel from an earlier run does not block this one.
		cancel = true;
		hnew.clear();
		for (int d = 0; d < url.length && cancel ; d++) {
			 try {
			   // An IOException is printed and leaves downlodaflag at its previous value.
			   downlodaflag=up.getfile(baseroot+"/INDEX2NEWDATA"+url[d], d);
			 } catch (IOException e) {
				e.printStackTrace();
			 }
			 // The first failed file ends the loop, so later paths are not downloaded.
			 if(downlodaflag == 0)
				 break;
		}	
		return cancel;
	}
	/**
	 * Installs only when updateload returns true, the last download returned 1 and checkfile
	 * returns 1, in the order copyfile, copyconfig, DeleteTempFile. Any exception in these steps
	 * runs UpdateFalse and returns before UpdateOK.
	 */
	public void run(){
		if (updateload()&& downlodaflag ==1 && checkfile() ==1) {
			try {
                            copyfile();
                            System.gc();
                            copyconfig();
                            System.gc();
                            DeleteTempFile();
			} catch (Exception e) {
			    	e.printStackTrace();
			    	try {
	    	 (new UpdateFalse()).execute(null, null, null, ActionController.getInstance().getActionForward(), null);
		        } catch (Exception e2){
		        	
		        }
			    	return;
			}
		
 			try {
 	    	 (new UpdateOK()).execute(null, null, null, ActionController.getInstance().getActionForward(), null);
		  } catch (Exception e) {
				e.printStackTrace();
		   }
			
		   
		}
		else if (downlodaflag == 0 || checkfile()==0) {
		     	    try {
		    	 (new UpdateFalse()).execute(null, null, null, ActionController.getInstance().getActionForward(), null);
			        } catch (Exception e){
			        	
			        }   
		    
		}
	}
	/**
	 * Copies the whole new configuration into update_CONFIG.db. If the new file does not exist,
	 * nothing is copied.
	 */
	public void copyconfig() throws IOException{
		DataManager datamanager = new DataManager();
    	String readconfigpath=basePath+"/CONFIG/"+"newupdate_config.db";
    	String saveconfigpath=basePath+"/CONFIG/"+"update_CONFIG.db";
	FileConnection fc= (FileConnection)Connector.open(readconfigpath);
	if(fc.exists()){
		InputStream is =  fc.openInputStream();	
		// The buffer matches the reported file size, and readFully throws EOFException if the
		// stream ends sooner.
		byte tempp[]=new byte[(int)fc.fileSize()];
		new DataInputStream(is).readFully(tempp);
		if(!datamanager.saveFile(saveconfigpath, tempp))
			throw new IOException("Error when saving " + saveconfigpath);
		is.close();
		fc.close();
		fc=null;
	}
	} 
    /**
     * Compares each temporary file's size with the matching filelength entry. A mismatch triggers
     * one more download and a second check. Returns 0 at the first missing file, second mismatch
     * or exception, and otherwise 1. For example, filelength "1024,2048" with temporary files of
     * exactly those sizes gives 1. A filelength list with fewer entries than paths throws inside
     * the try, which also gives 0.
     */
    public int checkfile(){
    	int checkvalues=0;
    	String newconfigPathupdata = "/CONFIG/newupdate_config.db"; //indicate configuration file
    	Configuration hnew = Configuration.getInstance();
    	Configuration newconfig=hnew.config(newconfigPathupdata);
		String downloadPathList=newconfig.getString("downloadpath0");
		String baseroot=newconfig.getString("domain");
		String[] url = StringTool.split(downloadPathList, ",");
		String fl=newconfig.getString("filelength");
		String[] file=StringTool.split(fl, ",");
		hnew.clear();
		UpdateDownload up=new UpdateDownload();
		double iii=0;
    for(int i=0;i<url.length;i++){
    	try {
    	iii=iii+Double.valueOf(file[i]).doubleValue();
							            
    	String readpath=basePath+"/INDEX2NEWDATA"+url[i];
    	FileConnection fc=null;
	 		fc= (FileConnection)Connector.open(readpath);
	 		if (fc.exists()){
	 			            InputStream tream =  fc.openInputStream();	
	 			            byte tempp[]=new byte[(int)fc.fileSize()];
		 		            // tempp.length is the reported file size, so the test below compares
		 		            // that size and not the number of bytes read.
		 		            tream .read(tempp);
		 		            // Each filelength entry is parsed as a double, so "1024" equals a
		 		            // length of 1024.
		 		            if(tempp.length == Double.valueOf(file[i]).doubleValue()){
		 		            	         checkvalues=1;
		      		            }
		 		            else {
		 		              // size mismatch: download the file again and re-check
			              up.getfile(baseroot+"/INDEX2NEWDATA"+url[i], i);
		 			          FileConnection fcc= (FileConnection)Connector.open(readpath);
		 			          if(!fc.exists())
					                  return checkvalues=0;
		 			          InputStream stream =  fcc.openInputStream();	
		 			          byte stempp[]=new byte[(int)fc.fileSize()];
		 			          stream.read(stempp);
		 			          if(stempp.length == Double.valueOf(file[i]).doubleValue()){
		      		            	checkvalues=1;
		      		            }
		 			          else 
		 			        	return checkvalues=0;		      		                 
						    }
					tream.close();

	 		    }
	 		    else {
	 		          // downloaded file missing
	 		          fc.close();
	 		          return checkvalues=0;
	 		    }
    	  fc.close();
    	  fc=null;	
    	  
				 } 
    	        catch (Exception e) {
				e.printStackTrace();
    	        	return checkvalues=0;
                      }
                   	}
    return checkvalues;
    }
    /**
     * Copies each temporary file to basePath + path only when its size equals the listed length. A
     * mismatched file is skipped without error. Any failure becomes a RuntimeException naming the
     * path, which run catches and turns into UpdateFalse.
     */
    public void  copyfile(){
	
        String newconfigPathupdata = "/CONFIG/newupdate_config.db"; //indicate configuration file
    	Configuration hnew = Configuration.getInstance();
    	Configuration newconfig=hnew.config(newconfigPathupdata);
		String downloadPathList=newconfig.getString("downloadpath0");
		// Saved for DeleteTempFile, which reads this field rather than the configuration.
		filePath=downloadPathList;
		String[] url = StringTool.split(downloadPathList, ",");
		String fl=newconfig.getString("filelength");
		String[] file=StringTool.split(fl, ",");
		hnew.clear();
		DataManager datamanager = new DataManager();
    	for(int i=0;i<url.length;i++){
    		String readpath=basePath+"/INDEX2NEWDATA"+url[i];
    		String savepath=basePath+url[i];
    		try{
    		FileConnection fc=(FileConnection)Connector.open(readpath);
    		if(fc.exists()){
    			InputStream is =  fc.openInputStream();	
    			byte tempp[]=new byte[(int)fc.fileSize()];
    			new DataInputStream(is).readFully(tempp);
    			if(tempp.length==Double.valueOf(file[i]).doubleValue()){
    			if(!datamanager.saveFile(savepath, tempp))
    				throw new IOException("Error when saving " + savepath);
    			}
    			is.close();
        		fc.close();
        		fc=null;
    		}
    		}
    		catch(Exception e){
    			// Stops the copy at the first failing file, so earlier files may already have been
    			// replaced.
    			throw new RuntimeException("Error when copying " + url[i] + "\n" + e.toString());
    		}
    		System.gc();
    	}
    }

 /**
  * Deletes each temporary file named in filePath. Errors are printed and the loop goes on with the
  * next path.
  */
 public void DeleteTempFile(){
		String[] url = StringTool.split(filePath, ",");
	 for(int i=0;i<url.length;i++){
    		String readpath=basePath+"/INDEX2NEWDATA"+url[i];
    		try{
    		FileConnection fc=(FileConnection)Connector.open(readpath);
    		if(fc.exists()){
    			          fc.delete();
    		}
    		}
    		catch (Exception e) {
    			System.out.println("readFileErr:" + e.toString());
    			}
	 }
 }


}
