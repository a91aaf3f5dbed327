/*
 * Id and display name of an entry listed by ShowPopupWindow.
 */
package com.zenvirix.opendoor.base.navigation;

public interface ShowPopupWindowImp {
	String getId();
	String getName();
}
