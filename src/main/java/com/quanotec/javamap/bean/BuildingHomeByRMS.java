/*
 * Keeps bookmarked buildings in one private RMS record store. Each record holds name, area,
 * longitude and latitude, written in that order with DataOutputStream and read back in the same
 * order. getInstance provides one shared object, and the page counter is static. Every public
 * operation opens the store, works on it and closes it again. checkOutBookMark returns one page of
 * up to maxResutlNum buildings in enumeration order, and delete removes the record at a 1-based
 * position in that same order.
 */
package com.quanotec.javamap.bean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotOpenException;

/**
 * 以RMS儲存書籤建築物
 * 
 *
 */
public class BuildingHomeByRMS {

	private String recordStoreName = "J2ME_MAP";
	
	private static BuildingHomeByRMS home;
	
	/**
	 * The counter starts at 0, so the first call to checkOutBookMark(true) shows page 1.
	 */
	private static int currentPage = 0;

	private int maxResutlNum = 8;
	
	private BuildingHomeByRMS(){}
	
	public static BuildingHomeByRMS getInstance(){
		if(home==null){
			home = new BuildingHomeByRMS();
		}
		return home;
	}
	
	private RecordStore openRecordStore() {   
		   if (recordStoreName == null) { 
			   throw new RuntimeException("尚未指定書籤。");   
			}
	       
		   RecordStore rs = null;
	        
		   try {
		      // true creates the store if it is missing, and AUTHMODE_PRIVATE with writable=false
		      // keeps other suites from writing to it.
		      rs = RecordStore.openRecordStore(recordStoreName, true, RecordStore.AUTHMODE_PRIVATE, false);
		   } catch (Exception e) {      
			   throw new RuntimeException(e.toString());  
		   }
		   return rs;
	}
	
	
	private void closeRecordStore(RecordStore rs) {   
		   try {
		      rs.closeRecordStore();  
		   } catch (Exception e) {      
		      throw new RuntimeException("Error when closing record store!" +   e.toString()); 
		   }
	}
	
	
	public void delteRecordStore() { 
	   
	   // Opening first creates the store if absent, so the delete that follows does not fail for a
	   // missing store.
	   RecordStore rs = openRecordStore();  
	   try {
	      rs.closeRecordStore();  
	      RecordStore.deleteRecordStore(recordStoreName);  
	   } catch (Exception e) {     
	      throw new RuntimeException("Error when deleting record store!\n" +      e.toString()); 
	   }
	}

    /**
     * 加入到書籤
     * @param building
     */
	public void addToBookMark(Building building) {
		
		RecordStore rs = openRecordStore();
		String name = building.getName();
		double x = building.getLn();
		double y = building.getLat();
		String area = building.getArea();
       
		ByteArrayOutputStream baos = new ByteArrayOutputStream();  
		DataOutputStream dos = new DataOutputStream(baos);  
		try {      
			// A null name or area makes writeUTF throw. The store is closed and the error is
			// rethrown as a RuntimeException.
			dos.writeUTF(name);      
			dos.writeUTF(area);   
			dos.writeDouble(x); 
			dos.writeDouble(y); 
		} catch (Exception e) {      
			closeRecordStore(rs);
			throw new RuntimeException(e.getMessage()); 
		}  
		byte[] data = baos.toByteArray();   
		try {      
			rs.addRecord(data, 0, data.length); 
		} catch (Exception e) {      
			closeRecordStore(rs);
			throw new RuntimeException(e.getMessage()); 
		}   
		closeRecordStore(rs); 
		try {
			dos.close();
		} catch (IOException e) {
			throw new RuntimeException(e.getMessage()); 
		}
		
	}
	
	/**
	 * 如果next是true，則將要跳頁,反之回返上一頁
	 */
	public Vector checkOutBookMark(boolean next) {
	   
		if(next){
			currentPage++;
		}else{
			// Going back never drops below page 1; from page 0 or 1 it lands on 1.
			currentPage = currentPage>1?currentPage-1:1;
		}
		
		Vector result = new Vector();
		RecordStore rs = openRecordStore();

		try {

			RecordEnumeration re = rs.enumerateRecords(null, null, false);
			int count = 0;
			while(re.hasNextElement()){
				byte[] data;
				try {
					data = re.nextRecord();  
				} catch (Exception e) {     
					re.destroy();
					closeRecordStore(rs);
					throw new RuntimeException("Error when getting record!\n" + e.toString());  
				} 
				count++;
				
				// With 8 per page, page 2 skips records 1 to 8 and reads records 9 to 16; reaching
				// the 17th ends the loop.
				if(count<=(currentPage-1)*maxResutlNum){
					// 略過前頁的記錄
					data = null;
					continue;
				}
				if(count>currentPage*maxResutlNum){
					 // 已取足每頁的結果
					break;
				}
				
				ByteArrayInputStream bais = new ByteArrayInputStream(data);   
				DataInputStream dis = new DataInputStream(bais);    
				String name = null;   
				String area = null;   
				double x = 0;   
				double y = 0;
				try {        
					name = dis.readUTF();  
					area = dis.readUTF();
					x = dis.readDouble();
					y = dis.readDouble();
				} catch (IOException e) {   
					re.destroy();
					closeRecordStore(rs);
					throw new RuntimeException("Error when changing data!\n" + e.toString());  
				}     
				Building building = new Building();
				if(building!=null){
					building.setName(name);
					building.setLn(x);
					building.setLat(y);
					building.setArea(area);
					result.addElement(building);
				}
			}
			// If no record reached this page, the counter steps back. With exactly 8 records,
			// moving to page 2 returns an empty vector and resets the page to 1.
			if(count<=(currentPage-1)*maxResutlNum){
				currentPage--;
			}
			re.destroy();
			closeRecordStore(rs);   
		} catch (RecordStoreNotOpenException e) {     
			throw new RuntimeException("Error when getting enumer!\n" + e.toString());  
		}
		return result;
	}
	
	public boolean delete(int index){
		
		RecordStore rs = openRecordStore();
		
		try {   
			RecordEnumeration re = rs.enumerateRecords(null, null, false);
			int id = -1;
			// The position is 1-based. An index of 0 or less leaves id at -1, so deleteRecord
			// throws, the error is printed, and false is returned.
			for(int i = 0;i<index;i++){      
				try {        
					id = re.nextRecordId();  
				} catch (InvalidRecordIDException e) {        
					throw new RuntimeException("Error when getting next record id!\n" + e.toString()); 
				}       
			}      
			try {        
				rs.deleteRecord(id); 
				closeRecordStore(rs);
				return true;
			} catch (Exception e) {        
				System.out.println("Error when deleting record " + id +"\n" +         e.toString()); 
			}    
			closeRecordStore(rs);   
		} catch (RecordStoreNotOpenException e) {     
			throw new RuntimeException("Error when getting enumer!\n" + e.toString());  
		}
		return false;
	}
	
	/**
	 * 刪除所有資料
	 *
	 */
	public void deleteAll(){
		// Deleting and then reopening leaves an empty store in place, but the page counter is not
		// reset.
		delteRecordStore();
		closeRecordStore(openRecordStore()) ;
	}

	
	public String getRecordStoreName() {
		return recordStoreName;
	}

	public int getMaxResutlNum() {
		return maxResutlNum;
	}

	public void setMaxResutlNum(int maxResutlNum) {
		this.maxResutlNum = maxResutlNum;
	}
	
	public int getCurrentPage(){
		return currentPage;
	}
	
	public void resetPage(){
		// Resetting to 0 makes the next forward call show page 1 again.
		currentPage = 0;
	}
}
