// Stand-in for the Getui SDK's Request: a request to send over the push connection.
package com.igexin.base.kernel.net;

public class Request {
}
