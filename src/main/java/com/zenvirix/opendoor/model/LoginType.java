/*
 * Enumerates the three third-party login providers the app distinguishes between.
 */
package com.zenvirix.opendoor.model;

/**
 * 
 *第三方登录的类型
 */
public enum LoginType {

	QQ , Wechat ,Sina
	
	
}
