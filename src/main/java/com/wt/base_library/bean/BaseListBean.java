/*
 * Generic holder for one list of T items, kept in result.
 */
package com.wt.base_library.bean;

import java.util.List;

public class BaseListBean<T> {
    public List<T> result;


}
