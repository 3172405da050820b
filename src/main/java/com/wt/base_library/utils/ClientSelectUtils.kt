/*
 * Opens the client list screen for a result, passing the title, type and URL in a parcelable bean
 * and the nearby-only choice as a flag.
 */
package com.wt.base_library.utils

import android.app.Activity
import com.alibaba.android.arouter.launcher.ARouter
import com.wt.base_library.bean.ClientManagerBean

class ClientSelectUtils {
	companion object{
		/**
		 * 选择客户
		 *
		 * @param location true只看附近
		 */
		@JvmOverloads
		fun toClientSelect(activity: Activity, type: Int, url: String, requestCode: Int, location: Boolean=false) {
			val clientManagerBean = ClientManagerBean("选择客户", type, url)
			// The result comes back to activity under requestCode.
			ARouter.getInstance().build("/client/ClientListActivity")
				.withInt("flag", 1)
				.withBoolean("location",location)//只看定位位置客户
				.withParcelable("clientManagerBean", clientManagerBean)
				.navigation(activity, requestCode)

		}
	}
}
