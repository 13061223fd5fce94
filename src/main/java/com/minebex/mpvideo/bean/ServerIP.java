/*
 * One serverip list entry; a null IP means the default server.
 */
package com.minebex.mpvideo.bean;

public class ServerIP {
    public String IPName;
    public String IP;
}
