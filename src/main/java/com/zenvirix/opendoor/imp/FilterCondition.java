/*
 * Filter entry contract: a name, an id and a chosen state returned as a string.
 */
package com.zenvirix.opendoor.imp;

public interface FilterCondition {
	public String getName();

	public String getId();

	public String isChoose();
}
