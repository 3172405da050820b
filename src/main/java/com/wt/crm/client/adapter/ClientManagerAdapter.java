/*
 * Binds client-manager tiles in a draggable list, each showing an image, a name and a count, and
 * shakes every row while shake mode is on.
 */
package com.wt.crm.client.adapter;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wt.base_library.bean.ClientManagerBean;
import com.wt.crm.R;
import com.wt.crm.utils.AnimatorUtils;

import java.util.List;

public class ClientManagerAdapter extends BaseItemDraggableAdapter<ClientManagerBean, BaseViewHolder> {
    boolean isShake=false;
    public ClientManagerAdapter(List<ClientManagerBean> data) {
        super(R.layout.crm_item_client_manager, data);
    }
    public boolean isShake() {
        return isShake;
    }
    /**
     * Does not refresh rows, so the caller must notify the adapter for convert to start or stop
     * the shake.
     */
    public void setShake(boolean shake) {
        isShake = shake;
    }

    @Override
    protected void convert(BaseViewHolder helper, ClientManagerBean item) {
        helper.setImageResource(R.id.iv_bottom, item.getImgBottom());
        helper.setText(R.id.tv_name, item.getName());
        // Appending an empty string turns the count into text, because an int passed to setText is
        // taken as a string resource id.
        helper.setText(R.id.tv_count, item.getCount() + "");
        if (isShake){
            AnimatorUtils.Companion.setShake(helper.itemView);
        } else {
            AnimatorUtils.Companion.stopShake(helper.itemView);
        }
    }
}
