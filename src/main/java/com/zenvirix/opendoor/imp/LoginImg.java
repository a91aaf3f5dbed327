/*
 * Login outcome callbacks: success carries a ParmInfo, cancel carries nothing, failure carries a
 * message.
 */
package com.zenvirix.opendoor.imp;

import com.zenvirix.opendoor.model.ParmInfo;

public interface LoginImg {

	public void loginSuccess(ParmInfo model);

	public void loginCancel();

	public void loginFaild(String msg);
}
