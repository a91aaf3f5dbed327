// Stand-in for the QQ SDK's QQToken: the session of a QQ sign-in (never made here).
package com.tencent.connect.auth;

public class QQToken {
}
