// Stand-in for the Kion REST API (the Retrofit interfaces under com/liulishuo/kion/network),
// served by StubServer; answers are built from data.json and from what the app sent before.
package stubserver

import okhttp3.mockwebserver.MockResponse

class KionApi(private val s: StubServer) {

    fun handle(r: Req): MockResponse = s.error(404, 404, "no such path ${r.path}")
}
