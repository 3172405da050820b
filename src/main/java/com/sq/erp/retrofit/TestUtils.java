/*
 * Declares TestUtils, whose single test method has an empty body and does nothing.
 */
package com.sq.erp.retrofit;

public class TestUtils {

    public void test(){
    }
}
