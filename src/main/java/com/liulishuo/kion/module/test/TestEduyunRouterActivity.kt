/*
 * Debug screen with one button whose CreateTicketClickListener gets this activity; the two nested
 * data classes describe the debug tool's reply and the ticket reply inside it.
 */
package com.liulishuo.kion.module.test

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import com.liulishuo.kion.R
import com.liulishuo.kion.base.baseui.activity.BaseActivity
import com.liulishuo.kion.base.baseui.toolbar.ToolbarLayout

/**
 * Debug screen for the Eduyun sign-in: creates a ticket with the debug tool and opens the login
 * deep link with it (CreateTicketClickListener, TicketCallback).
 */
class TestEduyunRouterActivity : BaseActivity() {

    /** The debug tool's reply; its data.data holds the ticket reply as a JSON string. */
    data class CreateDebugTicketResp(val data: Data) {
        data class Data(val data: String)
    }

    /**
     * Shape of the ticket reply held as a JSON string in CreateDebugTicketResp.data.data, with
     * ticket as its only field.
     */
    data class TicketResp(val data: Data) {
        data class Data(val ticket: String)
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, TestEduyunRouterActivity::class.java))
        }
    }

    override val layoutResId: Int
        get() = R.layout.activity_test_eduyun_router

    override fun initToolbar(toolbarLayout: ToolbarLayout) {
        toolbarLayout.centerTitle("Eduyun")
        toolbarLayout.showNavIcon()
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The button is the only control; all ticket work happens in CreateTicketClickListener.
        findViewById<Button>(R.id.btnCreateTicket).setOnClickListener(CreateTicketClickListener(this))
    }
}
