package net.zenbevel.common;

import java.util.Vector;

/**
 * 提供字符串一些处理工具
 */

public class StringTool {
    
    /**
     * 得到给定的字符串根据指定的分割符的数组值对象，空的子串将被忽略
     * @param original 要分割的字符串
     * @param s 指定分隔符 
     * @return 返回按照分隔符分隔后的字符串数组
     */
    public static String[] split(String original, String s) {
        Vector result = new Vector();
        String temp=original;
        // s must not be empty, because indexOf("") is 0 and temp would never shrink. Empty pieces
        // are skipped: split("a,,b", ",") gives {"a", "b"}, and split(",", ",") gives an empty
        // array.
        int index=temp.indexOf(s);
        String subStr;
        while(index!=-1){
            subStr=temp.substring(0,index);
            if(subStr.length()!=0&&!subStr.equals("")){
                result.addElement(subStr);
            }
            temp=temp.substring(index+s.length());
            index=temp.indexOf(s);
        }
        if(temp.length()!=0&&!temp.equals("")){
            result.addElement(temp);
        }
        String[] resultArray= new String[result.size()];
        result.copyInto(resultArray);
        result.removeAllElements();
        result=null;
        return resultArray;
    }

    /**
     * 将给定的字符串src中的ori指定的字符成替换成tgt字符串<br>
     * 例如：现有String a="my name is ?.";<br>
     * 调用StringTool.replace(a,"?","KBox");<br>
     * 则a="my name is KBox.";<br>
     * @param src 需要修改的字符串
     * @param ori 字符串中需要被替换的字符串
     * @param tgt 替换字符串中指定字符的目标串
     * @return 替换后的字符串
     */
    public static String replace(String src, String ori, String tgt) {
        StringBuffer sb = new StringBuffer();
        int index;
        // ori must not be empty, for the same reason. Inserted text is never rescanned, so
        // replace("aa", "a", "aa") ends with "aaaa".
        while((index = src.indexOf(ori)) != -1) {
            sb.append(src.substring(0, index));
            sb.append(tgt);
            src = src.substring(index + ori.length());
        }
        //添加结尾的字符
        sb.append(src);
        //返回内容
        return sb.toString();
    }
}
