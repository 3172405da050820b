/*
 * Names a list of ShopGoodsUpdateBeanItem entries, adding nothing to the ArrayList it extends.
 */
package com.wt.order.inventory.bean

import java.util.ArrayList

class ShopGoodsUpdateBean : ArrayList<ShopGoodsUpdateBeanItem>()
