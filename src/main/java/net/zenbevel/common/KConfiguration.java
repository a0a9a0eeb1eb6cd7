/*
 * Holds key/value settings read from a property resource as a lazily loaded singleton. getInstance
 * creates the shared object, and one of the config methods must run before any getter, because the
 * getters read the table directly. The first config call loads the file through KDataLoader; later
 * calls, whatever path they name, return the already loaded table until clear empties it. Getters
 * convert the stored strings on each call.
 */
package net.zenbevel.common;

import java.util.Hashtable;

/**
 *  类KBOX的配置文件管理类
 * <p><strong>延时加载&缓存的配置管理方法</strong></p>
 *  在javame中使用配置文件进行系统的配置适合情意的事情，所以KBox提供该配置文件管理方式，在
 *  KBOX中一切系统的配置信息、包括默认提示语言、页面定义等都可以在KBOX对应的配置文件中加以实现。
 */

public class KConfiguration {
    private static KConfiguration config;
    /**
     * Null until a config call loads it, and null again after clear; each getter needs it loaded.
     */
    private Hashtable propertys;
    
    /**
     * 构造器，不允许外界访问
     */
    private KConfiguration() {
    }
    
    /**
     * 获得类KConfiguration的一个实例的方法，该方法使用单实例模式
     * 
     * @return 类KConfiguration的一个实例
     */
    public static KConfiguration getInstance() {
        synchronized (KConfiguration.class) {
            if(config == null) {
                config = new KConfiguration();
            }
        }
        return config;
    }
    
    /**
     * 获得类KConfiguration的一个实例的方法，该方法使用单实例模式
     * <br>调用该方法的主要是为了实现配置文件的延迟加载的，配置文件只在首次调用时加载
     * @return 类KConfiguration的一个实例
     */
    public KConfiguration config() {
        String path ="/kbox.cfg.property";       
        synchronized (KConfiguration.class) {
            // Uses the same class lock as getInstance, so two threads cannot both load the file.
            if(propertys == null) {
                propertys = KDataLoader.getInstance().loadDataToHashtable(path);
            }
        }
        return config;
    }
    
    /**
     * 获得类KConfiguration的一个实例的方法，该方法使用单实例模式
     * <br>调用该方法的主要是为了实现配置文件的延迟加载的，配置文件只在首次调用时从指定路径加载
     * @param path 配置文件路径
     * @return 类KConfiguration的一个实例
     */
    public KConfiguration config(String path) {      
        synchronized (KConfiguration.class) {
            // The load happens once, so after the first load the path argument is ignored until
            // clear sets the table back to null.
            if(propertys == null) {
                propertys = KDataLoader.getInstance().loadDataToHashtable(path);
            }
        }
        return config;
    }
    
    /**
     * 清除缓存内的所有元素的方法
     */
    public void clear() {
        this.propertys.clear();
        // Setting the table to null lets the next config call load the resource again.
        this.propertys = null;
        System.gc();
    }
    
    /**
     * 得到双精度配置参数的方法
     * 
     * @param name 配置文件中的key字符
     * @return 找到双精度返回双精度值，否则返回-1
     */
    public double getDouble(String name) {
        Object property = propertys.get(name);
        if(property != null) {
            // 通过字符转换
            return Double.valueOf(property.toString()).doubleValue();
        } else {
            return -1;
        }
    }
    
    /**
     * 得到整数精度配置参数的方法
     * 
     * @param name 配置文件中的key字符
     * @return 找到整数返回整数精度值，否则返回-1
     */
    public int getInt(String name) {
        Object property = propertys.get(name);
        if(property != null) {
            // The value is parsed as a double and truncated, so 3.9 gives 3 and -2.5 gives -2; a
            // missing key gives -1, the same as a stored -1.
            return Double.valueOf(property.toString()).intValue();
        } else {
            return -1;
        }
    }
    
    /**
     * 得到String配置参数的方法
     * 
     * @param name 配置文件中的key字符
     * @return 找到返回字符，否则返回null
     */
    public String getString(String name) {
        Object property = propertys.get(name);
        if(property != null) {
            return property.toString();
        } else {
            return null;
        }
    }
    
    /**
     * 得到布尔配置参数的方法
     * 
     * @param name 配置文件中的key字符
     * @return 找到并且为true返回Boolean值，否则返回false;如果未找到，则返回null
     */
    public Boolean getBoolean(String name) {
        Object property = propertys.get(name);
        if(property != null) {
            String pstr = property.toString();
            // The match is exact and case-sensitive, so TRUE or yes give FALSE; KDataLoader has
            // already trimmed the values.
            if(pstr.equals("true")) {
                return new Boolean(true);
            }
            return new Boolean(false);
        } else {
            return null;
        }
    }
    
    /**
     * 获得配置文件哈希表对象，调用者要实现处理遍历，非线程安全的
     * 
     * @return 配置文件内容Hashtable对象
     */
    public Hashtable getAll() {
        return propertys;
    }
}
