/*
 * Plan list screen that stacks two PlanFragment instances in one container. Mode "1" shows the
 * current user's plans and mode "2" shows all plans. A title popup picks which fragment is shown,
 * and the title text and arrow icon follow the popup's state. The add button opens
 * VisitPlanActivity and the back icon closes the screen.
 */
package com.wt.crm.visit.ui

import com.alibaba.android.arouter.facade.annotation.Route

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.FragmentUtils
import com.wt.base_library.base.BasActivity
import com.wt.base_library.listener.OnConfirmListener
import com.wt.crm.R
import com.wt.crm.views.PlanTitlePop
import razerdp.basepopup.BasePopupWindow

/**
 * 计划列表页
 */
@Route(path = "/crm/PlanListActivity")
class PlanListActivity : BasActivity() {
    lateinit var planTitlePop: PlanTitlePop
    /**
     * Index 0 holds the mode "1" fragment and index 1 the mode "2" fragment, filled in initData.
     * The popup handler relies on that order.
     */
    var fragments: MutableList<Fragment> = mutableListOf()
    override fun initLayout(): Int {
        showhead = false
        return R.layout.activity_plan_list
    }

    override fun initView() {
        initPop()
        initClick()
    }

    private fun initClick() {
        findViewById<LinearLayout>(R.id.ll_planlist).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Opens the popup anchored to the header and flips the arrow up; the dismiss
                // listener set in initPop flips it back.
                planTitlePop.showPopupWindow(findViewById<RelativeLayout>(R.id.rl_head))
                findViewById<ImageView>(R.id.iv_planlist_title).setImageResource(R.drawable.picture_icon_arrow_up)

            }
        })
        findViewById<TextView>(R.id.tv_addplan).setOnClickListener {
            startActivity(
                Intent(
                    this@PlanListActivity,
                    VisitPlanActivity::class.java
                )
            )
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()

        }
    }

    private fun initPop() {
        planTitlePop = PlanTitlePop(this, object : OnConfirmListener<Int> {
            override fun onConfirm(index: Int?) {
                // Index 0 shows the mode "1" fragment and hides the other. Any other index shows
                // the mode "2" fragment and updates the title text to match.
                if (index!=0){
                    findViewById<TextView>(R.id.tv_planlist_title).text="全部计划"
                    FragmentUtils.showHide(fragments[1], fragments[0])
                }else{
                    findViewById<TextView>(R.id.tv_planlist_title).text="我负责的计划"
                    FragmentUtils.showHide(fragments[0], fragments[1])
                }
            }
        })
        planTitlePop.setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
            override fun onDismiss() {
                findViewById<ImageView>(R.id.iv_planlist_title).setImageResource(R.drawable.picture_icon_arrow_down)
            }
        })
    }

    override fun initData() {
        var planFragment: PlanFragment = PlanFragment.newInstance("1", "")
        var planFragmentMeange: PlanFragment = PlanFragment.newInstance("2", "")
        fragments.add(planFragment)
        fragments.add(planFragmentMeange)
        // Both fragments go into the same container: index 1 is added first, then index 0.
        FragmentUtils.add(supportFragmentManager, fragments[1], R.id.fl_contain)
        FragmentUtils.add(supportFragmentManager, fragments[0], R.id.fl_contain)
    }
}
