// Stand-in for the Baidu location SDK's LocationClientOption: the stand-in client gives one bd09ll fix whatever
// the settings; only whether the fix carries its address is kept.
package com.baidu.location;

public class LocationClientOption {
    boolean isNeedAddress;

    public void setOpenGps(boolean openGps) {
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }
}
