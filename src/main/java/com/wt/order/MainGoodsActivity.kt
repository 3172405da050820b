/*
 * Acts as a launcher screen: each tappable view in activity_module opens a goods screen or route,
 * and one opens a video picker whose result is uploaded. initView wires the click handlers and
 * installs a new shared StatisticViewModel. initData starts a login through BaseLoginUtils. A
 * picked video comes back through onActivityResult, where the path of its first item is uploaded
 * and the returned value is logged.
 */
package com.wt.order

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.TextView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.wt.base_library.BaseApplication
import com.wt.base_library.StatisticViewModel
import com.wt.base_library.base.BasActivity
import com.wt.base_library.listener.OnConfirmListener
import com.wt.base_library.ui.BaseGoodsTypeActivity
import com.wt.base_library.utils.BaseLoginUtils
import com.wt.base_library.utils.MyUtils
import com.wt.base_library.utils.PictureUtils
import com.wt.base_library.utils.UploadUtils
import com.wt.order.order.ui.GoodsManagerActivity
import com.wt.order.order.ui.NewGoodsActivity

class MainGoodsActivity : BasActivity() {
    override fun initLayout(): Int {
        return R.layout.activity_module
    }
    override fun initView() {
        // Each run of initView replaces BaseApplication.vm with a new StatisticViewModel, dropping
        // any state held by the earlier one.
        BaseApplication.vm = StatisticViewModel();
        // The !! makes a view id missing from the layout fail at once with a NullPointerException.
        findViewById<TextView>(R.id.newgoods)!!.setOnClickListener(View.OnClickListener { view: View? ->
            startActivity(
                Intent(
                    this,
                    NewGoodsActivity::class.java
                )
            )
        })
        findViewById<TextView>(R.id.goods_manager)!!.setOnClickListener(View.OnClickListener { view: View? ->
            startActivity(Intent(this, GoodsManagerActivity::class.java))
        })
        // Navigation goes by route string through MyUtils.goTo, so this file references no class
        // of the target screen.
        findViewById<TextView>(R.id.goodscar_manager)!!.setOnClickListener(View.OnClickListener { view: View? ->
            MyUtils.goTo("/car/CarSaleManageActivity");
        })
        findViewById<TextView>(R.id.goodstype_pop)!!.setOnClickListener(View.OnClickListener { view: View? ->
            startActivity(BaseGoodsTypeActivity::class.java)
        })
        // Opens the picker; the chosen video comes back through onActivityResult below.
        findViewById<TextView>(R.id.video).setOnClickListener(View.OnClickListener { view: View? ->
            PictureUtils.selectVideo(this, 1, false)
        })
    }

    override fun initData() {
        BaseLoginUtils.login(this);
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 166 is the request code used by the video picker (PictureUtils.selectVideo)
        if (resultCode == RESULT_OK && requestCode == 166) {
            val list: List<LocalMedia> = PictureSelector.obtainMultipleResult(data)
            // Only the first picked item is uploaded, and the code relies on the list holding at
            // least one entry.
            val s: String = list.get(0).path;
            UploadUtils.uploadVideo(this, s, object : OnConfirmListener<String> {
                override fun onConfirm(t: String?) {
                    // The uploaded video's returned value is only logged, joined to a fixed host
                    // prefix; nothing else here uses it.
                    Log.e("aaaa", "onActivityResult(MainGoodsActivity.kt:54)-->>http://img.demo-erp.example/${t}" );
                }
            });
        }
    }
}
