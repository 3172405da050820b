/*
 * Shows an approval-record list screen whose content depends on the integer "type" passed in the
 * launching intent. initView builds two MyApproveFragment instances, one given that type and one
 * given type 4, and shows the first in approve_content through FragmentSwitchUtil. When type is 2,
 * a selector include is shown, and its radio group swaps between the two fragments. Otherwise a
 * header include is shown instead. The close and back views both finish the activity.
 */
package com.sq.erp.approve.ui

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.noober.background.BackgroundLibrary
import com.sq.erp.R
import com.wt.base_library.utils.FragmentSwitchUtil

class MyApproveActivity : AppCompatActivity() {
     /**
      * Starts at 1 but is always overwritten from the intent in initView before it is read.
      */
     var type = 1
     var menus = mutableListOf("我的申请记录","待我审批记录","全部申请记录")
    /**
     * Index 0 holds the fragment for the intent's type and index 1 the type-4 fragment; the radio
     * listener depends on this order.
     */
    var fragmentlist:MutableList<MyApproveFragment> = ArrayList()
    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate and setContentView so the library's inflation hook is
        // installed before the layout inflates.
        BackgroundLibrary.inject(this)
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        setContentView(R.layout.activity_my_approve)
        initView()
    }

    private fun initView() {
        // Falls back to 0 when the intent carries no "type" extra.
        type = intent.getIntExtra("type",0)
        val fragment1 = MyApproveFragment.newInstance()
        val bundle1 = Bundle()
        bundle1.putInt("type",type)
        fragment1.arguments =bundle1
        fragmentlist.add(fragment1)
        val fragment2 = MyApproveFragment.newInstance()
        val bundle2 = Bundle()
        bundle2.putInt("type",4)
        fragment2.arguments =bundle2
        fragmentlist.add(fragment2)

        // The title is picked by type-1, so types 1, 2 and 3 map to the first, second and third
        // menus entries; for example, type 2 shows the second entry.
        findViewById<TextView>(R.id.tv_title).text = menus[type-1]
        // The switcher's last fragment may be another screen's (Home's); this screen starts afresh.
        FragmentSwitchUtil.setLast(null)
         // Both branches show fragmentlist[0] and differ only in which include is visible;
         // INVISIBLE hides a view but keeps its layout space.
         if (type==2){
             findViewById<View>(R.id.approve_select_include).visibility = View.VISIBLE
             findViewById<View>(R.id.approve_head_include).visibility = View.INVISIBLE
             val transaction1 =supportFragmentManager.beginTransaction()
             FragmentSwitchUtil.change(transaction1,fragmentlist[0],R.id.approve_content)
         }else{
             findViewById<View>(R.id.approve_select_include).visibility = View.INVISIBLE
             findViewById<View>(R.id.approve_head_include).visibility = View.VISIBLE
             val transaction1 =supportFragmentManager.beginTransaction()
             FragmentSwitchUtil.change(transaction1,fragmentlist[0],R.id.approve_content)
         }



        findViewById<RadioGroup>(R.id.rg).setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener{
            override fun onCheckedChanged(radioGroup: RadioGroup?, i: Int) {
                // approve_already shows the type-4 fragment and approve_waitme returns to the
                // intent-type fragment, each with a newly begun transaction.
                when(i){
                    R.id.approve_already-> {
                        val transaction =supportFragmentManager.beginTransaction()
                        FragmentSwitchUtil.change(transaction,fragmentlist[1],R.id.approve_content)
                    }
                    R.id.approve_waitme -> {
                        val transaction =supportFragmentManager.beginTransaction()
                        FragmentSwitchUtil.change(transaction,fragmentlist[0],R.id.approve_content)
                    }
                }
            }

        })
        findViewById<RelativeLayout>(R.id.rl_close).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                finish()
            }

        })
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                finish()
            }

        })

    }
}
