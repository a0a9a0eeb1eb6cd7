package com.quanotec.javamap.location;

/**
 * 获取定位失败异常
 */
public class OutOfServiceException extends Exception {

}
