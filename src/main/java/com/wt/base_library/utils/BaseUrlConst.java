package com.wt.base_library.utils;

/**
 * The backend's addresses. The setting erp.host (a Java system property) names the backend;
 * by default it is the backend replacement on this machine.
 */
public class BaseUrlConst {
    public static final String DOMAIN = System.getProperty("erp.host", "http://127.0.0.1:8089");
    public static final String DOMAIN_NET = DOMAIN + "/";
    /** web端地址 */
    public static final String WEB_URL = DOMAIN + "/web";
}
