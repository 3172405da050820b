/*
 * Wraps one GoodsInfo, which defaults to a fresh instance rather than null.
 */
package com.wt.order.order.bean

data class GoodsUpdateBean(var goodsInfo: GoodsInfo?=GoodsInfo()){

}
