package com.sq.crm

import com.alibaba.fastjson.JSONObject

/**
 * One result for the host: code 0 with its data on success, another code with a message on
 * failure (1 unless the caller names one). toString gives it as JSON.
 */
class InvokeResult(val code: Int, val msg: String, val data: Any?) {
    companion object {
        fun buildSuccessRes(data: Any?) = InvokeResult(0, "success", data)

        fun buildFailRes(msg: String) = buildFailRes(1, msg)

        fun buildFailRes(code: Int, msg: String) = InvokeResult(code, msg, null)
    }

    override fun toString(): String {
        val json = JSONObject()
        json["code"] = code
        json["msg"] = msg
        json["data"] = data
        return json.toJSONString()
    }
}
