// Stand-in for the QQ SDK's UiError: why a QQ request failed (the stand-in SDK never fails, it cancels).
package com.tencent.tauth;

public class UiError {
    public String errorDetail;
}
