/*
 * Holds manufacturer name strings in the exact spellings that PushUtils switches on; a brand has
 * several case variants because matching is exact, so any unlisted spelling falls to the default
 * push branch.
 */
package com.sq.erp.push;

public class ManufactorList {
//小米
    public static final String XIAOMI = "Xiaomi";
    public static final String XIAOMI2 = "xiaomi";
//    荣耀
    public static final String HONOR = "HONOR";
    public static final String HONOR2 = "honor";
    public static final String HONOR3 = "Honor";
//    华为
    public static final String HUAWEI = "HUAWEI";
    public static final String HUAWEI2 = "huawei";

    public static final String VIVO = "vivo";
    public static final String REDMI = "REDMI";
    public static final String REDMI2 = "Redmi";
    public static final String REDMI3 = "redmi";
    public static final String OPPO = "oppo";
    public static final String MEIZU = "MEIZU";

}
