/*
 * A mutable menu entry with a title, a default flag and an id, built either empty or with all
 * three values.
 */
package com.wt.base_library.bean

class MenuBean {
    var title: String = ""
    var isdefalue: Boolean = false
    var id: Int = 0

    constructor()

    constructor(title: String, isdefalue: Boolean, id: Int) {
        this.title = title
        this.isdefalue = isdefalue
        this.id = id
    }
}
