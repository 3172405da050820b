/*
 * A mutable tree node for client filter choices; a group nests its choices as further nodes in
 * selectBeans.
 */
package com.sq.erp.beans

/**
 * One choice of a client filter, or a group of them: a group has a title and its choices in
 * selectBeans; a choice has an id, a name (value is what is sent) and whether it is chosen.
 */
class ClientSelectBean {
    var id: Int = 0
    var name: String = ""
    var value: String = ""
    var title: String = ""
    var isChoose: Boolean = false
    var selectBeans: ArrayList<ClientSelectBean> = ArrayList()

    /**
     * Leaves out id, value and isChoose, and nested beans print recursively.
     */
    override fun toString(): String {
        return "ClientSelectBean(title='$title', name='$name', selectBeans=$selectBeans)"
    }
}
