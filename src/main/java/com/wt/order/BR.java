/*
 * Declares one static int constant, _all, with value 0.
 */
package com.wt.order;

public class BR {
  public static final int _all = 0;
}
