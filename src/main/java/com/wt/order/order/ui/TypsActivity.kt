/*
 * Hosts a two-tab category picker. A ViewPager holds an all-categories fragment (mode "0") and a
 * common-categories fragment (mode "1"), linked to a TabLayout. The back arrow does not finish the
 * activity directly: it posts "goods_type" on EventBus, and the resumed fragment either moves up
 * one level or closes the screen. A result reaches the caller in one of two ways. A fragment can
 * set RESULT_OK with a "data" extra and finish, or the search popup's confirm callback can do the
 * same with its chosen item.
 */
package com.wt.order.order.ui

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.blankj.utilcode.util.BarUtils
import com.google.android.material.tabs.TabLayout
import com.wt.base_library.base.BasActivity
import com.wt.order.R
import com.wt.order.view.TypeSearchPop

import org.greenrobot.eventbus.EventBus

/**
 * 商品类目
 */
class TypsActivity : BasActivity() {
    /**
     * Assigned in initPop, which runs after the toolbar listener is set. It is only read when the
     * search icon is tapped.
     */
    lateinit var goodsTypeSearchPop: TypeSearchPop

    override fun initLayout(): Int {
        return R.layout.activity_typs
    }

    override fun initView() {
        initToolBar("商品类目", R.drawable.ic_white_search, object : View.OnClickListener {
            override fun onClick(v: View?) {
                goodsTypeSearchPop.showPopupWindow(0, BarUtils.getStatusBarHeight())
            }
        })
        // Only the fragment whose isResumed is true acts on this event.
        iv_head_back.setOnClickListener {
            EventBus.getDefault().post("goods_type")
        }
        initPop()
        var list: MutableList<AllGoodsTypeFragment> = mutableListOf()
        list.clear()
        // The order matters: position 0 takes the title "所有类目" and position 1 takes "常用类目" in
        // VpAdapter.
        list.add(AllGoodsTypeFragment.newInstance("0", ""))
        list.add(AllGoodsTypeFragment.newInstance("1", ""))
        val vp_goodstype = findViewById<ViewPager>(R.id.vp_goodstype)
        vp_goodstype.adapter = VpAdapter(supportFragmentManager, list)
        val etab_goodstype = findViewById<TabLayout>(R.id.etab_goodstype)
        etab_goodstype.setupWithViewPager(vp_goodstype)
    }

    private fun initPop() {
        goodsTypeSearchPop = TypeSearchPop(this, onConfirmListener = {
            var intent = Intent()
            intent.putExtra("data", it as Parcelable)
            setResult(Activity.RESULT_OK, intent)
            finish()
        })
    }

    override fun initData() {

    }

    class VpAdapter(fm: FragmentManager, var fragments: MutableList<AllGoodsTypeFragment>) :
            FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        var mlist: MutableList<String> = mutableListOf()

        /**
         * There are exactly two titles and getPageTitle indexes them by position, so the fragment
         * list must not grow beyond two.
         */
        init {
            mlist.add("所有类目")
            mlist.add("常用类目")
        }

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }

        override fun getPageTitle(position: Int): CharSequence {
            return mlist[position]
        }
    }
}
