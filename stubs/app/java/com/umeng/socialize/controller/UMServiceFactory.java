// Stand-in for the umeng social SDK (com.umeng.socialize): hands out the share service.
package com.umeng.socialize.controller;

public class UMServiceFactory {
    private static UMSocialService service;

    /**
     * The descriptor is ignored and every caller shares one service, whereas the SDK keeps
     * services by descriptor.
     */
    public static synchronized UMSocialService getUMSocialService(String descriptor) {
        if (service == null) {
            service = new UMSocialService();
        }
        return service;
    }
}
