package com.sq.erp.beans;

import java.util.List;

public class ContactListBean {

    private List<ContactBean> result;

    /**
     * Throws NullPointerException if result was never set. The list is reordered on every call. A
     * repeat call leaves it unchanged, because the type-1 contact is already at index 0.
     */
    public List<ContactBean> getResult() {
        if (result.size() != 0) {
            // move the first contact of type 1 to the front and mark it checked
            for (ContactBean contactBean : result) {
                if (contactBean.getType() == 1) {
                    // Removing inside the for-each only works because break follows right away.
                    // Without it, the iterator's next step throws ConcurrentModificationException.
                    // The list must also support remove and add.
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
