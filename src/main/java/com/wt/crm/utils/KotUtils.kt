/*
 * Turns the client list's filter choices into short title text. getListStr takes the first chosen
 * entry of each filter group, and getDataStr takes the date values that are filled in.
 */
package com.wt.crm.utils

import android.text.TextUtils
import android.util.Log
import com.wt.crm.client.beans.ClientSelectBean
import com.wt.crm.client.beans.DataSelectBean

/**
 * Titles of the client list's filter menus (the CRM module's copy of the app's KotUtils).
 */
class KotUtils {
    companion object {
        /**
         * The names of the chosen entries, one per group that has one, joined with "-"
         * (e.g. "潜在客户-电话营销"); "" when nothing is chosen.
         */
        fun getListStr(mutableList: MutableList<ClientSelectBean>): String {
            Log.e("ssss", "-getListStr(KotUtils.kt)>>$mutableList")
            // Groups with nothing chosen are dropped first, so reduce never runs on an empty list.
            // Only selectBeans[0] counts: a group with several chosen entries shows its first.
            return mutableList.filter { it.selectBeans.size > 0 }.let {
                if (it.isNotEmpty()) it.map { bean ->
                    "" + bean.selectBeans[0].name
                }.reduce { acc, s -> "$acc-$s" }
                else ""
            }
        }

        /**
         * The values of the date filters that have one, joined with two spaces.
         */
        fun getDataStr(mutableList: MutableList<DataSelectBean>): String {
            // Null and empty values are skipped; values "a" and "b" give "a  b".
            val values = mutableList.filter { !TextUtils.isEmpty(it.value) }.map { it.value }
            // The empty check is needed because reduce throws on an empty list.
            return if (values.isEmpty()) "" else values.reduce { s, s2 -> "$s  $s2" }
        }
    }
}
