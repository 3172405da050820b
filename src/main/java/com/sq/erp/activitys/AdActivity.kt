/*
 * Full-screen splash ad screen. It builds an image URL from the pic_url extra plus a suffix chosen
 * by screen aspect ratio and loads that image with Glide. If the load fails, it moves on at once.
 * If the load succeeds, a skip label counts down and moves on at the end or when tapped. Moving on
 * opens MainActivity, forwarding the extras extra, when a stored user token exists, and
 * LoginActivity otherwise, then finishes this screen.
 */
package com.sq.erp.activitys

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.noober.background.BackgroundLibrary
import com.sq.erp.MainActivity
import com.sq.erp.MyApplication
import com.sq.erp.R
import com.sq.erp.login.activity.LoginActivity

class AdActivity : AppCompatActivity() {

    /**
     * Owned by the activity so that onDestroy can drop every countdown tick posted on it.
     */
    private val countdownHandler = android.os.Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features and flags are applied before super.onCreate and setContentView, because
        // a title feature must be requested before content is added.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        BackgroundLibrary.inject(this)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        super.onCreate(savedInstanceState)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.hide()
        }

        setContentView(R.layout.activity_ad)
        val lp = window.attributes


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            lp.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        window.attributes = lp
        var decorView = window.decorView
        // Adds immersive-sticky, full-screen layout, hidden status bar and hidden navigation flags
        // onto the decor view's current visibility.
        var systemUiVisibility = decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        systemUiVisibility = systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        systemUiVisibility = systemUiVisibility or View.SYSTEM_UI_FLAG_FULLSCREEN
        systemUiVisibility = systemUiVisibility or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        decorView.systemUiVisibility = systemUiVisibility

        initAd()
    }

    override fun onDestroy() {
        // Drops any queued countdown tick so that startToActivity cannot run after the screen is
        // destroyed.
        countdownHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    internal fun startToActivity() {
        
        var userInfo=MyApplication.getUserInfo()
        // A null user info and an empty token both lead to the login screen.
        if (!TextUtils.isEmpty(userInfo?.token)) {
            startActivity(Intent(this, MainActivity::class.java).putExtra("extras",intent.getStringExtra("extras")))
        } else {
            startActivity(Intent(this, LoginActivity::class.java))
        }
        finish()

    }


    private fun initAd() {
        // If pic_url is absent, Kotlin string concatenation yields the text null followed by the
        // suffix.
        var picUrl=intent.getStringExtra("pic_url")+scale()
        var ivAd = findViewById<ImageView>(R.id.iv_ad)
        var tvSkip = findViewById<TextView>(R.id.tv_skip)
        loadAdImage(this, picUrl, ivAd)


        // The skip label stays hidden until the image has loaded.
        tvSkip.visibility = View.GONE
    }

    /**
     * Picks a file suffix from the width/height ratio of the device. For example, 1080x1920 gives
     * 0.5625, which is above 0.55, so the suffix is 1242_2208.jpg. 1080x2340 gives about 0.46, so
     * the suffix is 1242_2688.jpg.
     */
    private fun scale(): String {
        val s: Resources = Resources.getSystem()
        val displayMetrics = s.displayMetrics
        val width: Int = displayMetrics.widthPixels
        val height: Int = displayMetrics.heightPixels
        val temp = width.toFloat() / height
        Log.e("AdActivity", "scale: $temp")
        return if (temp > 0.55) {
            "1242_2208.jpg"
        } else {
            "1242_2688.jpg"
        }
    }

    /**
     * Both listener callbacks return false, so Glide still places the loaded drawable or the error
     * drawable into the view.
     */
    fun loadAdImage(context: Context?, imageUrl: String?, imageView: ImageView?) {
        Log.e("AdActivity", "imageUrl: $imageUrl")
        val requestOptions = RequestOptions()
            .placeholder(R.drawable.launch_bg)           // 占位图
            .error(R.drawable.launch_bg)                 // 失败图
            .diskCacheStrategy(DiskCacheStrategy.ALL)    // 缓存策略

        Glide.with(context!!)
            .load(imageUrl)
            .apply(requestOptions)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    // A failed load skips the countdown entirely.
                    startToActivity()
                    return false // false 表示让 Glide 继续处理错误显示 error 图
                }

                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {

                    val tvSkip = findViewById<TextView>(R.id.tv_skip)
                    tvSkip.visibility = View.VISIBLE
                    val handler = countdownHandler


                    // The count lives inside the runnable. Each run shows the current count and
                    // reposts itself after one second. After showing 1, it navigates instead of
                    // reposting, so the label reads 5 down to 1 and navigation happens about four
                    // seconds after the first post.
                    val runnable = object : Runnable {
                        var count = 5
                        override fun run() {
                            tvSkip.text = "跳过(${count}S)"
                            if (count == 1) {
                                startToActivity()
                                return
                            }
                            count--
                            handler.postDelayed(this, 1000)
                        }
                    }
                    handler.post(runnable)

                    // Tapping skip cancels the pending tick before navigating, so startToActivity
                    // runs only once.
                    tvSkip.setOnClickListener {
                        handler.removeCallbacks(runnable)
                        startToActivity()
                    }
                    return false
                }
            })
            .into(imageView!!)
    }
}
