/*
 * Mutable list of InventoryUpdateBeanItem entries with one removal-by-position helper.
 */
package com.wt.order.inventory.bean

class InventoryUpdateBean : ArrayList<InventoryUpdateBeanItem>(){
    /**
     * Returns the removed item; like removeAt, it throws on an out-of-range index.
     */
    public fun remove_2(index: Int): InventoryUpdateBeanItem {
        return removeAt(index)
    }
}
