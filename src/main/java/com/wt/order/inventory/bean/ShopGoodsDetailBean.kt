/*
 * Wraps one ShopGoodsDetailBeanList in a nullable property that defaults to a new instance.
 */
package com.wt.order.inventory.bean

data class ShopGoodsDetailBean(
    var list: ShopGoodsDetailBeanList? = ShopGoodsDetailBeanList()
)
