/*
 * Loads message strings from a property resource through KDataLoader into a shared instance and
 * looks them up by key. One of the loadRes methods must run before getMsg, because getMsg reads
 * the table directly; each loadRes call reloads the resource and replaces the whole table.
 */
package net.zenbevel.common;

import java.util.Hashtable;

/**
 *  用户资源文件属性读取
 */

public class MsgResource {
    private static MsgResource msgRes;
    private Hashtable propertys;
    
    /**
     * 构造器，不允许外界访问
     */
    private MsgResource() {
    }
    
    /**
     * 获得类MsgResource的一个实例的方法，该方法使用单实例模式
     * 
     * @return 类MsgResource的一个实例
     */
    public static MsgResource getInstance() {
        synchronized (KConfiguration.class) {
            if(msgRes == null) {
                msgRes = new MsgResource();
            }
        }
        return msgRes;
    }
    
    /**
     * 从默认路径加载资源文件
     * @return 类MsgResource的一个实例
     */
    public MsgResource loadRes() {
        String path ="/res.property";       
 
        // Unlike KConfiguration, nothing is cached here: every call reads and parses the resource
        // again.
        propertys = KDataLoader.getInstance().loadDataToHashtable(path);
  
        // Returns the shared instance, so loading and lookup can be chained, as in
        // getInstance().loadRes().getMsg(key).
        return msgRes;
    }
    
    /**
     * 从指定路径加载资源文件
     * @param path 资源文件路径
     * @return 类MsgResource的一个实例
     */
    
    public MsgResource loadRes(String path) {      
        propertys = KDataLoader.getInstance().loadDataToHashtable(path);
        return msgRes;
    }
    
    /**
     * 清除缓存内的所有元素的方法
     */
    public void clear() {
        this.propertys.clear();
        this.propertys = null;
        System.gc();
    }
    /**
     * 得到String配置参数的方法
     * 
     * @param name 配置文件中的key字符
     * @return 找到返回字符，否则返回null
     */
    public String getMsg(String name) {
        Object property = propertys.get(name);
        if(property != null) {
            return property.toString();
        } else {
            return null;
        }
    }
    
}
