package net.zenbevel;

import java.util.Hashtable;

/**
 * 数据池，用来存放各种数据，但是注意不要存放大量的业务数据
 * 使用时需要保证单线程使用，非线程安全的
 */

class DataPool {
    /**
     * Lives for the whole application. Hashtable rejects null keys and values, so setAttribute
     * with null throws NullPointerException.
     */
    private static Hashtable container=new Hashtable();
    
    /**
     * 设置数据池属性
     * @param name 属性名
     * @param o 属性值
     */
    public static void setAttribute(String name,Object o){
        container.put(name,o);
    }
    
    /**
     * 获取数据池属性
     * @param name 属性名
     * @return 属性值
     */
    public static Object getAttribute(String name){
        return container.get(name);
    }
    
    /**
     *清除属性
     */
    public static void clear(){
        // This also removes the registered MIDlet; later forwards throw until registerViewer runs
        // again.
        container.clear();
        System.gc();
    }
}
