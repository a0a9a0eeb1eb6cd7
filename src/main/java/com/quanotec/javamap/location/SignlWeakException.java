package com.quanotec.javamap.location;

/**
 * 定位时，信号弱异常
 */
public class SignlWeakException extends Exception {

}
