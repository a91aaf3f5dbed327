// Stand-in for the Getui SDK's Packet: data read from the push connection.
package com.igexin.base.kernel.net.socket.client;

public class Packet {
}
