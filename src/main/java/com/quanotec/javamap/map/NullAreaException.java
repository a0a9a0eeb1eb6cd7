/*
 * Checked exception thrown when a map is used before its area is set.
 */
package com.quanotec.javamap.map;

/**
 * 若此Exception發生表示地圖的區域資料尚未設定。
 */
public class NullAreaException extends Exception{
  public NullAreaException(){super();}
  public NullAreaException(String msg){super(msg);}
}
