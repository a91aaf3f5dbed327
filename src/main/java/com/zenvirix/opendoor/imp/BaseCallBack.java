/*
 * Single-method callback that hands an untyped result object to its receiver.
 */
package com.zenvirix.opendoor.imp;

/**
 * 基类，用于传递返回参数
 * 
 */
public interface BaseCallBack {

	public void callBack(Object object);
}
