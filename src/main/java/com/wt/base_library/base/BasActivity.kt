/*
 * Base activity for every screen. In onCreate it applies the window and orientation flags,
 * inflates the subclass layout from initLayout, and either nests it inside the shared header
 * layout or sets it as the whole content; then it calls initView and initData in that order. The
 * header lateinit fields are only assigned when showhead is true, so the toolbar helpers that use
 * them need the header. One Toast held in the companion object is reused by every activity.
 */
package com.wt.base_library.base

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.Group
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.noober.background.BackgroundLibrary
import com.wt.base_library.R
import com.wt.base_library.utils.ActivityCollector
import com.wt.base_library.utils.LoadingDialogUtils

abstract class BasActivity : AppCompatActivity() {
    protected val TAG = this.javaClass.simpleName

    /**
     * These flags, like showhead, are read once in onCreate, so their setters only take effect if
     * called before this class's onCreate runs.
     */
    private var  isShowStatusBar = false
    private  var isShowTitle = false
    /**
     * Default true gives portrait; false forces landscape.
     */
    private var isAllowScreenRoate = true
    protected abstract fun initLayout(): Int
    protected abstract fun initView()
    protected abstract fun initData()
    lateinit var context: Context
    var showhead = true




    fun setShowTitle(showTitle: Boolean) {
        isShowTitle = showTitle
    }
    fun setShowStatusBar(showStatusBar: Boolean) {
        isShowStatusBar = showStatusBar
    }
    fun setAllowScreenRoate(allowScreenRoate: Boolean) {
        isAllowScreenRoate = allowScreenRoate
    }



    lateinit var iv_head_back : ImageView
    lateinit var iv_head_right : ImageView
    lateinit var iv_head_left : ImageView
    lateinit var gphead : Group
    lateinit var tv_head_righttext :TextView
   override fun onCreate(savedInstanceState: Bundle?) {
       // inject runs before super.onCreate so its inflater hook is in place before any layout is
       // inflated.
       supportActionBar?.hide()
       BackgroundLibrary.inject(this)
        super.onCreate(savedInstanceState)
       // Assigned before inflation because View.inflate and showToast both use this context.
       context = this
        ActivityUtils.getActivityList().add(this)
       ActivityCollector.addActivity(this)
       if (isShowStatusBar){
           this.window.setFlags(
               WindowManager.LayoutParams.FLAG_FULLSCREEN,
               WindowManager.LayoutParams.FLAG_FULLSCREEN);
       }
       if (!isAllowScreenRoate){
           // The flag picks between two fixed orientations; no setting leaves rotation free.
           this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
       }else{
           this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
       }
       val viewLayout = initLayout()
       // With a null parent the root's layout attributes are dropped; addView into the FrameLayout
       // then gives it match_parent in both directions.
       val view = View.inflate(this.context, viewLayout, null)
        if (showhead){
            setContentView(R.layout.bas_activity)
            val fl_container = findViewById<FrameLayout>(R.id.fr_bas_container)
            fl_container.addView(view)
            iv_head_right = findViewById(R.id.iv_head_right)
            iv_head_left = findViewById(R.id.iv_head_left)
            iv_head_back = findViewById(R.id.iv_head_back)
            gphead = findViewById(R.id.gp_head)
            tv_head_righttext = findViewById(R.id.tv_head_righttext)
            // The header back icon simply closes this screen.
            iv_head_back.setOnClickListener {
                finish()
            }
        }else{
            setContentView(view)
        }


        // initView runs first so that views are ready when initData fills them.
        initView()
        initData()
    }
        companion object{
            /**
             * Shared across all activities; it is built with the context of the first activity
             * that calls showToast, and later calls only change its text.
             */
            private var toast : Toast? = null
        }
    fun showToast(msg : String){
        try {
            if (toast == null){
                toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT)
            }else{
                toast!!.setText(msg)
            }
            // The text is set on the calling thread, but show is posted to the UI thread.
            runOnUiThread{
                toast!!.show()
            }
        }catch (e : Exception){
            e.printStackTrace()
            // On any exception a new short toast is shown instead of the shared one.
            runOnUiThread {
                Toast.makeText(context,msg,Toast.LENGTH_SHORT).show()
            }
        }
    }

    fun setHeadTransparent(){
        // Looks up the group by id, so it does not need the gphead field.
        val gp = findViewById<Group>(R.id.gp_head)
        gp.visibility = View.GONE
    }
    override fun onDestroy() {
         super.onDestroy()
        ActivityCollector.removeActivity(this)
    }

    /**
     * The title-only variant hides both right-side views.
     */
    fun initToolBar(title : String){
        findViewById<TextView>(R.id.tv_head_title).text = title
        tv_head_righttext.visibility = View.GONE
        iv_head_right.visibility = View.GONE
    }

    fun initToolBar(title: String, righttext: String, onClickListener: View.OnClickListener){
        findViewById<TextView>(R.id.tv_head_title).text = title
        tv_head_righttext.visibility = View.VISIBLE
        iv_head_right.visibility = View.GONE
        tv_head_righttext.text = righttext
        tv_head_righttext.setOnClickListener(onClickListener)
    }
    /**
     * The same listener handles clicks on both the right text and the right image.
     */
    fun initToolBar(title: String,righttext: String,rightImg:Int, onClickListener: View.OnClickListener){
        findViewById<TextView>(R.id.tv_head_title).text = title
        tv_head_righttext.visibility = View.VISIBLE
        tv_head_righttext.text = righttext
        tv_head_righttext.setOnClickListener(onClickListener)
        iv_head_right.visibility = View.VISIBLE
        iv_head_right.setImageResource(rightImg)
        iv_head_right.setOnClickListener(onClickListener)
    }
    fun initToolBar(title: String,rightImg:Int, onClickListener: View.OnClickListener){
        findViewById<TextView>(R.id.tv_head_title).text = title
        tv_head_righttext.visibility = View.GONE
        // The text is hidden, but it still gets the listener.
        tv_head_righttext.setOnClickListener(onClickListener)
        iv_head_right.visibility = View.VISIBLE
        iv_head_right.setImageResource(rightImg)
        iv_head_right.setOnClickListener(onClickListener)
    }
    fun setRightText(text : String){
        tv_head_righttext.text = text
    }
    fun setLeftText(text: String){
        findViewById<TextView>(R.id.tv_left_text).text = text
        findViewById<TextView>(R.id.tv_left_text).visibility = View.VISIBLE
    }
    fun hideLeftText(){
        findViewById<TextView>(R.id.tv_left_text).visibility = View.GONE
    }
    fun toast(string: String){
        ToastUtils.showShort(string)
    }

    fun hideTitle() {
        gphead.visibility = View.GONE
    }

    fun setHeadBg(bg : Int){
        val titleBg = findViewById<TextView>(R.id.tv_head_bg)
        // bg is a drawable resource id.
        titleBg.background = context.resources.getDrawable(bg)
    }

    fun  startActivity(tClass : Class<*>){
        startActivity(Intent(this,tClass))
    }

    fun gone(view: View,isGone : Boolean){
        if (isGone){
            view.visibility  = View.GONE
        }else{
            view.visibility = View.VISIBLE
        }
    }
    fun visiable(view: View){
        view.visibility = View.VISIBLE
    }

    fun showLoad(msg: String) {
        LoadingDialogUtils.showLoadingDialog(this,msg)
    }
    fun hideLoad() {
        LoadingDialogUtils.hide(this)
    }


    /**
     * Drops clicks that come less than 1000 ms after the last accepted one. For example, clicks at
     * t, t+400 and t+1000 fire at t and t+1000 only. Each listener instance keeps its own
     * lastClickTime, and the first click always passes because the stored time starts at 0.
     */
    abstract inner class  OnSingleClickListener: View.OnClickListener{
        // 点击的间隔时间
        private val MIN_CLICK_DELAY_TIME = 1000
        // 最后点击的时间
        private var lastClickTime : Long = 0
        override fun onClick(view: View){
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME){
                lastClickTime = currentTime
                onSingleClick(view)
            }
        }
        abstract fun onSingleClick(view: View)
    }

    /**
     * Forwards every click with no time filter.
     */
    abstract inner class OnMultiClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            onMultiClick(v)
        }
        abstract fun onMultiClick(view: View)
    }
}
