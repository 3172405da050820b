/*
 * Shows a goods detail web page for one CarGoodsResult passed in the launching intent and lets the
 * user pick a quantity before handing the item back to the caller. initView reads the intent
 * extras into the three fields, configures the web view through initWeb, loads the page and
 * registers JavaScript bridge handlers that return user data or close the screen. The bottom
 * button opens SetGoodsNumPop, and its callback marks the item chosen and finishes with result
 * code 1111. onDestroy tears the web view down before the activity goes away.
 */
package com.wt.order.carorder.ui

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.text.TextUtils

import androidx.fragment.app.FragmentActivity

import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import android.webkit.WebSettings
import android.webkit.WebView
import com.wt.base_library.bean.LoginBean
import com.wt.base_library.listener.OnNoBisClickListener
import com.wt.base_library.utils.BaseUrlConst
import com.wt.base_library.utils.LoadingDialogUtils
import com.wt.base_library.utils.PermissionUtils
import com.sq.tmap.BridgeHandler
import com.wt.jsbridge.BridgeWebView
import com.wt.jsbridge.BridgeWebViewClient
import com.sq.tmap.CallBackFunction
import com.wt.order.R
import com.wt.order.carorder.bean.CarGoodsResult
import com.wt.order.view.SetGoodsNumPop

class CarGoodsDetailActivity:FragmentActivity() {
    /**
     * These three fields hold the intent's values (defaults true, 1 and 0) and are later handed
     * unchanged to SetGoodsNumPop.
     */
    var showPrice:Boolean=true
    var chooseType:Int=1
    var nowChooseNum:Int=0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_car_goods_detail)
        initView()
    }

    fun initView(){
        // The "result" extra is required: if it is absent, the !! throws and the screen never
        // opens.
        val result=intent.getParcelableExtra<Parcelable>("result")!! as CarGoodsResult
        showPrice=intent.getBooleanExtra("showPrice",true)
        nowChooseNum=intent.getIntExtra("nowChooseNum",0)
        chooseType=intent.getIntExtra("chooseType",1)
        // Settings are applied before loadUrl so the first page load already has JavaScript and
        // DOM storage enabled.
        initWeb()
        // The page address is the GOODS_DETAIL prefix with goods_id appended directly, with no
        // separator added here.
        findViewById<BridgeWebView>(R.id.bwebview).loadUrl(BaseUrlConst.GOODS_DETAIL+result.goods_id)
        // When the page calls native_userInfo, it gets back the stored user record, with edms_id
        // replaced when an "edms_id" entry exists, plus the permission list.
        findViewById<BridgeWebView>(R.id.bwebview).registerHandler("native_userInfo", object : BridgeHandler{
            override fun handler(s: String?, function: CallBackFunction) {
                var userInfo =
                    MMKV.defaultMMKV().decodeParcelable("USER_INFO", LoginBean.UserInfoBean::class.java)
                val edmsID= MMKV.defaultMMKV().getString("edms_id","")
                if (!TextUtils.isEmpty(edmsID)){
                    // the stored value has the form "key=value"; only the value part is used
                    val edmsIds=edmsID!!.split("=".toRegex())
                    if (edmsIds.size>1){
                        // For "id=42", split gives ["id", "42"] and edms_id becomes "42"; for a
                        // value with no "=", the list has one element and the stored user record
                        // keeps its own edms_id.
                        userInfo.setEdms_id(edmsIds[1])
                    }
                }
                val map= hashMapOf<String,Any>()
                map["userInfo"]=userInfo
                map["permissions"]= PermissionUtils.permissionList
                // The reply is one JSON object with the keys "userInfo" and "permissions".
                function.onCallBack(Gson().toJson(map))
            }
        })
        findViewById<View>(R.id.back).setOnClickListener {
            finish()
        }
        // native_finish and native_back both just close the activity and ignore any data sent by
        // the page.
        findViewById<BridgeWebView>(R.id.bwebview).registerHandler("native_finish", object : BridgeHandler{
            override fun handler(s: String?, function: CallBackFunction?) {
                Log.e(">>", ">>>>>>>>>>>>>>>>>>>>>>>   native_finish " )
                finish()
            }

        })

        findViewById<BridgeWebView>(R.id.bwebview).registerHandler("native_back", object : BridgeHandler{
            override fun handler(s: String?, function: CallBackFunction?) {
                Log.e(">>", ">>>>>>>>>>>>>>>>>>>>>>>   native_back " )
               finish()
            }

        })
        // Each super call runs first so BridgeWebViewClient keeps its own handling, and the
        // loading dialog is shown at page start and hidden when the page finishes.
        findViewById<BridgeWebView>(R.id.bwebview).setWebViewClient(object :BridgeWebViewClient(findViewById<BridgeWebView>(R.id.bwebview)){
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                LoadingDialogUtils.showLoadingDialog(this@CarGoodsDetailActivity)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                LoadingDialogUtils.hide(this@CarGoodsDetailActivity)
            }
        })


        findViewById<TextView>(R.id.tv_btn).setOnClickListener(object :OnNoBisClickListener(){
            override fun onNoBisClick(v: View?) {
                // The trailing lambda is the callback given to the pop; it reuses the same result
                // object taken from the intent.
                SetGoodsNumPop(this@CarGoodsDetailActivity.chooseType,this@CarGoodsDetailActivity.nowChooseNum,this@CarGoodsDetailActivity.showPrice,this@CarGoodsDetailActivity,result,false){
                    result.isChoose = true
                    val intent= Intent()
                    intent.putExtra("carGoodsResult",result as Parcelable)
                    // The caller sees result code 1111, with the updated item stored under
                    // "carGoodsResult".
                    setResult(1111,intent)
                    finish()
                }.show(supportFragmentManager,"pop")
            }

        })
    }
    private fun initWeb() {

        val webSetting = findViewById<BridgeWebView>(R.id.bwebview).settings
        webSetting.javaScriptEnabled = true
        webSetting.domStorageEnabled = true
        findViewById<BridgeWebView>(R.id.bwebview).settings.allowFileAccess = true
        // Remote web debugging is switched on only when the app is built with the debuggable flag.
        WebView.setWebContentsDebuggingEnabled((applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)
        findViewById<BridgeWebView>(R.id.bwebview).settings.cacheMode = WebSettings.LOAD_DEFAULT
        if (Build.VERSION.SDK_INT >= 21) {
            // allow passive mixed content (e.g. images) but block insecure scripts
            findViewById<BridgeWebView>(R.id.bwebview).settings.mixedContentMode = android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
    }

    override fun onDestroy() {
        // The web view is removed from its parent before destroy() so it is no longer attached to
        // the layout when it is torn down.
        val webView: BridgeWebView? = findViewById<BridgeWebView>(R.id.bwebview)
        if (webView != null) {
            val parent = webView.parent
            if (parent != null) {
                (parent as ViewGroup).removeView(webView)
            }
            webView.stopLoading()
            webView.settings.javaScriptEnabled = false
            webView.clearHistory()
            webView.clearCache(true)
            webView.clearView()
            webView.removeAllViews()
            webView.destroy()
        }
        // super.onDestroy runs last, after the web view cleanup has finished.
        super.onDestroy()
    }
}
