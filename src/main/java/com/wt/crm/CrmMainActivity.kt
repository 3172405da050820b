/*
 * The CRM entry screen, which only navigates to other screens. Each labelled TextView in the
 * layout gets a click listener that starts one feature activity: client management, client add,
 * follow-up statistics, follow-up add, client visits, visit plans or the plan list. No extras are
 * put in any Intent, so each target screen starts from its own defaults.
 */
package com.wt.crm

import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.wt.crm.client.ui.ClientAddActivity
import com.wt.crm.client.ui.ClientManagerActivity
import com.wt.crm.follow.ui.FollowStatisActivity
import com.wt.crm.follow.ui.FollowUpAddActivity
import com.wt.crm.visit.ui.ClientVisitActivity
import com.wt.crm.visit.ui.PlanListActivity
import com.wt.crm.visit.ui.VisitPlanActivity

class CrmMainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content view must be set before findViewById, or the lookups return null and the
        // listener calls fail.
        setContentView(R.layout.activity_crm_main)
        findViewById<TextView>(R.id.tv_clienct_manager).setOnClickListener {
            // Every listener follows the same pattern, so adding a screen takes only a new id in
            // the layout and one more block here.
            this.startActivity(Intent(this, ClientManagerActivity::class.java))
        }
        findViewById<TextView>(R.id.tv_addclient).setOnClickListener {
            this.startActivity(
                Intent(this, ClientAddActivity::class.java))
        }
        findViewById<TextView>(R.id.tv_follow).setOnClickListener {
            this.startActivity(
                Intent(this, FollowStatisActivity::class.java))
        }

        findViewById<TextView>(R.id.tv_followadd).setOnClickListener {
            this.startActivity(
                Intent(this, FollowUpAddActivity::class.java))
        }

        findViewById<TextView>(R.id.tv_visit).setOnClickListener {
            this.startActivity(
                Intent(this, ClientVisitActivity::class.java))
        }

        findViewById<TextView>(R.id.tv_visitplan).setOnClickListener {
            this.startActivity(
                Intent(this, VisitPlanActivity::class.java))
        }

        findViewById<TextView>(R.id.tv_plan).setOnClickListener {
            this.startActivity(
                Intent(this, PlanListActivity::class.java))
        }
    }
}
