/*
 * Holds one result string, which is read and written through the user_sn-named accessors.
 */
package com.wt.crm.client.beans;

public class ClientNumBean {

	private String result;

	public String getUser_sn() {
		return result;
	}

	public void setUser_sn(String result) {
		this.result = result;
	}
}
