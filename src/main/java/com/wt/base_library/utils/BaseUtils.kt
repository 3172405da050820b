/*
 * Converts an object to another class with a JSON round trip through Gson.
 */
package com.wt.base_library.utils

import com.google.gson.Gson

class BaseUtils {
	companion object{
		/**
		 * gson 转换对象
		 */
		fun<T> gsonTrans(oldbean:Any,newBean:Class<T>):T{
			val gson = Gson()
			return gson.fromJson(gson.toJson(oldbean), newBean)

		}
	}
}
