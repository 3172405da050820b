/*
 * An abstract base activity whose onCreate configures the window and orientation, inflates the
 * subclass layout from initLayout(), and either nests it inside a shared header layout with title,
 * right action and search bar, or uses it alone. It then calls initView() and initData() in that
 * order. The showhead, status-bar and rotation flags are read only in onCreate, so they must be
 * set before it runs, for example in a subclass initializer. Each activity is registered with
 * ActivityCollector on create and removed on destroy. Work started through runOnRxjavaThread is
 * kept in a CompositeDisposable that onDestroy disposes.
 */
package com.wt.base_library.base

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.noober.background.BackgroundLibrary
import com.wt.base_library.R
import com.wt.base_library.utils.ActivityCollector

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

abstract class BasSearchActivity : AppCompatActivity() {
    protected val TAG = javaClass.simpleName
    private var isAllowScreenRoate = true
    var showhead = true
    private val mCompositeDisposable = CompositeDisposable() //RXjava管理集合

    lateinit var context: Context
    /**
     * The header views found in onCreate are assigned only when showhead is true; otherwise
     * reading them throws UninitializedPropertyAccessException.
     */
    lateinit var tv_title: TextView
    lateinit var tv_right: TextView
    lateinit var tv_right_set: TextView
    lateinit var rl_close: RelativeLayout
    lateinit var rl_search: RelativeLayout
    lateinit var rl_search_close: RelativeLayout
    lateinit var ll_right: LinearLayout
    lateinit var et_search: EditText
    private var isShowStatusBar=false
    private var isShowTitle=false

    fun setShowTitle(showTitle:Boolean){
        this.isShowTitle=showTitle
    }

    fun setShowStatusBar(showStatusBar:Boolean){
        isShowStatusBar=showStatusBar
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        supportActionBar?.hide()
        val context = this@BasSearchActivity
        // Injected before super.onCreate, so it is in place before any layout of this activity is
        // inflated.
        BackgroundLibrary.inject(context)
        super.onCreate(savedInstanceState)
        this.context = context
        
        ActivityUtils.getActivityList().add(this)
        ActivityCollector.addActivity(this)

        // A true value applies FLAG_FULLSCREEN, which hides the status bar.
        if(isShowStatusBar)window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        // Either branch fixes the orientation: false locks landscape, and the default true locks
        // portrait.
        if (!isAllowScreenRoate) {
            //设置成横屏模式---------------------------------
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        } else {
            //设置成竖屏模式---------------------------------
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        // Inflated with a null parent; its root layout params take effect only once it is added to
        // the container or set as the content view.
        val mview = View.inflate(context, initLayout(), null)
        if (showhead) {
            setContentView(R.layout.bas_search_activity)
            val frameLayout = findViewById<FrameLayout>(R.id.fr_bas_container)
            frameLayout.addView(mview)
            rl_close = findViewById(R.id.rl_close)

            tv_title = findViewById(R.id.tv_title)
            ll_right = findViewById(R.id.ll_right)
            tv_right = findViewById(R.id.tv_right)

            rl_search_close = findViewById(R.id.rl_search_close)
            et_search = findViewById(R.id.et_search)
            rl_search = findViewById(R.id.rl_search)

            rl_search_close.setOnClickListener { finish() }
            rl_close.setOnClickListener { finish() }
        } else {
            setContentView(mview)
        }

        // This runs in both branches, so the active content view must contain both ids. A missing
        // id gives null and a NullPointerException when its visibility is set.
        if (intent.getBooleanExtra("search", false)) {
            findViewById<View>(R.id.include_head_search).visibility = View.VISIBLE
            findViewById<View>(R.id.base_include_head_search).visibility = View.GONE
        } else {
            findViewById<View>(R.id.include_head_search).visibility = View.GONE
            findViewById<View>(R.id.base_include_head_search).visibility = View.VISIBLE
        }

        // initView runs first, so views it looks up are ready when initData runs.
        initView()
        initData()

    }

    /**
     * This takes effect only if called before onCreate reads it.
     */
    fun setAllowScreenRoate(allowScreenRoate: Boolean) {
        isAllowScreenRoate = allowScreenRoate
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing stops pending background work, so no onNext reaches a destroyed activity.
        mCompositeDisposable.dispose()
        ActivityCollector.removeActivity(this)
    }

    protected abstract fun initLayout(): Int
    protected abstract fun initView()
    protected abstract fun initData()

    /**
     * This needs showhead to be true, because tv_title and ll_right are assigned only in that
     * branch.
     */
    fun initToolBar(title: String, onClickListener: View.OnClickListener) {
        tv_title!!.text = title
        ll_right!!.setOnClickListener(onClickListener)
    }

    fun toast(string: String) {
        ToastUtils.showShort(string)
    }

    fun startActivity(tClass: Class<*>?) {
        startActivity(Intent(this, tClass))
    }


    fun gone(view: View) {
        view.visibility = View.GONE
    }

    fun show(view: View) {
        view.visibility = View.VISIBLE
    }

    fun invisible(view: View) {
        view.visibility = View.INVISIBLE
    }

    /**
     * Every click is passed straight to onMultiClick, with no throttling.
     */
    abstract inner class OnMultiClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            onMultiClick(v)
        }

        abstract fun onMultiClick(view: View?)
    }

    /**************************************************
     * @Description 防多次快速触发事件
     */
    abstract inner class OnSingleClickListener : View.OnClickListener {
        private var lastClickTime: Long = 0
        private val MIN_CLICK_DELAY_TIME = 1000
        /**
         * lastClickTime starts at 0, so the first click passes. For example, clicks at 5000, 5600
         * and 6000 ms fire, drop (600 < 1000), then fire (1000 >= 1000). A dropped click does not
         * move lastClickTime.
         */
        override fun onClick(view: View) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
                lastClickTime = currentTime
                onSingleClick(view)
            }
        }

        abstract fun onSingleClick(view: View?)
    }

    /**
     * onSubscribe runs on the background thread and emits through the emitter; onNext receives
     * each emitted item on the main thread.
     */
    interface OnRxjavaDoOn<T> {
        fun onSubscribe(emitter: ObservableEmitter<T>?)
        fun onNext(data: T)
    }

    open fun <T> runOnRxjavaThread(rxjavaDoOn: OnRxjavaDoOn<T>) {
        // Each call subscribes on a fresh thread from Schedulers.newThread. Errors are only
        // printed, and completion is ignored.
        val disposable = Observable.create(ObservableOnSubscribe { emitter -> rxjavaDoOn.onSubscribe(emitter) }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ rxjavaDoOn.onNext(it) }, { it.printStackTrace() })
        mCompositeDisposable.add(disposable)
    }
}
