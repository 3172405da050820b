/*
 * Declares an empty class with no members or behaviour.
 */
package com.sq.erp.push;

public class NotificationControl {
}
