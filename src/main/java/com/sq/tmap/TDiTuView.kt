/*
 * Wraps a bridge-enabled WebView that shows a local map page, so native code and the page's
 * JavaScript can call each other by handler name. Construction inflates the layout, picks map.html
 * or track_map.html from the mapType attribute, configures the WebView and registers the handlers
 * the page calls back into. Messages from the page about touches, search results and markers go to
 * whichever listener is set at that moment. The native-to-page methods each send a data string to
 * the page handler of the same name and pass the page's reply to a Kotlin callback, and
 * destroyWebView ends the view's usable life.
 */
package com.sq.tmap

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.res.TypedArray
import android.graphics.Bitmap
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.webkit.WebView
import android.widget.FrameLayout
import com.sq.erp.R

class TDiTuView : FrameLayout {
    /**
     * Taken from the inflated layout in every constructor, and all bridge traffic goes through it,
     * so it must not be used after destroyWebView.
     */
    private val webView: BridgeWebView
    private var pageLoadListener: PageLoadListener? = null
    private var errorMessage: String? = null
    /**
     * Read each time the page sends a touchCallback message, so setting it later still takes
     * effect; while it is null the message is only logged.
     */
    private var onTouchCallback: OnTouchCallback? = null
    private var onSearchResult: OnSearchResult? = null
    private var onMarkerListener: OnMarkerListener? = null

    /**
     * Used when an attribute set is given, as in XML inflation: it inflates the layout with this
     * view as parent, then applyAttributes loads the page, configures the WebView and registers
     * the handlers.
     */
    constructor(context: Context, attrs: AttributeSet? = null) : super(
            context, attrs, 0
    ) {
        val view = LayoutInflater.from(context).inflate(R.layout.t_di_tu, this, true)
        webView = view.findViewById(R.id.webView)
        applyAttributes(attrs)
    }

    /**
     * Runs the same steps as the two-argument constructor, but passes defStyleAttr on to
     * FrameLayout.
     */
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
            context, attrs, defStyleAttr
    ) {
        val view = LayoutInflater.from(context).inflate(R.layout.t_di_tu, this, true)
        webView = view.findViewById(R.id.webView)
        applyAttributes(attrs)
    }

    /**
     * JavaScript and DOM storage are turned on because the bridge runs in JavaScript; pinch zoom
     * is supported while the on-screen zoom buttons stay hidden.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        val settings = webView.settings
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        // -1 is the value of WebSettings.LOAD_DEFAULT, so resources are cached by normal HTTP
        // caching rules.
        settings.cacheMode = -1
        settings.setSupportZoom(true)
        settings.setBuiltInZoomControls(true)
        settings.setDisplayZoomControls(false)
        // Remote debugging is switched on only when the app is built debuggable; this setting is
        // static, so it applies to every WebView in the process.
        if (0 != (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE)) {
            WebView.setWebContentsDebuggingEnabled(true)
        }
    }

    /**
     * With a null attribute set no page is loaded, yet the WebView is still configured and the
     * handlers are still registered.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun applyAttributes(attrs: AttributeSet?) {
        if (null != attrs) {
            //加这个判断避免空指针
            val ta: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.TDiTu, 0, 0)
            // A mapType of 0, or no mapType at all (default 0), loads map.html; any other value,
            // for example 1, loads track_map.html.
            if (ta.getInt(R.styleable.TDiTu_mapType, 0) == 0) {
                webView.loadUrl("file:///android_asset/map.html")
            } else {
                webView.loadUrl("file:///android_asset/track_map.html")
            }
            // The TypedArray is recycled once the value is read and must not be touched after
            // this.
            ta.recycle()
        }
        setupWebView()
        registerHandler()
    }

    private fun showErrorView(message: String?) {
        errorMessage = message
    }

    fun reload() {
        webView.reload()
    }

    fun setPageLoadListener(listener: PageLoadListener?) {
        pageLoadListener = listener
    }

    fun setOnTouchCallback(listener: OnTouchCallback?) {
        onTouchCallback = listener
    }

    fun setOnSearchResult(listener: OnSearchResult?) {
        onSearchResult = listener
    }

    fun setOnMarkerListener(listener: OnMarkerListener?) {
        onMarkerListener = listener
    }

    /**
     * Exposes obj to the page's JavaScript under interfaceName; the WebView injects it on the next
     * page load, so a page that is already showing sees it only after reload.
     */
    fun addJavascriptInterface(obj: Any, interfaceName: String) {
        webView.addJavascriptInterface(obj, interfaceName)
    }

    /**
     * Tears down in this order: stop any load, turn off JavaScript, drop history and child views,
     * then destroy; after this no other method of this view may be called.
     */
    fun destroyWebView() {
        webView.stopLoading()
        webView.settings.javaScriptEnabled = false
        webView.clearHistory()
        webView.removeAllViews()
        webView.destroy()
    }

    interface PageLoadListener {
        fun onPageStarted(url: String?, favicon: Bitmap?)
        fun onPageFinished(url: String?)
        fun onProgressChanged(progress: Int)
        fun onReceivedError(errorCode: Int, description: String?, failingUrl: String?)
    }

    /**
     * Receives the raw data string that the page sends with touchCallback, unparsed and possibly
     * null.
     */
    interface OnTouchCallback {
        fun onTouchCallback(location: String?)
    }

    interface OnSearchResult {
        fun onSearchResult(location: String?)
    }

    interface OnMarkerListener {
        fun onMarkerListener(id: String?)
    }

    /**
     * Unlike the other constructors, this one does not call applyAttributes, so no page is loaded,
     * the WebView settings stay at their defaults and no bridge handlers are registered.
     */
    constructor(context: Context) : super(context, null) {
        val view = LayoutInflater.from(getContext()).inflate(R.layout.t_di_tu, this, true)
        webView = view.findViewById(R.id.webView)
    }

    /**
     * Runs once per construction, before the page can call in; each handler only logs and forwards
     * data, and none of them calls function, so the page gets no reply to these messages.
     */
    private fun registerHandler() {
        //设置默认返回
        webView.setDefaultHandler(DefaultHandler())

        //设置一个name为HANDLER_DEFAULT的CallbackHandler
        webView.registerHandler(HANDLER_DEFAULT, object : BridgeHandler {
            override fun handler(data: String?, function: CallBackFunction?) {
                log(" callback: $data.")
            }
        })

        //设置一个name为HANDLER_TOUCH_CALLBACK的CallbackHandler
        webView.registerHandler(HANDLER_TOUCH_CALLBACK, object : BridgeHandler {
            override fun handler(data: String?, function: CallBackFunction?) {
                log("touchCallback callback: $data.")
                if (onTouchCallback != null) {
                    onTouchCallback!!.onTouchCallback(data)
                }
            }
        })

        //设置一个name为HANDLER_SEARCH_RESULT的CallbackHandler
        webView.registerHandler(HANDLER_SEARCH_RESULT, object : BridgeHandler {
            override fun handler(data: String?, function: CallBackFunction?) {
                log("searchResult callback: $data.")
                // The listener is looked up when the message arrives, so a null listener drops the
                // search data after logging it.
                if (onSearchResult != null) {
                    onSearchResult!!.onSearchResult(data)
                }
            }
        })

        //设置一个name为HANDLER_SET_ON_MARKER_LISTENER的CallbackHandler
        webView.registerHandler(HANDLER_SET_ON_MARKER_LISTENER, object : BridgeHandler {
            override fun handler(data: String?, function: CallBackFunction?) {
                log("setOnMarkerListener callback: $data.")
                if (onMarkerListener != null) {
                    onMarkerListener!!.onMarkerListener(data)
                }
            }
        })
    }

    /**
     * Sends data unchanged to the page's centerAndZoom handler, and callback runs with the page's
     * reply string when the page answers; every map method below follows this pattern with its own
     * handler name.
     */
    fun centerAndZoom(data: String, callback: (String) -> Unit) {
        log("centerAndZoom: $data")
        webView.callHandler(CALLBACK_CENTER_AND_ZOOM, data, object : CallBackFunction {
            override fun onCallBack(data: String) {
                log("centerAndZoom callHandler $data")
                callback(data)
            }
        })
    }

    fun panTo(data: String, callback: (String) -> Unit) {
        log("panTo: $data")
        webView.callHandler(CALLBACK_PAN_TO, data, object : CallBackFunction {
            override fun onCallBack(data: String) {
                log("panTo callHandler $data")
                callback(data)
            }
        })
    }

    fun setMapDrag(data: String, callback: (String) -> Unit) {
        log("setMapDrag: $data")
        webView.callHandler(CALLBACK_SET_MAP_DRAG, data, object : CallBackFunction {
            override fun onCallBack(data: String) {
                log("setMapDrag callHandler $data")
                callback(data)
            }
        })
    }

    fun setOnDragListener(data: String, callback: (String) -> Unit) {
        log("setOnDragListener: $data")
        webView.callHandler(CALLBACK_SET_ON_DRAG_LISTENER, data, object : CallBackFunction {
            override fun onCallBack(data: String) {
                log("setOnDragListener callHandler $data")
                callback(data)
            }
        })
    }

    fun setZoom(data: String, callback: (String) -> Unit) {
        log("setZoom: $data")
        webView.callHandler(CALLBACK_SET_ZOOM, data, object : CallBackFunction {
            override fun onCallBack(data: String) {
                log("setZoom callHandler $data")
                callback(data)
            }
        })
    }

    fun zoomIn(data: String, callback: (String) -> Unit) {
        log("zoomIn: $data")
        webView.callHandler(CALLBACK_ZOOM_IN, data, object : CallBackFunction {
            override fun onCallBack(data: String) {
                log("zoomIn callHandler $data")
                callback(data)
            }
        })
    }

    fun zoomOut(data: String, callback: (String) -> Unit) {
        log("zoomOut: $data")
        webView.callHandler(CALLBACK_ZOOM_OUT, data, object : CallBackFunction {
            override fun onCallBack(data: String) {
                log("zoomOut callHandler $data")
                callback(data)
            }
        })
    }

    fun clearOverLays(data: String, callback: (String) -> Unit) {
        log("clearOverLays: $data")
        webView.callHandler(CALLBACK_CLEAR_OVER_LAYS, data, object : CallBackFunction {
            override fun onCallBack(data: String) {
                log("clearOverLays callHandler $data")
                callback(data)
            }
        })
    }

    /**
     * Returns at once, and the geocoder answer reaches callback later when the page replies, so
     * code that follows this call cannot use the answer yet.
     */
    fun geocoder(data: String, callback: (String) -> Unit) {
        log("geocoder: $data")
        webView.callHandler(CALLBACK_GEOCODER, data, object : CallBackFunction {
            override fun onCallBack(data: String) {
                log("geocoder callHandler $data")
                callback(data)
            }
        })
    }

    fun addMarker(data: String, callback: (String) -> Unit) {
        log("addMarker: $data")
        webView.callHandler(CALLBACK_ADD_MARKER, data, object : CallBackFunction {
            override fun onCallBack(data: String) {
                log("addMarker callHandler $data")
                callback(data)
            }
        })
    }

    /**
     * The reply to this call comes back through callback, while results that the page pushes by
     * itself arrive instead through the searchResult handler and onSearchResult.
     */
    fun search(data: String, callback: (String) -> Unit) {
        log("search: $data")
        webView.callHandler(CALLBACK_SEARCH, data, object : CallBackFunction {
            override fun onCallBack(data: String) {
                log("search callHandler $data")
                callback(data)
            }
        })
    }

    fun addMultiMarkers(data: String, callback: (String) -> Unit) {
        log("addMultiMarkers: $data")
        webView.callHandler(CALLBACK_ADD_MULTI_MARKER, data, object : CallBackFunction {
            override fun onCallBack(data: String) {
                log("addMultiMarkers callHandler $data")
                callback(data)
            }
        })
    }

    fun addTrajectories(data: String, callback: (String) -> Unit) {
        log("addTrajectories: $data")
        webView.callHandler(CALLBACK_ADD_TRAJECTORIES, data, object : CallBackFunction {
            override fun onCallBack(data: String) {
                log("addTrajectories callHandler $data")
                callback(data)
            }
        })
    }

    /**
     * Every bridge message goes out at error level under one fixed tag, with the data strings
     * written in full.
     */
    private fun log(msg: String, tag: String = "chromium") {
        Log.e(tag, msg)
    }

    /**
     * These names must match the handler names used by the HTML pages, because a rename on one
     * side alone breaks that call or callback without any error on the other side.
     */
    companion object {
        //默认Handler名
        const val HANDLER_DEFAULT = ""

        //底图点击回调Handler名
        const val HANDLER_TOUCH_CALLBACK = "touchCallback"

        //搜索结果回调Handler名
        const val HANDLER_SEARCH_RESULT = "searchResult"

        //设置setOnMarkerListener回调Handler名
        const val HANDLER_SET_ON_MARKER_LISTENER = "setOnMarkerListener"

        //设置中心点和地图级别回调Handler名
        const val CALLBACK_CENTER_AND_ZOOM = "centerAndZoom"

        //平移地图回调Handler名
        const val CALLBACK_PAN_TO = "panTo"

        //设置地图拖拽回调Handler名
        const val CALLBACK_SET_MAP_DRAG = "setMapDrag"

        //设置拖拽监听回调Handler名
        const val CALLBACK_SET_ON_DRAG_LISTENER = "setOnDragListener"

        //设置level级别回调Handler名
        const val CALLBACK_SET_ZOOM = "setZoom"

        //放大一级回调Handler名
        const val CALLBACK_ZOOM_IN = "zoomIn"

        //缩小一级回调Handler名
        const val CALLBACK_ZOOM_OUT = "zoomOut"

        //清除所有覆盖物回调Handler名
        const val CALLBACK_CLEAR_OVER_LAYS = "clearOverLays"

        //逆地址解析获取地址信息回调Handler名
        const val CALLBACK_GEOCODER = "geocoder"

        //添加点标记回调Handler名
        const val CALLBACK_ADD_MARKER = "addMarker"

        //搜索回调Handler名
        const val CALLBACK_SEARCH = "search"

        //添加多个点标记回调Handler名
        const val CALLBACK_ADD_MULTI_MARKER = "addMultiMarkers"

        //添加轨迹点标记回调Handler名
        const val CALLBACK_ADD_TRAJECTORIES = "addTrajectories"
    }
}
