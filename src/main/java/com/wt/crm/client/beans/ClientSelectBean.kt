/*
 * Mutable holder whose properties all have defaults. A bean from the no-argument constructor has
 * an empty title and name, id 0, is not chosen, and has an empty list.
 */
package com.wt.crm.client.beans

/**
 * One filter choice of the client lists (a client type, status or source, or a follow-up state)
 * as a tag: name and id, and whether it is chosen. A group of choices is a ClientSelectBean too:
 * its title ("客户类型", "客户状态", "客户来源") and its choices in selectBeans.
 */
class ClientSelectBean() {
    var title: String = ""
    var name: String = ""
    var id: Int = 0
    var isChoose: Boolean = false
    var selectBeans: ArrayList<ClientSelectBean> = ArrayList()

    constructor(name: String?, id: Int) : this() {
        // A null name becomes "", so name is never null for Kotlin callers.
        this.name = name ?: ""
        this.id = id
    }

    override fun toString(): String {
        return "ClientSelectBean(title='$title', name='$name', id=$id, isChoose=$isChoose, selectBeans=$selectBeans)"
    }
}
