/*
 * Holds one set of app preferences as seven strings and converts it to and from a byte record.
 * serialize writes the fields with DataOutputStream.writeUTF in a fixed order, type first, and
 * deserialize reads them back in that same order, so the two methods must change together. matches
 * reads only the leading type string, so a caller can test a record's kind without decoding the
 * rest.
 */
package actions.settings;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Setting {
	private String type;
	private String autoJetso;
	private String autoRunHSBC;
	private String defaultLang;
	private String isSoundAlert;
	private String isVibrationAlert;
	private String updateBookMark;
	/**
	 * Parameters come in the order type, autoJetso, autoRunHSBC, isVibrationAlert, isSoundAlert,
	 * defaultLang, updateBookMark, which is not the field order: callers pass vibration before
	 * sound.
	 */
	public Setting(String type, String autoJetso, String autoRunHSBC,
			String isVibrationAlert, String isSoundAlert, String defaultLang,
			String updateBookMark){
		this.type = type;
		this.autoJetso = autoJetso;
		this.autoRunHSBC = autoRunHSBC;
		this.defaultLang = defaultLang;
		this.isSoundAlert = isSoundAlert;
		this.isVibrationAlert = isVibrationAlert;
		this.updateBookMark = updateBookMark;
	}
	public Setting(String updateBookMark){
		
	}
	public Setting(){
		
	}
	public String getUpdateBookMark() {
		return updateBookMark;
	}
	public void setUpdateBookMark(String updateBookMark) {
		this.updateBookMark = updateBookMark;
	}
	public String getAutoJetso() {
		return autoJetso;
	}
	public void setAutoJetso(String autoJetso) {
		this.autoJetso = autoJetso;
	}
	public String getAutoRunHSBC() {
		return autoRunHSBC;
	}
	public void setAutoRunHSBC(String autoRunHSBC) {
		this.autoRunHSBC = autoRunHSBC;
	}
	public String getDefaultLang() {
		return defaultLang;
	}
	public void setDefaultLang(String defaultLang) {
		this.defaultLang = defaultLang;
	}
	public String getIsSoundAlert() {
		return isSoundAlert;
	}
	public void setIsSoundAlert(String isSoundAlert) {
		this.isSoundAlert = isSoundAlert;
	}
	public String getIsVibrationAlert() {
		return isVibrationAlert;
	}
	public void setIsVibrationAlert(String isVibrationAlert) {
		this.isVibrationAlert = isVibrationAlert;
	}
	
	/**
	 * Each writeUTF emits a two-byte length followed by modified UTF-8, so every field must be
	 * non-null (writeUTF throws NullPointerException on null) and encode to under 65536 bytes; for
	 * example, type "system" becomes 2 length bytes plus 6 data bytes.
	 */
	public byte[] serialize() throws IOException{  
        ByteArrayOutputStream baos = new ByteArrayOutputStream();   
        DataOutputStream dos = new DataOutputStream(baos);   
        
        dos.writeUTF(this.type);
        dos.writeUTF(this.autoJetso);
        dos.writeUTF(this.autoRunHSBC); 
        dos.writeUTF(this.defaultLang);
        dos.writeUTF(this.isSoundAlert); 
        dos.writeUTF(this.isVibrationAlert);
        dos.writeUTF(this.updateBookMark);
        
        baos.close();   
        dos.close();  
        return baos.toByteArray();   
    }   
	
	/**
	 * Fields are read in exactly the order serialize wrote them; a short or truncated array makes
	 * readUTF throw EOFException, which reaches the caller as IOException.
	 */
	public static Setting deserialize(byte[] data) throws IOException{  
        
        ByteArrayInputStream bais = new ByteArrayInputStream(data);   
        DataInputStream dis = new DataInputStream(bais);   
        // The no-argument constructor leaves every field null until the reads below fill them.
        Setting setting = new Setting();
        
        setting.type = dis.readUTF();
        setting.autoJetso = dis.readUTF();
        setting.autoRunHSBC = dis.readUTF();
        setting.defaultLang = dis.readUTF();
        setting.isSoundAlert = dis.readUTF();
        setting.isVibrationAlert = dis.readUTF();
        setting.updateBookMark = dis.readUTF();
 
        bais.close();  
        bais.close();
          
        return setting;   
    }   
	
	/**
	 * Reads only the first UTF string, which serialize always writes as the type; empty or
	 * malformed data logs the exception and yields false instead of throwing.
	 */
	public static boolean matches(byte[] data, String type){  
		ByteArrayInputStream bais = new ByteArrayInputStream(data);   
        DataInputStream dis = new DataInputStream(bais);   
        try {
			return dis.readUTF().equals(type);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
        
    }   
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public static void main(String[] args) {

	}
}
