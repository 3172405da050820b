/*
 * Builds one-line summaries from selection lists. getListStr joins the first selected name of each
 * client entry with "-", and getDataStr joins the non-empty values with two spaces. Both return ""
 * when nothing qualifies.
 */
package com.sq.erp.utils

import android.text.TextUtils
import android.util.Log
import com.sq.erp.beans.ClientSelectBean
import com.sq.erp.beans.DataSelectBean

class KotUtils{
    companion object{
        public fun getListStr(mutableList: MutableList<ClientSelectBean>):String{

            Log.e("ssss", "-getListStr(KotUtils.kt:13)>>${mutableList.toString()}")

            return mutableList.filter { it.selectBeans.size > 0 }.apply {
                Log.e("ssss", "-getListStr(KotUtils.kt:20)>>${this.toString()}")
            }.let {
                // The size check keeps reduce from throwing on an empty list; for example, entries
                // whose first names are "x", none and "y" give "x-y".
                if (it.size > 0) it.map {
                    "" + it.selectBeans[0].name
                }.reduce { acc, s -> acc + "-" + s }
                else ""
            }.apply {
                Log.e("ssss", "-getListStr(KotUtils.kt:28)>>${this}")
            }
        }

        public fun getDataStr(mutableList: MutableList<DataSelectBean>): String {
            var string = ""
            // isEmpty also drops null values; for example, "a", "" and "b" become "a  b".
            mutableList.filter {
                !TextUtils.isEmpty(it.value)
            }.let {
                if (it.size == 0) {
                    string
                } else {
                    it.map {
                        it.value
                    }.reduce { s, s2 ->
                        s + "  " + s2
                    }
                }?.let {
                    string + it
                }?.also {
                    string = it
                }
            }
            return string
        }

    }

}
