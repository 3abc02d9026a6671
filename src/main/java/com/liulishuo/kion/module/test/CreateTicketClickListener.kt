/*
 * Posts a form with an account and password on a new OkHttp client and queues the call.
 * TicketCallback receives the reply and keeps this listener so it can reach the activity.
 */
package com.liulishuo.kion.module.test

import android.view.View
import com.liulishuo.thanos.user.behavior.ViewClickReporter
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * activity is a public property because TicketCallback starts the next screen from it.
 */
internal class CreateTicketClickListener(val activity: TestEduyunRouterActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        val client = OkHttpClient()

        val formBody = FormBody.Builder()
            .add("account", "demouser0001")
            .add("password", "YOUR_PASSWORD")
            .build()

        val request = Request.Builder()
            .url("https://system.eduyun.cn/bmp-web/debugTool/createTicket")
            .addHeader("Origin", "https://system.eduyun.cn")
            .addHeader("Referer", "https://system.eduyun.cn/bmp-web/debugTool/debugToolIndex")
            .post(formBody)
            .build()

        val call = client.newCall(request)

        // enqueue returns at once and runs the callback on an OkHttp worker thread, so onClick
        // does not block while the request is in flight.
        call.enqueue(TicketCallback(this))

        ViewClickReporter.reportClick(v)
    }
}
