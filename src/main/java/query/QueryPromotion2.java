/*
 * Answers promotion and address lookups by loading whole index and data text files into Strings
 * and scanning them with indexOf and character-by-character walks to record delimiters. The
 * find*File methods sweep the numbered /INDEX2 files (0001.db up to the inherited indexFileNum)
 * for a key and gather the four-digit file names listed in brackets on each matching line. The
 * search* and get* methods then open one named /DATA2 file and turn its records into Promotion or
 * Address objects, appended to a caller-supplied Vector, or into id arrays. They share the
 * inherited area, language and keyWord plus the centre (ln, lat) and district set through the
 * setters below, which must be set before the coordinate and district lookups. Most scans consume
 * their text: after each match the String is cut with substring so the next indexOf finds a later
 * record.
 */
package query;

import com.quanotec.javamap.query.Query;
import com.quanotec.javamap.util.DataLoader;

import java.util.Vector;

import net.zenbevel.common.StringTool;

import search.Address;
import search.Promotion;

//approach II: load textfile into STirng and find sub string 

public class QueryPromotion2 extends Query {
	/**
	 * Prepended to the hotline or phone field in searchPromotionByName,
	 * searchPromotionByPromotionIds, searchNearByAddressByCoordinate and
	 * searchAddressByAddressIds; the PTOR and DETAIL parsers copy their phone fields without it.
	 */
	protected String phonePrefix = "+852";	// phone prefix

	/**
	 * Centre point: the box in searchNearByAddressByCoordinate and getAddressIdsByCoordinate is
	 * built around ln as the x value and lat as the y value, and getAddressIdByCoordinate matches
	 * their exact decimal text.
	 */
	protected double ln;// coordinates of centre 
	protected double lat;
	/**
	 * Text that getAddressIdsByDistrict searches for; it must be set before that call.
	 */
	protected String district;

	/**
	 * Only read and written through its accessors in this class.
	 */
	protected int keywordFile;	
	
	public int getKeywordFile(){
		return keywordFile;
	}
	public void setKeywordFile(int keywordFile){
		this.keywordFile=keywordFile;
	};
	//********************************************************************
	//
	//	1. Search by Name
	//
	//********************************************************************	
	public int searchByName(String fileName,Vector promotions){
		// Returns 1 without reading fileName or touching promotions.
		return 1;
	};	
	//********************************************************************
	//
	//	3. Find File
	//
	//********************************************************************		
	
	//**********************	Keyword Files
	
	public Vector findFile(String keyWord){
		// Each bracketed number found on a line that contains keyWord anywhere in any KEYWORD
		// index file is collected here, padded to four digits and listed once, in the order first
		// seen. The test is a plain substring match, so a key also hits longer words that contain
		// it. An empty Vector comes back when nothing matches or indexFileNum is below 1.
		Vector index=new Vector();	
		
		// Short pause before the file sweep. Catching InterruptedException clears the thread's
		// interrupted status, and the RuntimeException keeps only the message text, not the
		// exception as its cause.
		try {
				Thread.sleep(10);
		} catch (InterruptedException e) {
				throw new RuntimeException(e.toString());
		}		

		// File numbers run from 1 to indexFileNum inclusive; the number is also the file name.
		for(int i=1;i<=indexFileNum;i++){
			String fileName=String.valueOf(i);

			// Left-pads with zeros to four characters: 7 becomes "0007", 123 becomes "0123"; a
			// number already four or more digits long is left as it is.
			while(fileName.length()<4){		// construct file name
				fileName="0"+fileName;
			}			
			
			// For file 7 this gives "/INDEX2/" + area + "/" + language + "/KEYWORD/0007.db"; the
			// loaded text is treated as a set of newline-separated lines.
			String path="/INDEX2/"+area+"/"+language+"/KEYWORD/"+fileName+".db";	// construct path to the tbl file
			String dataStr=DataLoader.getInstance().loadDataToString(path);		// load data in tbl file toString 				
					
			// Only asks the JVM to collect; whether and when it runs is up to the JVM.
			System.gc();			
			path=null;

			//========= find the keywords in the file		
			
			// find key word
			int locFile=dataStr.indexOf(keyWord);
							
			// Each pass handles one matching line and then cuts dataStr past it, so the loop ends
			// once no further occurrence is left in the rest of the file.
			while(locFile!=-1&&dataStr.length()>0){
				// Walks back to the newline before the match, or to index 0 on the first line; the
				// newline itself stays inside the substring taken below.
				int start=locFile;

						// find the start and end of the data
				while(start>0&&dataStr.charAt(start)!='\n') start--;						
				// Starts one character past the end of the key and walks to the next newline or
				// the end of the text, so substring(start,end) is the whole matching line.
				int end=locFile+keyWord.length()+1;						
				while(end<dataStr.length()&&dataStr.charAt(end)!='\n') end++;
															
						// get the data

						
				String locs=StringTool.split(dataStr.substring(start,end),"[")[1].trim();									
				// Trace for text "x\nfood [3,17]\n" and key "food": start stops at 1, end at 13,
				// the line "\nfood [3,17]" splits on '[' into "3,17]", and dropping its last
				// character leaves "3,17".
				locs=locs.substring(0,locs.length()-1);
				// "3,17" splits into "3" and "17", which the padding below turns into "0003" and
				// "0017".
				String[] files=StringTool.split(locs,",");						

						// check files			
				for(int j=0;j<files.length;j++){
					// Entries are padded exactly like the file names in the outer loop, so they
					// can be passed straight to the /DATA2 search methods as fileName.
					String fileIndex=files[j];
					while(fileIndex.length()<4){
						fileIndex="0"+fileIndex;
					}	
					// The contains check runs across all index files, so a file number listed on
					// several lines or in several files is added only once.
					if(!index.contains(fileIndex)){
						index.addElement(fileIndex);
					}
				}	
						
				// Cutting at end, the newline that closes this line, means the next indexOf starts
				// on the following line; a key that appears twice on one line is handled once.
				dataStr=dataStr.substring(end);					
				locFile=dataStr.indexOf(keyWord);
										
				// clean
				System.gc();				
			}			
		}
		return index;
	}
									
	//**********************	Result Files
	
	public Vector findRstFile(String keyWord){
		// Same line scan as findFile, but over the RST index files under
		// /INDEX2/area/language/RST.
		Vector index=new Vector();		

		try {
				Thread.sleep(10);
		} catch (InterruptedException e) {
				throw new RuntimeException(e.toString());
		}		
		
		for(int i=1;i<=indexFileNum;i++){
			String fileName=String.valueOf(i);

			while(fileName.length()<4){		// construct file name
				fileName="0"+fileName;
			}			
			
			String path="/INDEX2/"+area+"/"+language+"/RST/"+fileName+".db";	// construct path to the tbl file
			String dataStr=DataLoader.getInstance().loadDataToString(path);		// load data in tbl file toString 											
				
			System.gc();						
			path=null;

			//========= find the keywords in the file			
				
			int locFile=dataStr.indexOf(keyWord);
						
			while(locFile!=-1&&dataStr.length()>0){
				int start=locFile;						
				while(start>0&&dataStr.charAt(start)!='\n') start--;						
				int end=locFile+keyWord.length()+1;						
				while(end<dataStr.length()&&dataStr.charAt(end)!='\n') end++;						
															
						// get the data				
						
				String locs=StringTool.split(dataStr.substring(start,end),"[")[1].trim();									
				locs=locs.substring(0,locs.length()-1);
				String[] files=StringTool.split(locs,",");						
	
						// check files			
				for(int j=0;j<files.length;j++){
					String fileIndex=files[j];
					while(fileIndex.length()<4){
						fileIndex="0"+fileIndex;
					}	
					if(!index.contains(fileIndex)){
						index.addElement(fileIndex);
					}
				}	
						
				dataStr=dataStr.substring(end);					
				locFile=dataStr.indexOf(keyWord);
										
				// clean
				System.gc();				
			}			
		}
		return index;
	}	
	
	public Vector findRstDistrictFile(String keyWord){
		// Same line scan as findFile, over the DISTRICT/RST index files; the numbers found name
		// files for searchAddressByMainDistrict and searchAddressBySubDistrict.
		Vector index=new Vector();		

		try {
				Thread.sleep(10);
		} catch (InterruptedException e) {
				throw new RuntimeException(e.toString());
		}
		
		for(int i=1;i<=indexFileNum;i++){
			String fileName=String.valueOf(i);

			while(fileName.length()<4){		// construct file name
				fileName="0"+fileName;
			}			
			
			String path="/INDEX2/"+area+"/"+language+"/DISTRICT/RST/"+fileName+".db";	// construct path to the tbl file
			String dataStr=DataLoader.getInstance().loadDataToString(path);		// load data in tbl file toString 								
						
			System.gc();
			path=null;

			//========= find the keywords in the file			
			
			int locFile=dataStr.indexOf(keyWord);
						
			while(locFile!=-1&&dataStr.length()>0){
				int start=locFile;						
				while(start>0&&dataStr.charAt(start)!='\n') start--;						
				int end=locFile+keyWord.length()+1;						
				while(end<dataStr.length()&&dataStr.charAt(end)!='\n') end++;						
															
						// get the data				
						
				String locs=StringTool.split(dataStr.substring(start,end),"[")[1].trim();									
				locs=locs.substring(0,locs.length()-1);
				String[] files=StringTool.split(locs,",");						
	
						// check files			
				for(int j=0;j<files.length;j++){
					String fileIndex=files[j];
					while(fileIndex.length()<4){
						fileIndex="0"+fileIndex;
					}	
					if(!index.contains(fileIndex)){
						index.addElement(fileIndex);
					}
				}	
						
				dataStr=dataStr.substring(end);					
				locFile=dataStr.indexOf(keyWord);
										
				// clean
				System.gc();				
			}			
		}
		return index;
	}	

	public Vector findProDistrictFile(String keyWord){
		// Same line scan as findFile, over the DISTRICT/PROMO index files used by the district
		// promotion searches.
		Vector index=new Vector();		

		try {
				Thread.sleep(10);
		} catch (InterruptedException e) {
				throw new RuntimeException(e.toString());
		}
		
		for(int i=1;i<=indexFileNum;i++){
			String fileName=String.valueOf(i);

			while(fileName.length()<4){		// construct file name
				fileName="0"+fileName;
			}			
			
			String path="/INDEX2/"+area+"/"+language+"/DISTRICT/PROMO/"+fileName+".db";	// construct path to the tbl file
			String dataStr=DataLoader.getInstance().loadDataToString(path);		// load data in tbl file toString 												
				
			System.gc();			
			path=null;

			//========= find the keywords in the file					
				
			int locFile=dataStr.indexOf(keyWord);
						
			while(locFile!=-1&&dataStr.length()>0){
				int start=locFile;						
				while(start>0&&dataStr.charAt(start)!='\n') start--;						
				int end=locFile+keyWord.length()+1;						
				while(end<dataStr.length()&&dataStr.charAt(end)!='\n') end++;						
															
						// get the data				
						
				String locs=StringTool.split(dataStr.substring(start,end),"[")[1].trim();									
				locs=locs.substring(0,locs.length()-1);
				String[] files=StringTool.split(locs,",");						
	
						// check files			
				for(int j=0;j<files.length;j++){
					String fileIndex=files[j];
					while(fileIndex.length()<4){
						fileIndex="0"+fileIndex;
					}	
					if(!index.contains(fileIndex)){
						index.addElement(fileIndex);
					}
				}	
						
				dataStr=dataStr.substring(end);					
				locFile=dataStr.indexOf(keyWord);
										
				// clean
				System.gc();				
			}			
		}
		return index;
	}	

	public Vector findFoodTypeFile(String keyWord){
		// Same line scan as findFile, over the FOODTYPE index files.
		Vector index=new Vector();		

		try {
				Thread.sleep(10);
		} catch (InterruptedException e) {
				throw new RuntimeException(e.toString());
		}
		
		for(int i=1;i<=indexFileNum;i++){
			String fileName=String.valueOf(i);

			while(fileName.length()<4){		// construct file name
				fileName="0"+fileName;
			}			
			
			String path="/INDEX2/"+area+"/"+language+"/FOODTYPE/"+fileName+".db";	// construct path to the tbl file
			String dataStr=DataLoader.getInstance().loadDataToString(path);		// load data in tbl file toString 												
				
			System.gc();			
			path=null;

			//========= find the keywords in the file					
				
			int locFile=dataStr.indexOf(keyWord);
						
			while(locFile!=-1&&dataStr.length()>0){
				int start=locFile;						
				while(start>0&&dataStr.charAt(start)!='\n') start--;						
				int end=locFile+keyWord.length()+1;						
				while(end<dataStr.length()&&dataStr.charAt(end)!='\n') end++;						
															
						// get the data				
						
				String locs=StringTool.split(dataStr.substring(start,end),"[")[1].trim();									
				locs=locs.substring(0,locs.length()-1);
				String[] files=StringTool.split(locs,",");						
	
						// check files			
				for(int j=0;j<files.length;j++){
					String fileIndex=files[j];
					while(fileIndex.length()<4){
						fileIndex="0"+fileIndex;
					}	
					if(!index.contains(fileIndex)){
						index.addElement(fileIndex);
					}
				}	
						
				dataStr=dataStr.substring(end);					
				locFile=dataStr.indexOf(keyWord);
										
				// clean
				System.gc();				
			}			
		}
		return index;
	}
	
	//**********************	PTOR Files
	
	//find the corresponding promotion file
	public Vector findPTORFile(String keyWord){
		// Same line scan as findFile, over the PTOR index files.
		Vector index=new Vector();		

		try {
				Thread.sleep(10);
		} catch (InterruptedException e) {
				throw new RuntimeException(e.toString());
		}
						
		for(int i=1;i<=indexFileNum;i++){
			String fileName=String.valueOf(i);

			while(fileName.length()<4){		// construct file name
				fileName="0"+fileName;
			}			
			
			String path="/INDEX2/"+area+"/"+language+"/PTOR/"+fileName+".db";	// construct path to the tbl file
			String dataStr=DataLoader.getInstance().loadDataToString(path);		// load data in tbl file toString 								
				
			System.gc();			
			path=null;

			//========= find the keywords in the file					
				
			int locFile=dataStr.indexOf(keyWord);
						
			while(locFile!=-1&&dataStr.length()>0){
				int start=locFile;						
				while(start>0&&dataStr.charAt(start)!='\n') start--;						
				int end=locFile+keyWord.length()+1;						
				while(end<dataStr.length()&&dataStr.charAt(end)!='\n') end++;						
															
						// get the data				
						
				String locs=StringTool.split(dataStr.substring(start,end),"[")[1].trim();									
				locs=locs.substring(0,locs.length()-1);
				String[] files=StringTool.split(locs,",");						
						// check files			
				for(int j=0;j<files.length;j++){
					String fileIndex=files[j];
					while(fileIndex.length()<4){
						fileIndex="0"+fileIndex;
					}	
					if(!index.contains(fileIndex)){
						index.addElement(fileIndex);
					}
				}	
						
				dataStr=dataStr.substring(end);					
				locFile=dataStr.indexOf(keyWord);
										
				// clean
				System.gc();				
			}	
							
						
		}

		return index;
	}
	
	//find the corresponding address file
	public Vector findRTOPFile(String keyWord){
		// Unlike findFile, this reads only the first line in a file that contains the key, and
		// stops the whole sweep at the first RTOP index file with a match; files after it are not
		// loaded.
		Vector index=new Vector();
		
		try {
				Thread.sleep(10);
		} catch (InterruptedException e) {
				throw new RuntimeException(e.toString());
		}		
		
		for(int i=1;i<=indexFileNum;i++){
			String fileName=String.valueOf(i);

			while(fileName.length()<4){		// construct file name
				fileName="0"+fileName;
			}			
			
			String path="/INDEX2/"+area+"/"+language+"/RTOP/"+fileName+".db";	// construct path to the tbl file
			String dataStr=DataLoader.getInstance().loadDataToString(path);		// load data in tbl file toString 									
				
			System.gc();		
			path=null;

			//========= find the keywords in the file			
			
									// find id
			int locFile=dataStr.indexOf(keyWord);
								
			// An if rather than a while: later occurrences of the key in the same file are not
			// read.
			if(locFile!=-1&&dataStr.length()>0){				
												
				int start=locFile;
								
				while(start>0&&dataStr.charAt(start)!='\n') start--;
							
				int end=locFile+keyWord.length()+1;							
				while(end<dataStr.length()&&dataStr.charAt(end)!='\n') end++;							
																						
							// get the data
									
				String locs=StringTool.split(dataStr.substring(start,end),"[")[1].trim();				
				locs=locs.substring(0,locs.length()-1);
				String[] files=StringTool.split(locs,",");						
	 		
							// check file 
					for(int j=0;j<files.length;j++){
						String fileIndex=files[j];
						while(fileIndex.length()<4){
							fileIndex="0"+fileIndex;
						}
						if(!index.contains(fileIndex)){
							index.addElement(fileIndex);
						}
					}
							
					
				
				dataStr=null;
				System.gc();
				
				// Leaves the outer file loop, so the Vector holds the numbers from one line only.
				break;																			
							
			}	
		}
		
		return index;
	}	
	/**
	 * Looks up several keys in one sweep: every RTOP index file is loaded once and searched for
	 * each entry of addressIds, with the numbers merged into the caller's Vector v. Nothing is
	 * returned; v is the result.
	 */
	public void findRTOPFiles(String[] addressIds,Vector v){
		try {
				Thread.sleep(10);
		} catch (InterruptedException e) {
				throw new RuntimeException(e.toString());
		}		
		
		for(int i=1;i<=indexFileNum;i++){
			String fileName=String.valueOf(i);

			while(fileName.length()<4){		// construct file name
				fileName="0"+fileName;
			}			
			
			String path="/INDEX2/"+area+"/"+language+"/RTOP/"+fileName+".db";	// construct path to the tbl file
			String dataStr=DataLoader.getInstance().loadDataToString(path);		// load data in tbl file toString 									
				
			System.gc();		
			path=null;

			//========= find the keywords in the file			
			for(int k=0;k<addressIds.length;k++){		
			
				// Only the first occurrence of each key per file is read; the text is not cut
				// here, so every key searches the whole file.
				int locFile=dataStr.indexOf(addressIds[k]);
								
				if(locFile!=-1&&dataStr.length()>0){									
					int start=locFile;
								
					while(start>0&&dataStr.charAt(start)!='\n') start--;
							
					int end=locFile+addressIds[k].length()+1;
					while(end<dataStr.length()&&dataStr.charAt(end)!='\n') end++;
																						
							// get the data
									
					String locs=StringTool.split(dataStr.substring(start,end),"[")[1].trim();				
					locs=locs.substring(0,locs.length()-1);
					String[] files=StringTool.split(locs,",");						
	 		
							// check file 
					for(int j=0;j<files.length;j++){
						String fileIndex=files[j];
						while(fileIndex.length()<4){
							fileIndex="0"+fileIndex;
						}
						// The check also covers whatever v held before the call, so entries
						// already present are not added twice.
						if(!v.contains(fileIndex)){
							v.addElement(fileIndex);
						}
					}
							
					
				
					System.gc();
					}				
		
			}
			// Released after all keys are done with this file, before the next one is loaded.
			dataStr=null;
			System.gc();						
		}	
	}
	//**********************	DETAIL Files
	
	//find the file
	public Vector findDetailFile(String keyWord){
		// Same single-line lookup as findRTOPFile, over the DETAIL index files; it also stops at
		// the first file that contains the key.
		Vector index=new Vector();
		
		try {
				Thread.sleep(10);
		} catch (InterruptedException e) {
				throw new RuntimeException(e.toString());
		}		
		
		for(int i=1;i<=indexFileNum;i++){
			String fileName=String.valueOf(i);

			while(fileName.length()<4){		// construct file name
				fileName="0"+fileName;
			}			
			
			String path="/INDEX2/"+area+"/"+language+"/DETAIL/"+fileName+".db";	// construct path to the tbl file
			String dataStr=DataLoader.getInstance().loadDataToString(path);		// load data in tbl file toString 									
				
			System.gc();		
			path=null;

			//========= find the keywords in the file			
			
									// find id
			int locFile=dataStr.indexOf(keyWord);
								
			if(locFile!=-1&&dataStr.length()>0){				
											
				int start=locFile;
								
				while(start>0&&dataStr.charAt(start)!='\n') start--;
							
				int end=locFile+keyWord.length()+1;
				while(end<dataStr.length()&&dataStr.charAt(end)!='\n') end++;
																						
							// get the data
									
				String locs=StringTool.split(dataStr.substring(start,end),"[")[1].trim();				
				locs=locs.substring(0,locs.length()-1);
				String[] files=StringTool.split(locs,",");						
	 		
							// check file 
				for(int j=0;j<files.length;j++){
					String fileIndex=files[j];
					while(fileIndex.length()<4){
						fileIndex="0"+fileIndex;
					}
					if(!index.contains(fileIndex)){
						index.addElement(fileIndex);
					}
				}
							
					
				
				dataStr=null;
				System.gc();
				
				// Ends the sweep at the first DETAIL index file with a match.
				break;																			
							
			}
		}
		return index;		
	}
	
	//********************************************************************
	//
	//	4. Search within a specific file
	//
	//********************************************************************	
	public  int search(String fileName,int startCount,int endCount, Vector buildings){
		// Returns 0 without reading its arguments or touching buildings.
		return 0;
	}	
	//********************************************************************
	//
	//	5. Search by a keyword or specific id within a specific file
	//
	//********************************************************************
	////search promotion in promotion file using keyword[0]
	public int searchPromotionByName(String fileName,Vector promotions){
		// Reads records of the form "#id###name:foodtype:brief#" followed on the next line by
		// "hotline#!full#!remark#!logo" and closed by "#####", keeping those whose header contains
		// keyWord. Returns 0 when keyWord is absent from the file, otherwise 1, even if every hit
		// was skipped.
		String path="/DATA2/"+area+"/"+language+"/PROMOTION/"+fileName+".db";	// construct path to the tbl file
		String dataStr=DataLoader.getInstance().loadDataToString(path);		// load data in tbl file toString									
				
		path=null;

		//========= find the keywords in the file			
											
		Runtime.getRuntime().gc();		
						
		// keyWord is the inherited field, not a parameter.
		int locInFile=dataStr.indexOf(keyWord);
				
		// The 0 return covers only a file with no occurrence at all; hits outside a header still
		// lead to 1.
		if(locInFile==-1)
			return 0;		// no matched result
							
		nextRecord:
		while(locInFile!=-1){				
			int start=locInFile;				
			// Each record ends at the next "#####"; the cuts below jump straight to it.
			int end=dataStr.indexOf("#####",start);
									
			// find the '#' in front of the name
			int name_start=start;
			char ch;
			// The hit must lie inside a '#'-delimited header; meeting a newline first means it was
			// in a body line, so the record is skipped by cutting at its "#####".
			while(name_start>0){
				ch=dataStr.charAt(name_start);
				if(ch=='#'){
					break;
				}else if(ch=='\n'){
					dataStr=dataStr.substring(end);		// substring keywords
					locInFile=dataStr.indexOf(keyWord);
					continue nextRecord;
				}
				name_start--;
			}
			
			// get name
			int name_end=name_start+1;
			// The header runs to the next '#'; a newline first again means the match was not in a
			// header.
			while(name_end<dataStr.length()){
				ch=dataStr.charAt(name_end);
				if(ch=='#'){
					break;
				}else if(ch=='\n'){
					dataStr=dataStr.substring(end);		// substring keywords
					locInFile=dataStr.indexOf(keyWord);
					continue nextRecord;
				}
				name_end++;
			}
			// For "Cafe:Thai:Lunch" this gives restaurant "Cafe", food type "Thai" and brief
			// "Lunch"; fewer than three fields makes the later index reads throw
			// ArrayIndexOutOfBoundsException.
			String[] name=StringTool.split(dataStr.substring(name_start+1,name_end),":");
			
			// get id
			int id_end=name_start-2;
			int id_start=id_end-1;
			while(id_start>0){
				ch=dataStr.charAt(id_start);
				if(ch=='#'){
					break;
				}
				id_start--;
			}
			String id=dataStr.substring(id_start+1,id_end);
								
			// get the other data
			start+=keyWord.length();
			// Moves from the key to just past the next newline, the start of the body line.
			while(start<dataStr.length()){
				if(dataStr.charAt(start)=='\n'){
					start++;
					break;			
				}
				start++;
			}			
								
			// clean
			Runtime.getRuntime().gc();					
							
			Promotion promotion=new Promotion();
			
			// The body up to "#####" splits on "#!" into hotline, full description, remark and
			// logo path, in that order.
			String[] datas=StringTool.split(dataStr.substring(start,end).trim(),"#!");																													
			promotion.setPromotionId(id);
			promotion.setRestaurantName(name[0].trim());				
			promotion.setFoodType(name[1].trim());
			promotion.setBriefDesc(name[2].trim());	
			promotion.setHotLine(phonePrefix+datas[0].trim());
			promotion.setFulDesc(datas[1].trim());
			promotion.setRemark(datas[2].trim());
			promotion.setLogoPath(datas[3].trim());
					
					
			promotions.addElement(promotion);					
					
			// Continues after this record so the next indexOf cannot land in it again.
			dataStr=dataStr.substring(end);		// substring keywords
			locInFile=dataStr.indexOf(keyWord);			
		}
		
		// clean		
		dataStr=null;
		Runtime.getRuntime().gc();		
								
		// 1 means the file contained keyWord, not that any promotion was added.
		return 1;			
	};		
	//search promotion in promotion file using keyword[1]
	public  int searchPromotionByKeyword(String fileName,Vector promotions){
		// Reads bracketed records "[name:id:brief:logo]" from a KEYWORD data file and keeps those
		// whose first field contains keyWord. Returns 0 when keyWord is absent from the file,
		// otherwise 1.
		String path="/DATA2/"+area+"/"+language+"/KEYWORD/"+fileName+".db";	// construct path to the tbl file
		String dataStr=DataLoader.getInstance().loadDataToString(path);		// load data in tbl file toString									
				
		path=null;

		
		Runtime.getRuntime().gc();		
						
		int locInFile=dataStr.indexOf(keyWord);
				
		if(locInFile==-1)
			return 0;		// no matched result
							
		nextRecord:
		while(locInFile!=-1){				
			int start=locInFile;
			// Index of the ']' closing the record; the record text is taken between '[' and it.
			int end=dataStr.indexOf("]",start);						
											
			// find the '[' in front of the keyword
			char ch;
			// Walks back to the '['. Meeting ':' means the hit was in a later field, and a newline
			// means it was outside a record; either way the record is skipped.
			while(start>0){
				ch=dataStr.charAt(start);
				if(ch=='['){
					break;
				}else if(ch==':'){
					dataStr=dataStr.substring(end);		// substring keywords
					locInFile=dataStr.indexOf(keyWord);	
					continue nextRecord;
				}else if(ch=='\n'){
					dataStr=dataStr.substring(end);		// substring keywords
					locInFile=dataStr.indexOf(keyWord);	
					continue nextRecord;
				}
				start--;
			}
			
			// get data
			String[] datas=StringTool.split(dataStr.substring(start+1,end),":");
											
			Runtime.getRuntime().gc();		
			
			Promotion promotion=new Promotion();
			// Field order here is name, id, brief, logo: for "[Cafe:P12:Lunch:a.png]" the id is
			// "P12". Only the id is used untrimmed.
			promotion.setPromotionId(datas[1]);
			promotion.setRestaurantName(datas[0].trim());				
			promotion.setBriefDesc(datas[2].trim());	
			promotion.setLogoPath(datas[3].trim());											
					
			promotions.addElement(promotion);
			
			// Cut at the ']' so the next search starts after this record.
			dataStr=dataStr.substring(end);		// substring keywords
			locInFile=dataStr.indexOf(keyWord);							
		}
		// clean				
		dataStr=null;
		Runtime.getRuntime().gc();		
							
		return 1;			
	};		
	//search promotion in promotion file using Foodtype
	public  int searchPromotionByFoodType(String fileName,Vector promotions){		
		// Reads every bracketed record "[id:name:brief:logo]" in a FOODTYPE data file; keyWord is
		// not used, so the whole file is returned. Returns 0 only for a file with no '['.
		String path="/DATA2/"+area+"/"+language+"/FOODTYPE/"+fileName+".db";	// construct path to the tbl file
		String dataStr=DataLoader.getInstance().loadDataToString(path);		// load data in tbl file toString									
				
		path=null;

		
		Runtime.getRuntime().gc();		
						
		// The search is for record openings, not for a keyword.
		int locInFile=dataStr.indexOf("[");
				
		if(locInFile==-1)
			return 0;		// no matched result
							
		nextRecord:
		while(locInFile!=-1){				
			int start=locInFile;
			int end=dataStr.indexOf("]",start);						
											
			// find the '[' of the record
			char ch;
			// start already sits on the '[' found above, so this loop stops at once.
			while(start>0){
				ch=dataStr.charAt(start);
				if(ch=='['){
					break;
				}else if(ch=='\n'){
					dataStr=dataStr.substring(end);		// substring keywords
					locInFile=dataStr.indexOf("[");	
					continue nextRecord;
				}
				start--;
			}
			
			// get data
			String[] datas=StringTool.split(dataStr.substring(start+1,end),":");
											
			Runtime.getRuntime().gc();		
			
			Promotion promotion=new Promotion();
			// Field order differs from the KEYWORD file: here the id comes first, then the name.
			promotion.setPromotionId(datas[0]);
			promotion.setRestaurantName(datas[1].trim());				
			promotion.setBriefDesc(datas[2].trim());	
			promotion.setLogoPath(datas[3].trim());											
					
			promotions.addElement(promotion);
			
			dataStr=dataStr.substring(end);		// substring keywords
			locInFile=dataStr.indexOf("[");							
		}
		// clean				
		dataStr=null;
		Runtime.getRuntime().gc();		
						
		return 1;			
	};		
	
	
	
	
	/**
	 * Looks up each id of promotionIds in a PROMOTION data file using the record layout of
	 * searchPromotionByName. Ids absent from the file are skipped, and only the first record for
	 * an id is read. Returns 1 whether or not any were found.
	 */
	public  int searchPromotionByPromotionIds(String fileName,Vector promotions,String[] promotionIds){
		String path="/DATA2/"+area+"/"+language+"/PROMOTION/"+fileName+".db";	// construct path to the tbl file
		String dataStr=DataLoader.getInstance().loadDataToString(path);		// load data in tbl file toString		
						
		
		path=null;		
		Runtime.getRuntime().gc();
						
		for(int i=0;i<promotionIds.length;i++){
											
			String promotionId=promotionIds[i];	

			// find id
						
			int locInFile=dataStr.indexOf("#"+promotionId+"#");		
							
			// Wrapping the id in '#' on both sides makes the match exact, so "P1" does not match
			// "#P12#".
			if(locInFile==-1){												
				continue;
				
			}else{		// have file with id
				int start=locInFile;
				// The record ends at "#" + id + "#####", searched from the record start.
				int end=dataStr.indexOf("#"+promotionId+"#####",start);

													
				
				int locEnd;				
				int	loc=start+1;	
				
				// get data
								
				String[] name=null;						
				// Walks forward from just after the opening '#' to the '#' that closes the id; loc
				// starts above 0, so the loop ends at the break.
				while(loc>0){
					char ch=dataStr.charAt(loc);
					if(ch=='#'){
						locEnd=loc;		
															
						// Steps over the run of '#' after the id to the first header character,
						// then reads the header to the next '#'. For "#P12###Cafe:Thai:Lunch#"
						// this yields "Cafe:Thai:Lunch".
						int name_start=locEnd;
						while(name_start>0){
							name_start++;
							ch=dataStr.charAt(name_start);										
							if(ch!='#'){	
								int name_end=name_start+1;
								while(name_end<dataStr.length()){
									ch=dataStr.charAt(name_end);
									if(ch=='#'){
										break;
									}
									name_end++;
								}								
								name=StringTool.split(dataStr.substring(name_start,name_end),":");
								break;
							}
						}
						
						// get the other data
								
						while(start<dataStr.length()){
							// Body text starts just after the first newline following the record
							// start.
							if(dataStr.charAt(start)=='\n'){
								start++;
								break;			
							}
							start++;
						}			
						
										
						// clean
						Runtime.getRuntime().gc();
		
						Promotion promotion=new Promotion();						
										
						// Fields as in searchPromotionByName: hotline, full description, remark,
						// logo.
						String[] datas=StringTool.split(dataStr.substring(start,end).trim(),"#!");																													
						promotion.setPromotionId(promotionId);
						promotion.setRestaurantName(name[0].trim());				
						promotion.setFoodType(name[1].trim());
						promotion.setBriefDesc(name[2].trim());	
						promotion.setHotLine(phonePrefix+datas[0].trim());
						promotion.setFulDesc(datas[1].trim());
						promotion.setRemark(datas[2].trim());
						promotion.setLogoPath(datas[3].trim());												
						
						promotions.addElement(promotion);
						
						// One promotion per id; the forward walk stops here.
						break;														
					}else{
						loc++;
					}					
				}
			}
		}
		
		// clean		
		dataStr=null;
		Runtime.getRuntime().gc();
		
		return 1;
	}
			
		
	//********************************************************************
	//
	//	6. Search nearby buildings by centre
	//
	//******************************************************************** 	
	public  int searchNearByAddressByCoordinate(String fileName,Vector addresses,double offset){		
		// Collects the RTOP records whose coordinates fall strictly inside a square of half-width
		// offset around the centre (ln, lat). Each '[' marks a record whose '#'-delimited header
		// gives the id and name, and whose next line holds "x\ty#!address#!phone". Returns 0 if
		// the file has no '[', otherwise 1.
		String path="/DATA2/"+area+"/"+language+"/RTOP/"+fileName+".db";
		String dataStr=DataLoader.getInstance().loadDataToString(path);				
				
		path=null;

		
		Runtime.getRuntime().gc();		
						
		// Every record is visited; keyWord plays no part here.
		int locInFile=dataStr.indexOf("[");
				
		if(locInFile==-1)
			return 0;		// no matched result
							
		nextRecord:
		while(locInFile!=-1){				
			// The header walk begins two characters before the '['.
			int start=locInFile-1;
			int end=dataStr.indexOf("]",start);
						
			// find the '#' in front of the keyword
			int name_start=start-1;
			char ch;
			while(name_start>0){
				ch=dataStr.charAt(name_start);
				if(ch=='#'){
					break;
				}else if(ch=='\n'){
					dataStr=dataStr.substring(end);		// substring keywords
					locInFile=dataStr.indexOf("[");
					continue nextRecord;
				}
				name_start--;					
			}
			
			int name_end=name_start+1;
			while(name_end<dataStr.length()){
				ch=dataStr.charAt(name_end);
				if(ch=='#'){
					break;
				}else if(ch=='\n'){
					dataStr=dataStr.substring(end);		// substring keywords
					locInFile=dataStr.indexOf("[");		
					continue nextRecord;
				}
				name_end++;
			}
			// The header splits on ':' into id first and name second.
			String[] keyword=StringTool.split(dataStr.substring(name_start+1,name_end).trim(),":");
									
			// get the other data										
							
			while(start<dataStr.length()){
				if(dataStr.charAt(start)=='\n'){
						start++;
						break;			
				}
				start++;
			}
								
								
				// clean				
			Runtime.getRuntime().gc();		
																
			Address address=new Address();
										
			// Fields: coordinates "x\ty", address, phone.
			String[] datas=StringTool.split(dataStr.substring(start,end).trim(),"#!");																													
			String[] location=StringTool.split(datas[0],"\t");					
				
			double x=Double.parseDouble(location[0].trim());
			double y=Double.parseDouble(location[1].trim());
							
			// With ln 114.17, lat 22.30 and offset 0.01, the box spans x from 114.16 to 114.18 and
			// y from 22.29 to 22.31.
			double ltx=ln-offset;
			double lty=lat+offset;
			double rbx=ln+offset;
			double rby=lat-offset;
										
			// All four tests are strict, so a point exactly on an edge is left out.
			if(x>ltx&&x<rbx&&y<lty&&y>rby){
				address.setAddressId(keyword[0]);
				address.setName(keyword[1].trim());
				address.setLn(x);
				address.setLat(y);
				address.setAddress(datas[1].trim());			
				address.setPhone(phonePrefix+datas[2].trim());

				addresses.addElement(address);
			}																		
					
			// Cut at the record's ']', and the next '[' is searched from there.
			dataStr=dataStr.substring(end);		// substring keywords
			locInFile=dataStr.indexOf("[");												
		}
		
		// clean			
		dataStr=null;
		Runtime.getRuntime().gc();		
							
		return 1;			
	}
								
	//********************************************************************
	//
	//	7. Search buildings in the all nearby boundaries 
	//
	//********************************************************************
	//search by maindistrict's name
	public  int searchAddressByMainDistrict(String fileName,Vector addresses){
		
		// Turns every line-based record of a DISTRICT/RST data file into an Address, with no
		// filter. A record is "[id:subdistrict:name:x:y:address]" plus one more character before
		// the newline. Returns 0 only for a file with no '['.
		String path="/DATA2/"+area+"/"+language+"/DISTRICT/RST/"+fileName+".db";	// construct path to the tbl file
		
		String dataStr=DataLoader.getInstance().loadDataToString(path);		// load data in tbl file toString										
				
		path=null;

		
		Runtime.getRuntime().gc();		
						
		int locInFile=dataStr.indexOf("[");
				
		if(locInFile==-1)
			return 0;		// no matched result
							
		while(locInFile!=-1){				
			int start=locInFile;								
			// Found first, then extended to the newline that ends the line, or to the end of the
			// text.
			int end=dataStr.indexOf("]",start);	
			
			char ch;					
			// After this loop end points at the newline, not at the ']'.
			while(end<dataStr.length()){
				ch=dataStr.charAt(end);
				if(ch=='\n'){
					break;
				}					
				end++;
			}
												
			// Keeps the text from just after '[' up to but not including the two characters before
			// the newline; for "[R7:East:Cafe:114.17:22.3:Main Rd]\r\n" that is
			// "R7:East:Cafe:114.17:22.3:Main Rd".
			String[] datas=StringTool.split(dataStr.substring(start+1,end-2).trim(),":");				
											
			Runtime.getRuntime().gc();		
																
			// add result
			Address address=new Address();					
									
			// Fields 3 and 4 become longitude and latitude; a non-number there throws
			// NumberFormatException.
			double x=Double.parseDouble(datas[3].trim());
			double y=Double.parseDouble(datas[4].trim());
																
			address.setAddressId(datas[0]);
			address.setName(datas[2]);
			address.setLn(x);
			address.setLat(y);
			address.setAddress(datas[5]);
							
										
			addresses.addElement(address);	
					
			// Skips past the newline so the next record line is searched.
			dataStr=dataStr.substring(end+1);		// substring keywords								
			locInFile=dataStr.indexOf("[");				
		}
		// clean		
		dataStr=null;
		Runtime.getRuntime().gc();		
							
		return 1;			
	}
	//search by subdistrict's name
	public  int searchAddressBySubDistrict(String fileName,Vector addresses,String subDistrict){
		
		// Same record parse as searchAddressByMainDistrict, but an address is kept only if its
		// second field equals subDistrict.
		String path="/DATA2/"+area+"/"+language+"/DISTRICT/RST/"+fileName+".db";	// construct path to the tbl file
		 long s_time=System.currentTimeMillis();
		String dataStr=DataLoader.getInstance().loadDataToString(path);		// load data in tbl file toString
		 long e_time=System.currentTimeMillis();
		path=null;
		
		Runtime.getRuntime().gc();		
						
		int locInFile=dataStr.indexOf("[");				
		
		if(locInFile==-1)
			return 0;		// no matched result
							
		while(locInFile!=-1){				
			int start=locInFile;								
			int end=dataStr.indexOf("]",start);	
			
			char ch;			
			while(end<dataStr.length()){
				ch=dataStr.charAt(end);
				if(ch=='\n'){
					break;
				}					
				end++;
			}
												
			String[] datas=StringTool.split(dataStr.substring(start+1,end-2).trim(),":");								
											
			Runtime.getRuntime().gc();			
																						
					// add result
			if(datas[1].equals(subDistrict)){
				// Reached only on an exact, case-sensitive match between the untrimmed second
				// field and subDistrict.
				Address address=new Address();	
							
				double x=Double.parseDouble(datas[3].trim());
				double y=Double.parseDouble(datas[4].trim());
										
				address.setAddressId(datas[0]); 
				address.setName(datas[2]);
				address.setLn(x);
				address.setLat(y);
				address.setAddress(datas[5]);		
							
				addresses.addElement(address);
			}		
			
			dataStr=dataStr.substring(end+1);		// substring keywords				
			locInFile=dataStr.indexOf("[");				
		}
		
		// clear 		
		dataStr=null;
		Runtime.getRuntime().gc();		
							
		return 1;		
	};
	
	//********************************************************************
	//
	//	8. Search promotion in the all nearby boundaries 
	//
	//********************************************************************	
	//search by main district's name
	public  int searchPromotionByMainDistrict(String fileName,Vector promotions){		
		// Reads every record "[id:subdistrict:name:brief:logo]" in a DISTRICT/PROMO data file and
		// adds each promotion id once. Line handling matches searchAddressByMainDistrict. Returns
		// 0 only for a file with no '['.
		String path="/DATA2/"+area+"/"+language+"/DISTRICT/PROMO/"+fileName+".db";	// construct path to the tbl file
		String dataStr=DataLoader.getInstance().loadDataToString(path);		// load data in tbl file toString									
				
		// Comma-delimited list of ids already added; it starts as "," so the first lookup of
		// ",id," works.
		String tempStr=",";		// ids already added
		path=null;
		
		Runtime.getRuntime().gc();		
						
		int locInFile=dataStr.indexOf("[");
				
		if(locInFile==-1)
			return 0;		// no matched result
							
		while(locInFile!=-1){				
			int start=locInFile;								
			int end=dataStr.indexOf("]",start);	
			
			char ch;			
			while(end<dataStr.length()){
				ch=dataStr.charAt(end);
				if(ch=='\n'){
					break;
				}					
				end++;
			}
												
			String[] datas=StringTool.split(dataStr.substring(start+1,end-2).trim(),":");							
									
			Runtime.getRuntime().gc();										
									
					// search the promotion
										
			if(tempStr.indexOf(","+datas[0]+",")==-1){
				Promotion promotion=new Promotion();
				promotion.setPromotionId(datas[0]);
				promotion.setRestaurantName(datas[2]);				
				promotion.setBriefDesc(datas[3]);	
				promotion.setLogoPath(datas[4]);											
									
				promotions.addElement(promotion);
					
				// After ids "P12" and then "P7" the list is ",P12,P7,"; a later "P12" record then
				// fails the ",P12," test and is skipped.
				tempStr+=datas[0]+",";
			}		
													
			dataStr=dataStr.substring(end+1);		// substring keywords
			locInFile=dataStr.indexOf("[");																					
		}
		
		// clean
		tempStr=null;
		dataStr=null;
		Runtime.getRuntime().gc();			
						
		return 1;
			
	};
		
	//search by subdistrict's name
	public  int searchPromotionBySubDistrict(String fileName,Vector promotions,String subDistrict){
		// Same record parse as searchPromotionByMainDistrict, keeping records whose second field
		// equals subDistrict. There is no duplicate check here, so a promotion listed twice is
		// added twice.
		String path="/DATA2/"+area+"/"+language+"/DISTRICT/PROMO/"+fileName+".db";	// construct path to the tbl file
		String dataStr=DataLoader.getInstance().loadDataToString(path);		// load data in tbl file toString									
				
		path=null;

		
		Runtime.getRuntime().gc();		
						
		int locInFile=dataStr.indexOf("[");
				
		if(locInFile==-1)
			return 0;		// no matched result
							
		while(locInFile!=-1){				
			int start=locInFile;								
			int end=dataStr.indexOf("]",start);	
	
			char ch;			
			while(end<dataStr.length()){
				ch=dataStr.charAt(end);
				if(ch=='\n'){
					break;
				}					
				end++;
			}
												
			String[] datas=StringTool.split(dataStr.substring(start+1,end-2).trim(),":");							
									
			Runtime.getRuntime().gc();		
									
					// search the promotion
											
			if(datas[1].equals(subDistrict)){
				// Reached only when the second field equals subDistrict exactly.
				Promotion promotion=new Promotion();
				promotion.setPromotionId(datas[0]);
				promotion.setRestaurantName(datas[2]);				
				promotion.setBriefDesc(datas[3]);	
				promotion.setLogoPath(datas[4]);											
										
				promotions.addElement(promotion);								
			}														
																
			dataStr=dataStr.substring(end+1);		// substring keywords										
																										
			locInFile=dataStr.indexOf("[");											
		}
		
		// clear
		dataStr=null;
		Runtime.getRuntime().gc();		
						
		return 1;							
		
	};
	
	//********************************************************************
	//
	//	9. Find building object
	//
	//********************************************************************
	////// search address in address file using addressid
	public  int searchAddressByAddressIds(String fileName,Vector addresses,String[] addressIds){
		// Looks up each of addressIds in an RST data file: a record "#id###header#" whose body
		// line reads "x\ty#!...#!address#!phone", ended by "#id#####". Missing ids are skipped,
		// and each id gives at most one Address. Returns 1.
		String path="/DATA2/"+area+"/"+language+"/RST/"+fileName+".db";	// construct path to the tbl file
		String dataStr=DataLoader.getInstance().loadDataToString(path);		// load data in tbl file toString
				
		path=null;

		
		Runtime.getRuntime().gc();		
						
		for(int i=0;i<addressIds.length;i++){
											
			String addressId=addressIds[i];	
						
			// The '#' on both sides makes the id match exact.
			int locInFile=dataStr.indexOf("#"+addressId+"#");		
					
			if(locInFile==-1){												
				continue;
				
			}else{		// have file with id						
				int start=locInFile;
				// The record's end marker repeats the id before "#####".
				int end=dataStr.indexOf("#"+addressId+"#####",start);	
	
				// get id			
				int	loc=start+1;	
				
				// get date
								
				String name=null;						
				// Walks forward from after the opening '#' to the '#' that closes the id.
				while(loc>0){
					char ch=dataStr.charAt(loc);
					if(ch=='#'){
						int locEnd=loc;		
													
															
						int name_start=locEnd;
						while(name_start>0){
							// Steps over the '#' run after the id, then reads the header up to the
							// next '#'.
							name_start++;
							ch=dataStr.charAt(name_start);										
							if(ch!='#'){	
								int name_end=name_start+1;
								while(name_end<dataStr.length()){
									ch=dataStr.charAt(name_end);
									if(ch=='#'){
										break;
									}
									name_end++;
								}
								// The whole header text becomes the name; it is not split on ':'.
								name=dataStr.substring(name_start,name_end);
								break;
							}
						}
						
						// get the other data						
						start+=name.length();								
						
						// Moves on from the point reached above to just past the next newline,
						// where the body starts.
						while(start<dataStr.length()){
							if(dataStr.charAt(start)=='\n'){
								start++;
								break;			
							}
							start++;
						}
																								
						// clean
						Runtime.getRuntime().gc();
		
						Address address=new Address();						
										
						// The body splits on "#!"; field 0 holds "x\ty", field 1 is not used, and
						// fields 2 and 3 are address and phone.
						String[] datas=StringTool.split(dataStr.substring(start,end).trim(),"#!");																													
						String[] location=StringTool.split(datas[0],"\t");					
							
						double x=Double.parseDouble(location[0].trim());
						double y=Double.parseDouble(location[1].trim());
							
						address.setAddressId(addressId);
						address.setName(name.trim());
						address.setLn(x);
						address.setLat(y);
						// Address and phone come from fields 2 and 3.
						address.setAddress(datas[2].trim());
						address.setPhone(phonePrefix+datas[3].trim());												
								
						addresses.addElement(address);
															
						break;														
					}else{
						loc++;
					}					
				}
			}
		}
		
		// clean
		dataStr=null;
		Runtime.getRuntime().gc();
		
		return 1;
	}		
	//search in promotion to location file
	public int searchAddressByPromotionId(String fileName,Vector addresses,String promotionId){
	
		// Returns every "[promotionId:addressId:ln:lat:address:phone]" record for one promotion in
		// a PTOR data file, as one Address per record. Returns 0 when none is found, otherwise 1.
		String path="/DATA2/"+area+"/"+language+"/PTOR/"+fileName+".db";	// construct path to the tbl file
		
		String dataStr=DataLoader.getInstance().loadDataToString(path);		// load data in tbl file toString									
				
		path=null;

		
		Runtime.getRuntime().gc();		
						
		// The leading '[' and trailing ':' make the id match exact and tie it to the first field.
		int locInFile=dataStr.indexOf("["+promotionId+":");				
		
		if(locInFile==-1)
			return 0;		// no matched result
							
		while(locInFile!=-1){				
			int start=locInFile;								
			int end=dataStr.indexOf("]",start);	
	
			char ch;			
			while(end<dataStr.length()){
				ch=dataStr.charAt(end);
				if(ch=='\n'){
					break;
				}					
				end++;
			}
												
			// Same trimming as searchAddressByMainDistrict: from after '[' up to the two
			// characters before the newline.
			String[] datas=StringTool.split(dataStr.substring(start+1,end-2).trim(),":");				
																						
					// add result
			
			Address address=new Address();	
									
			// Field 0 is the promotion id and is not stored; field 1 is the address id.
			address.setAddressId(datas[1]); //rest. ID
			address.setLn(Double.parseDouble(datas[2]));
			address.setLat(Double.parseDouble(datas[3]));

			address.setAddress(datas[4]);		
			// The phone is copied as stored, without phonePrefix; no name is set.
			address.setPhone(datas[5]);	
							
			addresses.addElement(address);
					
			
			
			// end sits on the newline, so the next search starts at the following line.
			dataStr=dataStr.substring(end);		// substring keywords				
			locInFile=dataStr.indexOf("["+promotionId+":");	

			datas=null;			
		}
		
		// clear 		
		dataStr=null;
		Runtime.getRuntime().gc();		
						
		return 1;
	}
	
	//********************************************************************
	//
	//	10. Serach promotion using building object
	//
	//********************************************************************
	//Serach promotion using address file to promotion object 
	public  int searchPromotionByAddressIds(String fileName,Vector promotions,String[] addressIds){
		// Returns a Promotion for every "[addressId:...:promotionId:name:brief:logo]" record of
		// any of addressIds in an RTOP data file. There is no duplicate check, so a promotion
		// linked to two of the ids is added twice. Returns 1 even when nothing matches.
		String path="/DATA2/"+area+"/"+language+"/RTOP/"+fileName+".db";	// construct path to the tbl file
		String dataStr=DataLoader.getInstance().loadDataToString(path);		// load data in tbl file toString
		// The full text is kept so each id can search from the start after the previous id's scan
		// has cut dataStr.
		String tempStr=dataStr;
		
		path=null;
		
		Runtime.getRuntime().gc();
		
		for(int j=0;j<addressIds.length;j++){
			
			// "[" + id + ":" limits the match to the record's first field.
			int locInFile=dataStr.indexOf("["+addressIds[j]+":");
			
			while(locInFile!=-1){				
				int start=locInFile;								
				int end=dataStr.indexOf("]",start);	
		
				char ch;
				while(end<dataStr.length()){
					ch=dataStr.charAt(end);
					if(ch=='\n'){
						break;
					}						
					end++;
				}
													
				String[] datas=StringTool.split(dataStr.substring(start+1,end-2).trim(),":");				
																							
									// search the promotion					
					
							
				Promotion promotion=new Promotion();
				// Fields 3 to 6 are promotion id, restaurant name, brief and logo; fields 1 and 2
				// are not read.
				promotion.setPromotionId(datas[3]);
				promotion.setRestaurantName(datas[4]);				
				promotion.setBriefDesc(datas[5]);	
				promotion.setLogoPath(datas[6]);
									
				promotions.addElement(promotion);
							
				dataStr=dataStr.substring(end);		// substring keywords
				locInFile=dataStr.indexOf("["+addressIds[j]+":");

				datas=null;							
			}
			// Restores the full text for the next id.
			dataStr=tempStr;
					
		}
				
		//clear 
			
		tempStr=null;
		dataStr=null;
		Runtime.getRuntime().gc();	
		
		// Returns 1 even when no id matched.
		return 1;
					
	};	
	//Serach promotion using address id to promotion object 
	public  int searchPromotionByAddressId(String fileName,Vector promotions,String addressId){
			// Single-id form of searchPromotionByAddressIds with the same record layout. Returns 0
			// when the id is absent, otherwise 1.
			String path="/DATA2/"+area+"/"+language+"/RTOP/"+fileName+".db";	// construct path to the tbl file
			String dataStr=DataLoader.getInstance().loadDataToString(path);		// load data in tbl file toString
			
			path=null;
					
			Runtime.getRuntime().gc();		
							
			// Matched only as the first field of a bracketed record.
			int locInFile=dataStr.indexOf("["+addressId+":");
					
			if(locInFile==-1)
				return 0;		// no matched result
				
			while(locInFile!=-1){				
				int start=locInFile;								
				int end=dataStr.indexOf("]",start);	
										
				char ch;			
				while(end<dataStr.length()){
					ch=dataStr.charAt(end);
					if(ch=='\n'){
						break;
					}					
					end++;
				}
													
				String[] datas=StringTool.split(dataStr.substring(start+1,end-2).trim(),":");			
																	
				// search the promotion							
		
				Promotion promotion=new Promotion();
				// Same field positions as searchPromotionByAddressIds.
				promotion.setPromotionId(datas[3]);
				promotion.setRestaurantName(datas[4]);				
				promotion.setBriefDesc(datas[5]);	
				promotion.setLogoPath(datas[6]);
											
				promotions.addElement(promotion);							
								
				dataStr=dataStr.substring(end);		// substring keywords
									
				locInFile=dataStr.indexOf("["+addressId+":");
				datas=null;									
			}
				
			//clear 
			dataStr=null;
			Runtime.getRuntime().gc();	
				
			return 1;
		}
	//********************************************************************
	//
	//	Detail of promotion
	//
	//********************************************************************
	public int searchPromotionDetailByPromotionId(String fileName,Vector promotions,String promotionId){
		// Reads the "[promotionId:full:remark:hotline]" records for one promotion from a DETAIL
		// data file, one Promotion per record. Returns 0 when none is found, otherwise 1.
		String path="/DATA2/"+area+"/"+language+"/DETAIL/"+fileName+".db";	// construct path to the tbl file
		
		String dataStr=DataLoader.getInstance().loadDataToString(path);		// load data in tbl file toString									
				
		path=null;

		
		Runtime.getRuntime().gc();		
						
		// Anchored on '[' and ':' so only the first field matches.
		int locInFile=dataStr.indexOf("["+promotionId+":");
		if(locInFile==-1)
			return 0;		// no matched result
							
		while(locInFile!=-1){				
			int start=locInFile;								
			int end=dataStr.indexOf("]",start);
								
			char ch;			
			while(end<dataStr.length()){
				ch=dataStr.charAt(end);
				if(ch=='\n'){
					break;
				}					
				end++;
			}
												
			String[] datas=StringTool.split(dataStr.substring(start+1,end-2).trim(),":");			
									
					// search the promotion							
		
			Promotion promotion=new Promotion();
			// The hotline is copied as stored, without phonePrefix.
			promotion.setPromotionId(datas[0]);
			promotion.setFulDesc(datas[1]);				
			promotion.setRemark(datas[2]);	
			promotion.setHotLine(datas[3]);
										
			promotions.addElement(promotion);							
							
			dataStr=dataStr.substring(end);		// substring keywords
								
			locInFile=dataStr.indexOf("["+promotionId+":");
			datas=null;									
		}
			
		//clear 
		dataStr=null;
		Runtime.getRuntime().gc();	
			
		return 1;
	}
	
	//********************************************************************
	//
	//	11. Get building ids by promotion id
	//
	//********************************************************************	
	public  String[] getAddressIdsByPromotionId(String fileName,String promotionId){
				
		// Finds every tab-separated REL record "[promotionId\t...\t...\taddressId]" for one
		// promotion and returns the fourth fields. Returns null, not an empty array, when the
		// promotion is absent.
		String path="/DATA2/"+area+"/"+language+"/REL/"+fileName+".db";	// construct path to the tbl file
		String dataStr=DataLoader.getInstance().loadDataToString(path);		// load data in tbl file toString
				
		path=null;

		
		Runtime.getRuntime().gc();		
						
		// Anchoring with '[' and a tab limits the match to the first field.
		int locInFile=dataStr.indexOf("["+promotionId+"\t");
		
		Vector ids=new Vector();		
		
		// null is returned before any parsing.
		if(locInFile==-1)
			return null;		// no data 
					
		while(locInFile!=-1){						
			int start=locInFile;
						
			int end=start;						
			// Scans forward to the ']' that closes the record.
			while(end<dataStr.length()){
				if(dataStr.charAt(end)==']')
					break;
				end++;
			}						
								
			String data=dataStr.substring(start+1,end).trim();
			String[] id=StringTool.split(data,"\t");
								
			// For "[P12\ta\tb\tR7]" the fields are "P12", "a", "b", "R7", so "R7" is added;
			// duplicates are kept.
			ids.addElement(id[3]);
					
			// Skips past the ']' so the record is not found again.
			dataStr=dataStr.substring(end+1);		// substring keywords				
			locInFile=dataStr.indexOf("["+promotionId+"\t");
		}
				
		String[] addressIds=new String[ids.size()];
		ids.copyInto(addressIds);
		
		// clean
		dataStr=null;
		ids.removeAllElements();
		ids=null;		
		Runtime.getRuntime().gc();		
			
		return addressIds;
	}
	
	//promotion id -- address id
	public  String[] getPromotionIdsByAddressId(String fileName,String addressId){
		
		// Reverse of getAddressIdsByPromotionId: finds each REL record whose last field is
		// addressId and returns the first fields. Returns null when the address is absent;
		// duplicates are kept.
		String path="/DATA2/"+area+"/"+language+"/REL/"+fileName+".db";	// construct path to the tbl file
		String dataStr=DataLoader.getInstance().loadDataToString(path);		// load data in tbl file toString
				
		path=null;

		
		Runtime.getRuntime().gc();		
						
		// The tab before and ']' after make the match exact and tie it to the last field.
		int locInFile=dataStr.indexOf("\t"+addressId+"]");
		
		Vector ids=new Vector();		
		
		if(locInFile==-1)
			return null;		// no data
							
		while(locInFile!=-1){				
			int start=locInFile;
			int end=start;
						
			int loc=start;
			// Walks back from the tab to the record's '['.
			while(loc>0){
				if(dataStr.charAt(loc)=='[')
					break;
				loc--;				
			}
								
			// Takes the text from after '[' through the tab, which trim then drops. For
			// "[P12\ta\tb\tR7]" that is "P12\ta\tb", so id[0] is "P12".
			String data=dataStr.substring(loc+1,end+1).trim();
			String[] id=StringTool.split(data,"\t");
								
			ids.addElement(id[0]);
					
			// The cut starts just after the tab, at the address id, so the same record cannot
			// match again.
			dataStr=dataStr.substring(end+1);	
			locInFile=dataStr.indexOf("\t"+addressId+"]");
		}
				
		String[] addressIds=new String[ids.size()];
		for(int i=0;i<addressIds.length;i++){
			addressIds[i]=(String)ids.elementAt(i);
		}
				
		// clean		
		dataStr=null;
		Runtime.getRuntime().gc();		
			
		return addressIds;
	}		
	//promotion id -- address id[]
	public  String[] getPromotionIdsByAddressIds(String fileName,String[] addressIds){	
		
		// Multi-id form of getPromotionIdsByAddressId: each address id searches the full REL text,
		// and each promotion id is returned once in the order first met. Unlike the single form,
		// this returns an empty array, not null, when nothing matches.
		String path="/DATA2/"+area+"/"+language+"/REL/"+fileName+".db";	// construct path to the tbl file
		String dataStr=DataLoader.getInstance().loadDataToString(path);		// load data in tbl file toString
		String tempStr=dataStr;
		
		// Comma-delimited list of promotion ids already added, as in
		// searchPromotionByMainDistrict.
		String tempStr2=",";		// ids already added
		
		path=null;

		
		Runtime.getRuntime().gc();		
		
		Vector ids=new Vector();	
		
		// Each id starts from the full file text; dataStr is restored after the id's scan.
		for(int j=0;j<addressIds.length;j++){
			int locInFile=dataStr.indexOf("\t"+addressIds[j]+"]");				
			
			if(locInFile==-1)
				continue;		// no data
								
			while(locInFile!=-1){				
				int start=locInFile;
				int end=start;
							
				int loc=start;
				while(loc>0){
					if(dataStr.charAt(loc)=='[')
						break;
					loc--;				
				}
									
				String data=dataStr.substring(loc+1,end+1).trim();
				String[] id=StringTool.split(data,"\t");				
				
				// With ids "P12" and "P7" already added the list reads ",P12,P7,", so a further
				// "P12" is skipped.
				if(tempStr2.indexOf(","+id[0]+",")==-1){		
					
					tempStr2+=id[0]+",";
											
					ids.addElement(id[0]);
				}
				dataStr=dataStr.substring(end+1);			
				locInFile=dataStr.indexOf("\t"+addressIds[j]+"]");
			}
			// Restores the full text before the next address id.
			dataStr=tempStr;
		}
		
		// Built from ids in insertion order.
		String[] promotionIds=new String[ids.size()];
		for(int i=0;i<promotionIds.length;i++){
			promotionIds[i]=(String)ids.elementAt(i);
		}	
	
		// clean
		dataStr=null;						
		tempStr=null;
		tempStr2=null;
		Runtime.getRuntime().gc();		
						
		return promotionIds;					
	}			
	//********************************************************************
	//
	//	12. Get building ids by centre and buildingid by centre
	//
	//********************************************************************	
	////search in address file using coordinates to id
	public  String getAddressIdByCoordinate(String fileName){
		// Returns the id of the first RST record whose coordinate text equals the centre, or null
		// if there is none. Only the first match in the file is used.
		String path="/DATA2/"+area+"/"+language+"/RST/"+fileName+".db";	// construct path to the tbl file
		String dataStr=DataLoader.getInstance().loadDataToString(path);		// load data in tbl file toString
		
				
		path=null;

		
		Runtime.getRuntime().gc();		
						
		String id=null;
				
		// Matches the stored text exactly as Double.toString renders the values: ln 114.17 and lat
		// 22.3 give "114.17\t22.3", so a file holding "114.170" does not match.
		int locInFile=dataStr.indexOf(String.valueOf(String.valueOf(ln))+"\t"+String.valueOf(lat));
			
		if(locInFile!=-1){
			// Steps back over the five characters before the coordinates before walking back to
			// the '#' that ends the header.
			int end=locInFile-5;
			int start=end-1;
			char ch;
					
			// find the '#' in front of the record data
			while(start>0){
				ch=dataStr.charAt(start);
				if(ch=='#'){
					break;
				}
				start--;					
			}
			
			// skip the '#' separators
			int id_end=start-1;
			// Skips the run of '#' that separates the id from the header, leaving id_end on the
			// id's last character.
			while(id_end>0){
				ch=dataStr.charAt(id_end);
				if(ch!='#'){
					break;
				}
				id_end--;
			}
			
			// Walks back to the '#' before the id.
			int id_start=id_end-1;
			while(id_start>0){
				ch=dataStr.charAt(id_start);
				if(ch=='#'){
					break;
				}
				id_start--;
			}
								
			// id_end is included here, unlike in the other id walks.
			dataStr=dataStr.substring(id_start+1,id_end+1);

			id=dataStr;
		
			// clean
			dataStr=null;
			Runtime.getRuntime().gc();		
						
			return id;	
				
		}
		
		// Reached when the coordinate text is not in the file.
		return null;
		}
	
	//rstid[]-coordinate
	public  String[] getAddressIdsByCoordinate(String fileName){
			// Collects the ids of RST records whose coordinates lie strictly within 0.00005 of the
			// centre on both axes. Each record is found by its "##!" marker, the header just
			// before the marker gives the id, and the body starts on the next line. Returns null
			// when the file has no marker or no record matches.
			String path="/DATA2/"+area+"/"+language+"/RST/"+fileName+".db";	// construct path to the tbl file
			String dataStr=DataLoader.getInstance().loadDataToString(path);		// load data in tbl file toString
			
					
			path=null;

			
			Runtime.getRuntime().gc();		
			
			Vector ids=new Vector();
					
			// Each "##!" marks the end of a record header.
			int locInFile=dataStr.indexOf("##!");
					
			if(locInFile==-1){
				return null;
			}else{
				while(locInFile!=-1){
					int start=locInFile;								
					// The character just before the marker, which is the last character of the
					// header.
					int id_start=start-1;											
									
					while(start<dataStr.length()){
						if(dataStr.charAt(start)=='\n'){
								start++;
							break;			
						}
						start++;
					}
													
					// The body runs up to the next "###".
					int end=dataStr.indexOf("###",start);	
												
					// get the other data
																
					String[] datas=StringTool.split(dataStr.substring(start,end).trim(),"#!");																															
					String[] location=StringTool.split(datas[0],"\t");					
										
					double x=Double.parseDouble(location[0].trim());
					double y=Double.parseDouble(location[1].trim());
												
					// For ln 114.17 the x range is 114.16995 to 114.17005; lat works the same way.
					double ltx=ln-0.00005;
					double lty=lat+0.00005;
					double rbx=ln+0.00005;
					double rby=lat-0.00005;
		
					if(x>ltx&&x<rbx&&y<lty&&y>rby){	
								
						char ch;					
						// Walks back to the '#' that opens the header, then forward to the marker.
						while(id_start>0){
							ch=dataStr.charAt(id_start);
							if(ch=='#'){
								break;
							}
							id_start--;
						}
							
						int id_end=id_start+1;		
						while(id_end<dataStr.length()){
							ch=dataStr.charAt(id_end);
							if(ch=='#'){
								break;
							}
							id_end++;
						}
										
						// For the header "R7:Cafe" the id is "R7".
						String[] keyword=StringTool.split(dataStr.substring(id_start+1,id_end).trim(),":");
										
						ids.addElement(keyword[0]);
						keyword=null;									
					}

					Runtime.getRuntime().gc();	

					dataStr=dataStr.substring(end);
					locInFile=dataStr.indexOf("##!");
				
				}	
				// null rather than an empty array when nothing fell inside the box.
				if(ids.size()!=0){							
					String[] addressIds=new String[ids.size()];
					ids.copyInto(addressIds);
											
					// clean
					ids.removeAllElements();
					ids=null;
					dataStr=null;				
					Runtime.getRuntime().gc();		
						
					return addressIds;
				}else{
					return null;
				}
			}					
				
		}
	
	
	
	//search using coordinate offset to address id
	public  String[] getAddressIdsByCoordinates(String fileName,double ltx,double lty,double rbx,double rby){
				
		// Like getAddressIdsByCoordinate, but the box comes from the caller: a record is kept when
		// ltx < x < rbx and rby < y < lty, all strict. Each record is found by a "####" that
		// follows its id. Returns null when there is no marker or no match.
		String path="/DATA2/"+area+"/"+language+"/RST/"+fileName+".db";	// construct path to the tbl file
		String dataStr=DataLoader.getInstance().loadDataToString(path);		// load data in tbl file toString
		
				
		path=null;

		
		Runtime.getRuntime().gc();		
			
		Vector ids=new Vector();
				
		// The first "####" sits right after an id.
		int locInFile=dataStr.indexOf("####");
				
		if(locInFile==-1){
			return null;
		}else{
			while(locInFile!=-1){
				int start=locInFile;								
				// The id ends where the marker begins.
				int id_end=start;											
								
				while(start<dataStr.length()){
					if(dataStr.charAt(start)=='\n'){
						start++;
						break;			
					}
					start++;
				}
												
				// The body runs up to the next "#####".
				int end=dataStr.indexOf("#####",start);	
													
				// get the other data
															
				String[] datas=StringTool.split(dataStr.substring(start,end).trim(),"#!");																															
				String[] location=StringTool.split(datas[0],"\t");					
									
				double x=Double.parseDouble(location[0].trim());
				double y=Double.parseDouble(location[1].trim());
																		
				// lty is the upper latitude and rby the lower, so the caller must pass lty > rby
				// and rbx > ltx, or no point can pass.
				if(x>ltx&&x<rbx&&y<lty&&y>rby){	
							
					// the id ends at the "####" separator
					char ch;					
					// Walks back from just before the marker to the '#' that opens the id.
					int id_start=id_end-1;
					while(id_start>0){
						ch=dataStr.charAt(id_start);
						if(ch=='#'){
							break;
						}
						id_start--;
					}
									
					String id=dataStr.substring(id_start+1,id_end);
					ids.addElement(id);
				}

				Runtime.getRuntime().gc();	

				dataStr=dataStr.substring(end);
				locInFile=dataStr.indexOf("####");
			}	
			// null rather than an empty array when nothing matched.
			if(ids.size()==0){
				return null;
			}else{
				String[] addressIds=new String[ids.size()];
				for(int i=0;i<addressIds.length;i++){
					addressIds[i]=(String)ids.elementAt(i);
				}
										
				// clean
				dataStr=null;
				Runtime.getRuntime().gc();		
									
				return addressIds;
			}	
		}					
		
	}	
	///get rstid[] using A String type district
	public  String[] getAddressIdsByDistrict(String fileName){
		// Returns the first header field of every RST record whose '#'-delimited header contains
		// the district text. The result may be an empty array rather than null. The district must
		// be set first; indexOf throws NullPointerException on a null argument.
		String path="/DATA2/"+area+"/"+language+"/RST/"+fileName+".db";	// construct path to the tbl file
		String dataStr=DataLoader.getInstance().loadDataToString(path);		// load data in tbl file toString
		
				
		path=null;

		
		Runtime.getRuntime().gc();		
						
		// A plain substring search, so a district name contained in a longer one also matches.
		int locInFile=dataStr.indexOf(getDistrict());		
		
		Vector ids=new Vector();
			
		nextRecord:
		while(locInFile!=-1){
			int start=locInFile;								
			// The record is taken to end at the next "###"; both the skip and the normal path cut
			// there.
			int end=dataStr.indexOf("###",start);	
													
			char ch;									
					
			int name_end=start;
			int name_start=name_end-1;
			// find the '#' in front of the keywords
			while(name_start>0){
				// Walks back to the header's opening '#'; a newline first means the hit was not in
				// a header, and the record is skipped.
				ch=dataStr.charAt(name_start);
				if(ch=='#'){
					break;
				}else if(ch=='\n'){
					dataStr=dataStr.substring(end);		// substring keywords
					// Reads the district field directly; it holds the same value getDistrict()
					// returns.
					locInFile=dataStr.indexOf(district);
					continue nextRecord;
				}
				name_start--;					
			}
			
			while(name_end<dataStr.length()){
				ch=dataStr.charAt(name_end);
				if(ch=='#'){
					break;
				}
				name_end++;
			}
					
			// For a header "R7:Central" the id kept is "R7", trimmed.
			String[] keywords=StringTool.split(dataStr.substring(name_start+1,name_end).trim(),":");			
			ids.addElement(keywords[0].trim());
											
			dataStr=dataStr.substring(end);		// substring keywords
			locInFile=dataStr.indexOf(getDistrict());
		}
		
		// Sized from ids, so a file without a match gives a zero-length array.
		String[] addressIds=new String[ids.size()];
		ids.copyInto(addressIds);

		
		// clean		
		ids.removeAllElements();
		ids=null;
		
		dataStr=null;
		Runtime.getRuntime().gc();		
						
		return addressIds;
		}
	
	
	

	
	
	//********************************************************************
	//
	//	13. Accessors
	//
	//********************************************************************			
	public double getLn() {
		return ln;
	}
	/**
	 * Sets the centre's x value used by the coordinate searches; call before them.
	 */
	public void setLn(double ln) {
		this.ln = ln;
	}
	public double getLat() {
		return lat;
	}
	public void setLat(double lat) {
		this.lat = lat;
	}
	public String getDistrict() {
		return district;
	}
	/**
	 * Sets the text searched by getAddressIdsByDistrict.
	 */
	public void setDistrict(String district) {
		this.district = district;
	}
}
