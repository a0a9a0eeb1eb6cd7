/*
 * Keeps promotion bookmarks in a MIDP record store behind one shared instance. Each record holds
 * seven UTF strings in this order: promotion id, restaurant name, brief description, logo path,
 * hot line, full description and remark. Every operation opens the named store through
 * openRecordStore and releases it through closeRecordStore. These two share openCount, so nested
 * use (addToBookMark calling delBookMark while its own store is open) keeps the store open until
 * the outermost close. Readers rebuild Promotion objects from records, checkOutBookMark pages
 * through them with the static currentPage, and detail lookups by id decide which bookmarks no
 * longer exist.
 */
package search;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

/**        
 * 共享熱點服務的數據持久服務類，即所有對於RMS的操作。
 */
public class PromotionHomeByRMS
{
	private PromotionHomeByRMS() {

	}

	/**
	 * Creates the instance on the first call and returns the same object afterwards, so store
	 * name, page size and open count are shared by all callers.
	 */
	public static PromotionHomeByRMS getInstance() {
		if (home == null) {
			home = new PromotionHomeByRMS();
		}

		return home;
	}
	/**
	 * Opens the named store with private access, creating it if needed, counts the open and
	 * rethrows any failure unchecked. Each call must be matched by exactly one closeRecordStore.
	 */
	private RecordStore openRecordStore(){
		if(recordStoreName == null){
			throw new RuntimeException("尚未指定書籤。");
		}
		
		RecordStore rs = null;
		try{
			rs = RecordStore.openRecordStore(recordStoreName, true, RecordStore.AUTHMODE_PRIVATE, false);
			openCount++;
		}
		catch(Exception e){
			throw new RuntimeException(e.toString());
		}
		
		return rs;
	}
	
	// MIDP 只在 close 次數與 open 次數相同時才關閉記錄集；MicroEmulator 第一次 close 就關閉，故在此計數
	private int openCount = 0;

	/**
	 * Decrements the open count and closes only when it reaches zero, so an inner close during
	 * nested use leaves the outer caller's store usable.
	 */
	private void closeRecordStore(RecordStore rs){
		if(--openCount > 0){
			return;
		}
		try{
			rs.closeRecordStore();
		}
		catch(Exception e){
			throw new RuntimeException("Error when closing record store!"+e.toString());
		}
	}
	public void  delteRecordStore(){
		// Opening and then closing once brings the count back to zero so the store is really
		// closed, because MIDP refuses to delete a store that is still open.
		RecordStore rs = openRecordStore();
		
		try {
			closeRecordStore(rs);
			RecordStore.deleteRecordStore(recordStoreName);
		}
		catch(Exception e){
			throw new RuntimeException("Error when deleting record store!\n"+e.toString());
		}
		
	}
	/**
	 * Adds a promotion as a bookmark, keeping at most twenty records. It first scans the records,
	 * counting them and removing an older copy with the same id through delBookMark. If the count
	 * reached twenty, it drops the record with the lowest id, then appends the new record.
	 * Example: twenty records with no match give count 20, so the lowest-id record is deleted and
	 * the new one is added, leaving twenty.
	 */
	public  void addToBookMark(Promotion promotion){
		RecordStore rs = openRecordStore();
		
		RecordEnumeration re = null;
		int count = 0;
		//獲取紀錄總數
		try{
			re = rs.enumerateRecords(null, null, false);
		}
		catch (RecordStoreNotOpenException e){
			throw new RuntimeException("Error when getting enumer!\n"+e.toString());
		}
		while(re.hasNextElement()){
			count++;
			byte[] data;
			try{
				data = re.nextRecord();
			}
			catch(Exception e){
				throw new RuntimeException("Error when getting record!\n"+e.toString());
			}
			
			ByteArrayInputStream bais  = new ByteArrayInputStream(data);
			DataInputStream dis        = new DataInputStream(bais);
			
			String  proId     = null, name   = null, brfDesc  = null, logoPath    = null,
			hotLine	    = null, fulDesc = null, rmk        = null;
			
			try{
				proId     = dis.readUTF();
				name      = dis.readUTF();
				brfDesc   = dis.readUTF();
				logoPath  = dis.readUTF();
				hotLine   = dis.readUTF();
				fulDesc   = dis.readUTF();
				rmk       = dis.readUTF();
			}
			catch(IOException e){
				throw new RuntimeException("Error when changing data!\n"+e.toString());
			}
			
		  Promotion pro = null;
			// The stored logo path is discarded and every loaded bookmark gets this fixed image
			// path.
			logoPath="/restaurant.png";
			pro = new Promotion(proId,name,null,brfDesc,hotLine,fulDesc,rmk,logoPath,null);
		    if (promotion.getPromotionId().equals(
			    pro.getPromotionId())) {
			   	// The matching record is about to be replaced, so it is not counted; delBookMark
			   	// reopens the store, and the open count keeps this scan's store from being closed.
			   	count--;

			   	delBookMark(pro.getPromotionId());
			   	break;
		    }
					
	}
	
	   
		// The store is released before the limit check because getRecordId opens and closes it on
		// its own.
		closeRecordStore(rs); 
		
		if(count>=20){
			System.out.println("-min-"+getRecordId()+"");
			rs = openRecordStore();
			try {
				   
				    rs.deleteRecord(getRecordId());
				    closeRecordStore(rs);
			   } 
		    catch (Exception e) {
			
			    	// If deleting the lowest-id record fails, the error is dropped after releasing
			    	// the store, and the new bookmark is still written.
			    	closeRecordStore(rs);
		
			
		    }	
			
		}
		rs = openRecordStore();
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos       = new DataOutputStream(baos);		//扭送至二進制

		try{
			// DataOutputStream.writeUTF throws on null, so the first four fields must be non-null,
			// while the last three are written as empty strings when null; every record ends up
			// with seven strings.
			dos.writeUTF(promotion.getPromotionId());
			dos.writeUTF(promotion.getRestaurantName());
			dos.writeUTF(promotion.getBriefDesc());
			dos.writeUTF(promotion.getLogoPath());
		    dos.writeUTF(promotion.getHotLine()==null?"":promotion.getHotLine());
			dos.writeUTF(promotion.getFulDesc()==null?"":promotion.getFulDesc());
			dos.writeUTF(promotion.getRemark()==null?"":promotion.getRemark());
		
		}
		catch (IOException e){
			throw new RuntimeException(e.getMessage());
		}
		
		byte[] data = baos.toByteArray();
		
		try{
			rs.addRecord(data, 0, data.length);
		}
		catch(Exception e){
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
	 * Returns true when at least one given promotion can no longer be found by a detail lookup on
	 * its id; every element is checked, each with a new searcher.
	 */
	public boolean NoExitPromotion(Promotion[] pros){
		boolean flag = false;
		
		for ( int i=0 ; i<pros.length; i++){
			Promotion pro =  new HSBCSearcher().searchPromotionDetailByPromotionId(pros[i].getPromotionId());
			if(pro==null){
				flag = true;
			}
		}
		return flag;
	}
	/**
	 * Returns the smallest record id, which addToBookMark deletes when the limit is reached. At
	 * least one record is required: with none, the id array is empty and reading its first element
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public int getRecordId(){
		
		RecordStore rs = openRecordStore();
		
		RecordEnumeration re = null;
		
		try{
			re = rs.enumerateRecords(null, null, false);
		}
		catch (RecordStoreNotOpenException e){
			throw new RuntimeException("Error when getting enumer!\n"+e.toString());
		}
		int[] id =new int[re.numRecords()];
		int i =0;
		if(re.numRecords()>0){
			try{				
				for(i=0;i<re.numRecords();i++)
				{
					id[i] = re.nextRecordId();
				}
			}
			catch(Exception e){
				throw new RuntimeException("Error when getting record!\n"+e.toString());
			}
		} 		
		
		int min = id[0];
		for(i=1;i<id.length;i++){
			if(id[i]<min) min = id[i];
		}
		id = null;
		closeRecordStore(rs);
		return min;
	}
	//bookmark paging
	private static int currentPage = 0;
	/**
	 * Page size used by checkOutBookMark.
	 */
	private int  maxResutlNum = 21;
	/**
	 * Returns one page of bookmarks, moving forward when next is true and back otherwise, never
	 * below page one. Page p holds enumeration positions (p-1)*n+1 through p*n, where n is the
	 * page size; with 21 per page, page 2 holds positions 22 to 42.
	 */
	public Promotion[] checkOutBookMark(boolean next){
		if(next)
			currentPage += 1;		
		else
			currentPage = currentPage>1? currentPage-1:1;
		
		Vector result = new Vector();
		RecordStore rs = openRecordStore();
		
		RecordEnumeration re = null;
		int count =0;
		//獲取紀錄總數
		try{
			re = rs.enumerateRecords(null, null, false);
		}
		catch (RecordStoreNotOpenException e){
			throw new RuntimeException("Error when getting enumer!\n"+e.toString());
		}
		while(re.hasNextElement()){
			
			byte[] data;
			try{
				data = re.nextRecord();
			}
			catch(Exception e){
				throw new RuntimeException("Error when getting record!\n"+e.toString());
			}
			count++;
			// Records before the page are skipped, and the scan stops at the first record past the
			// page end, leaving count one above that end.
			if(count<=(currentPage-1)*this.maxResutlNum){
				data = null;
				continue;
			}
			else if(count>currentPage*this.maxResutlNum)
				break;
			ByteArrayInputStream bais  = new ByteArrayInputStream(data);
			DataInputStream dis        = new DataInputStream(bais);
			
			String  proId     = null, name = null, brfDesc = null, logoPath = null,
			hotLine	    = null, fulDesc = null, rmk = null;
			
			
			
			try{
				proId     = dis.readUTF();
				name      = dis.readUTF();
				brfDesc   = dis.readUTF();
				logoPath  = dis.readUTF();
				hotLine   = dis.readUTF();
				fulDesc   = dis.readUTF();
				rmk       = dis.readUTF();
			}
			catch(IOException e){
				throw new RuntimeException("Error when changing data!\n"+e.toString());
			}
			
		  Promotion pro = null;
			logoPath="/restaurant.png";
			pro = new Promotion(proId,name,null,brfDesc,hotLine,fulDesc,rmk,logoPath,null);
		    
		    result.addElement(pro);
					
	}
	  
		// If no record reached the requested page, the page number steps back. Example: with 30
		// records, moving to page 3 leaves count 30, which is not above 42, so currentPage returns
		// to 2 and an empty array is returned.
		if(count<=(currentPage-1)*this.maxResutlNum)
			currentPage-=1;
		closeRecordStore(rs);
		
    	Promotion[] promotions = new Promotion[result.size()];
    result.copyInto(promotions);
    return promotions;
	}
	/**
	 * Loads every bookmark in enumeration order without paging, using the same fixed logo path as
	 * the paged reader.
	 */
	public Promotion[] checkOutBookMark1(){
		Vector result = new Vector();
		RecordStore rs = openRecordStore();
		
		RecordEnumeration re = null;
		int count =0;
		//獲取紀錄總數
		try{
			re = rs.enumerateRecords(null, null, false);
		}
		catch (RecordStoreNotOpenException e){
			throw new RuntimeException("Error when getting enumer!\n"+e.toString());
		}
		while(re.hasNextElement()){
			
			byte[] data;
			try{
				data = re.nextRecord();
			}
			catch(Exception e){
				throw new RuntimeException("Error when getting record!\n"+e.toString());
			}
			count++;
		
			ByteArrayInputStream bais  = new ByteArrayInputStream(data);
			DataInputStream dis        = new DataInputStream(bais);
			
			String  proId     = null, name = null, brfDesc = null, logoPath = null,
			hotLine	    = null, fulDesc = null, rmk = null;
			
			
			
			try{
				proId     = dis.readUTF();
				name      = dis.readUTF();
				brfDesc   = dis.readUTF();
				logoPath  = dis.readUTF();
				hotLine   = dis.readUTF();
				fulDesc   = dis.readUTF();
				rmk       = dis.readUTF();
			}
			catch(IOException e){
				throw new RuntimeException("Error when changing data!\n"+e.toString());
			}
			
		  Promotion pro = null;
			logoPath="/restaurant.png";
			pro = new Promotion(proId,name,null,brfDesc,hotLine,fulDesc,rmk,logoPath,null);
		    
		    result.addElement(pro);
					
	}
	  
		
		closeRecordStore(rs);
		
    
    Promotion[] promotions = new Promotion[result.size()];
    result.copyInto(promotions);
    return promotions;
	}
    /**
     * Reads only each record's promotion id and returns Promotion objects whose other fields are
     * null; the id is all NoExitPromotion and DeleteNoExistRecord read from their arguments.
     */
    public Promotion[] getBookStore(){
    	Promotion pro = null;
    	Vector result = new Vector();
    	RecordStore rs = openRecordStore();
		
		RecordEnumeration re = null;

		try{
			re = rs.enumerateRecords(null, null, false);
		}
		catch (RecordStoreNotOpenException e){
			throw new RuntimeException("Error when getting enumer!\n"+e.toString());
		}
		
		while(re.hasNextElement()){
			
			byte[] data;
			try{
				data = re.nextRecord();
			}
			catch(Exception e){
				throw new RuntimeException("Error when getting record!\n"+e.toString());
			}
			ByteArrayInputStream bais  = new ByteArrayInputStream(data);
			DataInputStream dis        = new DataInputStream(bais);
			
			String  proId     = null;
			try{
				proId     = dis.readUTF();
			}
			catch(IOException e){
				throw new RuntimeException("Error when changing data!\n"+e.toString());
			}
		pro = new Promotion(proId,null,null,null,null,null,null,null,null);
	    
	    result.addElement(pro);
		}
	    
		closeRecordStore(rs);

		
    	Promotion[] promotions = new Promotion[result.size()];
    	result.copyInto(promotions);
		return promotions;
		
    }
	/**
	 * Removes the bookmark of each given promotion whose id lookup returns null; each removal
	 * opens and closes the store on its own.
	 */
	public void DeleteNoExistRecord(Promotion[] pros){
		
		for ( int i=0 ; i<pros.length; i++){
			Promotion pro =  new HSBCSearcher().searchPromotionDetailByPromotionId(pros[i].getPromotionId());
			if(pro==null){
				delBookMark(pros[i].getPromotionId());
			}
		}
	}
	   /**
	    * Deletes the first record whose first field equals deledId and returns the number of
	    * records left; with no match, nothing is deleted. All seven fields are read, so a record
	    * holding fewer strings raises a runtime exception.
	    */
	   public int delBookMark(String deledId){
	    	
	    	RecordStore rs = openRecordStore();
	    	
	    	RecordEnumeration re = null;
	    	
	    	//獲取所有記錄的enumeration
	    	try{
	    		re = rs.enumerateRecords(null, null, false);
	    	}
	    	catch(RecordStoreNotOpenException e){
	    		throw new RuntimeException("Error when getting enumer!\n"+e.toString());
	    	}

	    	int id = 0;
	    	
	    	while(re.hasNextElement()){
	    		try{
	    			id = re.nextRecordId();
	    		}
	    		catch(InvalidRecordIDException e){
	    			throw new RuntimeException("Error when getting enumer!\n"+e.toString());
	    		}
	    		
	    		byte[] data;
	    		
	    		try{
	    			data = rs.getRecord(id);
	    		}
	    		catch(Exception e){
	    			throw new RuntimeException("Error when getting record!\n"+e.toString());
	    		}
	    		
	    		ByteArrayInputStream bais = new ByteArrayInputStream(data);
	    		DataInputStream dis = new DataInputStream(bais);
	    		
	    		String proId;
	    		try{
	    			proId=dis.readUTF();
	    			dis.readUTF();
	    			dis.readUTF();
	    			dis.readUTF();
	    			dis.readUTF();
	    			dis.readUTF();
	    			dis.readUTF();
	    			} catch(IOException e){
	    			throw new RuntimeException("Error when changing data!\n"+e.toString());
	    		}
	    		if(proId.equals(deledId)){
	    			try {
						rs.deleteRecord(id);
					} 
	    			catch(RecordStoreNotOpenException e){
						throw new RuntimeException("Error when changing data!\n"+e.toString());
						} catch (RecordStoreException e) {
							throw new RuntimeException("Error when changing data!\n"+e.toString());
					}
	    			break;
	    		}
	    	}
	    	
	    	int recordNum;
	    	try{
	    		recordNum = rs.getNumRecords();
	    	}
	    	catch(RecordStoreNotOpenException e){
	    		throw new RuntimeException("Error to get recordNum!\n"+e.toString());
	    	}
	    	
	    	closeRecordStore(rs);
	    	return recordNum;
	    }
	   
	   
	 //for check there's a bookmark record or not
	    public int getRecordNum(){
	    	RecordStore rs = openRecordStore();
	    	
	    	int recordNum;
	    	try{
	    		recordNum = rs.getNumRecords();
	    	}
	    	catch(RecordStoreNotOpenException e){
	    		throw new RuntimeException("Error to get recordNum!\n"+e.toString());
	    	}
	    	
	    	closeRecordStore(rs);
	    	return recordNum;
	    }
	    
	    /**
	     * Deletes the record at a one-based position in enumeration order and reports success.
	     * Index 0 leaves id at -1, so the delete fails and false is returned. An index past the
	     * last record makes nextRecordId throw, and that exception is rethrown instead of
	     * returning false.
	     */
	    public boolean delete(int index) {
	    	RecordStore rs = openRecordStore();
	    	
	    	RecordEnumeration re = null;
	    	
	    	try{
	    		re = rs.enumerateRecords(null, null, false);
	    	}
	    	catch(RecordStoreNotOpenException e){
	    		throw new RuntimeException("Error when getting enumer!\n"+e.toString());
	    	}
	    	
	    	int id = -1;
	    	for(int i=0; i<index;i++){
	    		try{
	    			id = re.nextRecordId();
	    		}
	    		catch(InvalidRecordIDException e){
	    			throw new RuntimeException("Error when getting next record id!\n"+e.toString());
	    		}
	    	}
	    	
	    	try{
	    		rs.deleteRecord(id);
	    		closeRecordStore(rs);
	    		return true;
	    	}
	    	catch(Exception e){
	    		closeRecordStore(rs);
	    		return false;
	    	}
	    	 
	    }
	    
	    /**
	     * Deleting the store and then opening it with creation enabled leaves an empty store under
	     * the same name; the close keeps the open count balanced.
	     */
	    public void deleteAll() {
	    	delteRecordStore();
	    	closeRecordStore(openRecordStore());
	    }


	//get/set
	public String getRecordStoreName() {
		return recordStoreName;
	}

	public void setRecordStoreName(String recordStoreName) {
		this.recordStoreName = recordStoreName;
	}
	
	public int getMaxResutlNum(){
		return maxResutlNum;
	}
	public void setMaxResutlNum(int maxResutlNum) {
		this.maxResutlNum = maxResutlNum;
	}
	
	public int getCurrentPage(){
		return currentPage;
	}
	/**
	 * Page 0 makes the next forward call of checkOutBookMark land on page 1.
	 */
	public void resetPage() {
		currentPage = 0;
	}
	/**
	 * Name of the store every operation opens; setting it to null makes each later operation
	 * throw.
	 */
	private String recordStoreName = "";
	
	/**
	 * Single shared instance, created lazily by getInstance.
	 */
	private static PromotionHomeByRMS home;
}
