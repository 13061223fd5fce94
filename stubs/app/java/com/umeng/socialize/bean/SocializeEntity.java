// Stand-in for the umeng social SDK (com.umeng.socialize): the content of one share.
package com.umeng.socialize.bean;

public class SocializeEntity {
    public String shareContent;
}
