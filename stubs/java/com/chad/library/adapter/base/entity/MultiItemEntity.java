// Stand-in for BaseRecyclerViewAdapterHelper 2.x, written for this project because the real
// library can't be had from the served repositories.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
