/*
 * Menu item with title, isdefalue flag and id, which the secondary constructor sets together.
 */
package com.sq.erp.beans

class MenuBean() {
    var title:String=""
    var isdefalue=false
    var id=0


    constructor(title: String, isdefalue: Boolean,id:Int) : this() {
        this.title = title
        this.isdefalue = isdefalue
        this.id = id
    }

}
