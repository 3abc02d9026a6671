/*
 * Turns the ticket reply into a deep-link Intent aimed at RouterActivity and starts it from the
 * listener's activity. The reply is parsed twice: the outer JSON gives data.data as a string, and
 * that string holds the JSON for TicketResp.
 */
package com.liulishuo.kion.module.test

import android.content.Intent
import android.net.Uri
import com.google.gson.Gson
import com.liulishuo.kion.module.login.activity.third.RouterActivity
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

internal class TicketCallback(private val listener: CreateTicketClickListener) : Callback {
    override fun onResponse(call: Call, response: Response) {
        val intent = Intent(listener.activity, RouterActivity::class.java)
        // string() reads and consumes the body, and it can be read only once, so the whole reply
        // must be parsed from this single value.
        val res = Gson().fromJson(response.body()!!.string(), TestEduyunRouterActivity.CreateDebugTicketResp::class.java).data.data
        val ticketResp = Gson().fromJson(res, TestEduyunRouterActivity.TicketResp::class.java)

        // appendQueryParameter percent-encodes the ticket, so characters such as & or = inside it
        // cannot split the query.
        intent.data = Uri.parse("kionstudent://api.student.example/login/eduyun")
            .buildUpon()
            .appendQueryParameter("ticket", ticketResp.data.ticket)
            .build()
        listener.activity.startActivity(intent)
    }

    override fun onFailure(call: Call, e: IOException) {
    }
}
