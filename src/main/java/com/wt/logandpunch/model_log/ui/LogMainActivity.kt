/*
 * Acts as a two-button menu screen: once the layout is inflated, each text view is wired to start
 * its own activity, one for adding a log and one for the log list.
 */
package com.wt.logandpunch.model_log.ui

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.wt.logandpunch.model_log.R
import com.wt.logandpunch.model_log.ui.log.AddLogActivity
import com.wt.logandpunch.model_log.ui.log.LogsListActivity

class LogMainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_log_main)
        // The view lookups must come after setContentView, since that call creates these views.
        findViewById<TextView>(R.id.tv_addlog).setOnClickListener { 
            startActivity(Intent(this@LogMainActivity,AddLogActivity::class.java))
        }
        findViewById<TextView>(R.id.tv_loglist).setOnClickListener {
            startActivity(Intent(this@LogMainActivity,LogsListActivity::class.java))
        }
    }
}
