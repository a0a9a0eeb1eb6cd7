/*
 * Reads a classpath resource into a UTF-8 string and parses it into a Hashtable of key/value
 * pairs, one per line. loadDataToHashtable calls loadDataToString, strips a leading byte-order
 * mark, splits on newlines and keeps the lines that have an equals sign and no ## marker.
 * getInstance returns a single shared loader, and basePath is prefixed to every requested path.
 */
package net.zenbevel.common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

/**
 * Key-Value型数据加载工具，主要实现从给定的路径中加载的键/值对；
 * <p><strong>延时加载&缓存的配置管理方法</strong></p>
 * 在javame中使用配置文件进行系统的配置适合情意的事情，所以KBox提供该配置文件管理方式
 */

public class KDataLoader {
    /**
     * Empty by default; a subclass can set a prefix, so /conf turns /kbox.cfg.property into
     * /conf/kbox.cfg.property.
     */
    protected String basePath = "";

    private static KDataLoader loader;
    protected KDataLoader() {

    }
    
    /**
     * 获得类KDataLoader的一个实例的方法，该方法使用单实例模式
     * 
     * @return 类KDataLoader的一个实例
     */
    public static KDataLoader getInstance() {
        synchronized (KDataLoader.class) {
            if(loader == null) {
                loader = new KDataLoader();
            }
        }
        return loader;
    }
    
    /**
     * 从给定的路径加载配置文件内容，并返回字符串（UTF-8）
     * @param path 配置文件的完整路径
     * @return 配置文件内容的字符串
     */
    public String loadDataToString(String path){
        // 在路径前拼接基础路径
        path = basePath + path;
        ByteArrayOutputStream byteOutput = new ByteArrayOutputStream();
        InputStream is = null;
        byte[] data = null;
        is = KDataLoader.class.getResourceAsStream(path);
        path=null;
        // 逐字节读取资源内容
        int b;
        try {
            // Reads one byte at a time to the end of the stream and keeps all bytes in memory
            // before decoding, so multi-byte UTF-8 characters are never split.
            while((b = is.read()) != -1) {
                byteOutput.write(b);
            }
        } catch(IOException e) {
            throw new RuntimeException("Error when reading data!\n" + e.toString());
        }		
		try {
            is.close();
            is = null;
        } catch(IOException e) {
            throw new RuntimeException("Error when closing output stream!\n" + e.toString());
        }
        data = byteOutput.toByteArray();
        String dataStr = null;
        try {
            byteOutput.close();
            byteOutput = null;
            dataStr = null;
        } catch(IOException e) {
            throw new RuntimeException("Error when closing output stream!\n" + e.toString());
        }
        try {
            dataStr = new String(data, "UTF-8");
            data = null;
        } catch(UnsupportedEncodingException e) {
            throw new RuntimeException("Error when changing data to String with UTF-8!\n"
                    + e.toString());
        }
        Runtime.getRuntime().gc();
        // Trims whitespace from both ends of the whole content, so blank lines at the ends vanish;
        // a leading BOM is not whitespace and reaches the caller intact.
        return dataStr.trim();
    }
    

    /**
     * 从给定的路径加载配置文件内容，并返回哈希表（UTF-8）
     * @param path 配置文件的完整路径
     * @return 配置文件内容的Hashtable对象
     */
    public Hashtable loadDataToHashtable(String path){
        String data = loadDataToString(path);
        // 去除开头的<feff>字符（UTF-8 BOM）
        if(data.length()>0&&data.charAt(0)=='\uFEFF')
            		data=data.substring(1);
        Hashtable config = new Hashtable();
        String[] configData = StringTool.split(data, "\n");
        data = null;
        for(int i = 0; i < configData.length; i++) {
            // split already drops empty pieces, so this test catches lines of only spaces or a
            // carriage return, plus any line containing ## anywhere, even inside a value such as
            // url=a##b.
            if(configData[i] == null || configData[i].trim().length() == 0
                    || configData[i].indexOf("##") != -1) {
                continue;
            }
            // 对配置文件进行替换处理，处理方式：当在值中出现字面的\n，转换为换行符
            configData[i] = StringTool.replace(configData[i], "\\n", "\n");
            // 键为第一个=之前的部分，值为其后的全部（值可为空，也可含有=）；没有=的行略过
            int equals = configData[i].indexOf('=');
            if(equals == -1) {
                continue;
            }
            // Trimming also removes the trailing carriage return of CRLF lines. For name = a=b the
            // key is name and the value is a=b. A repeated key keeps the last value, and an
            // escaped \n at the end of a value is trimmed away.
            config.put(configData[i].substring(0, equals).trim(), configData[i].substring(equals + 1).trim());
        }
        return config;
    }

    /**
     * 获得加载的基本路径
     */
    public String getBasePath() {
        return basePath;
    }
}
