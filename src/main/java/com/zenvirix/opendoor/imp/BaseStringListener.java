/*
 * Contract for items that expose a display name and an identifier, both as strings.
 */
package com.zenvirix.opendoor.imp;

/**
 * 基础字符串接口
 * 
 */
public interface BaseStringListener {
	public String getName();

	public String getId();
}
