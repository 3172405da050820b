/*
 * Pairs a list of goods applications with a total count, defaulting to empty and zero.
 */
package com.wt.crm.client.beans

data class ClientGoodsApplyBean(var result:List<ClientGoodsApplyResult>? = emptyList(),
                                var total : Int? = 0)
