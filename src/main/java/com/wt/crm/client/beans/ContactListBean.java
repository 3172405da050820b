/*
 * Wraps a contact list. On each read, getResult moves the first contact of type 1 to the front and
 * marks it checked.
 */
package com.wt.crm.client.beans;

import com.wt.base_library.bean.ContactBean;

import java.util.List;

public class ContactListBean {

    private List<ContactBean> result;

    public List<ContactBean> getResult() {
        if (result.size() != 0) {
            for (ContactBean contactBean : result) {
                if (contactBean.getType() == 1) {// 决策人也是负责人
                    // Changes the list during the loop, which the immediate break keeps legal. For
                    // example, [A, B(type 1), C] becomes [B, A, C], and a repeat call leaves that
                    // order unchanged.
                    result.remove(contactBean);
                    contactBean.setChecked(true);
                    result.add(0, contactBean);
                    break;
                }
            }
        }
        return result;
    }

    public void setResult(List<ContactBean> result) {
        this.result = result;
    }
}
