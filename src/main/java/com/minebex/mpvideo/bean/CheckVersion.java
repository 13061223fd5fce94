/*
 * Version reply fields: version, download URL and description; Serializable.
 */
package com.minebex.mpvideo.bean;

import java.io.Serializable;

public class CheckVersion implements Serializable {
    public String AppVer;
    public String AppUrl;
    public String AppDesc;
}
