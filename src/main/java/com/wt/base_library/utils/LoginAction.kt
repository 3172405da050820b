/*
 * Serves as a login callback: it stores the city-file token, the user token, the user info and the
 * user name in the default MMKV store. It then starts the city-file download and the
 * permission-tree request.
 */
package com.wt.base_library.utils

import com.tencent.mmkv.MMKV
import com.wt.base_library.bean.LoginBean

internal object LoginAction : (LoginBean) -> Unit {
    override fun invoke(bean: LoginBean) {
        val mmkv = MMKV.defaultMMKV()
        mmkv.encode("QINIUTOKEN", bean.cityFile.qiniutoken)
        mmkv.encode("token", bean.userInfo.token)
        mmkv.encode("USER_INFO", bean.userInfo)
        mmkv.encode("USERNAME",bean.userInfo.cust_name)
        Thread(Runnable {
            BaseLoginUtils.download(bean.cityFile)
        }).start()
        BaseLoginUtils.getpermissiontree()
    }
}
