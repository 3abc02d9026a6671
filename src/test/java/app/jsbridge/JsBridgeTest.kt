/*
 * Tests JsBridge without a real WebView. PageProxy records what the bridge registers, appends and
 * evaluates, and PageBridge declares @JsMethod handlers. After each invoke the main looper is
 * idled before the proxy is read. Results and errors both come back as a call to the page's
 * callback name, with the error object first and the result second.
 */
package app.jsbridge

import android.os.Looper
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import com.liulishuo.kion.AppTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(AppTestRunner::class)
class JsBridgeTest {

    /**
     * Fake WebView that keeps every evaluated script, the last interface name registered, and a
     * user agent that grows with each append.
     */
    class PageProxy : JsBridge.WebViewProxy {
        val evaluated = mutableListOf<String>()
        var interfaceName: String? = null
        var userAgent = "Mozilla/5.0"
        override fun addJavascriptInterface(`object`: Any, name: String) { interfaceName = name }
        override fun setJavaScriptEnabled(enabled: Boolean) {}
        override fun evaluate(javascript: String) { evaluated += javascript }
        override fun appendUserAgent(userAgent: String) { this.userAgent += " $userAgent" }
    }

    /**
     * The handlers cover the shapes the bridge meets: a JSONObject request, no parameters, a
     * thrown exception and a String parameter.
     */
    class PageBridge : JsBridge(RuntimeEnvironment.getApplication(), "kion", "2.3.0") {
        @JsMethod("getUser")
        fun getUser(request: JSONObject): JSONObject = JSONObject().put("id", request.getInt("id")).put("name", "Ann")

        @JsMethod("count")
        fun count(): Int = 3

        @JsMethod("fail")
        fun fail(request: JSONObject): String = throw IllegalStateException("no session")

        @JsMethod("text")
        fun text(value: String) = value
    }

    /**
     * Uses a fresh proxy and bridge for each call and returns the single script evaluated, so an
     * extra or missing callback fails the test.
     */
    private fun call(method: String, args: String?): String {
        val proxy = PageProxy()
        PageBridge().apply { attachProxy(proxy) }.invoke(method, args, "window.cb_1")
        // Runs the queued main-looper work first, since the callback script is read from the proxy
        // only after that.
        shadowOf(Looper.getMainLooper()).idle()
        return proxy.evaluated.single()
    }

    @Test
    fun pageCallReachesBridgeMethodAndResultGoesBack() {
        val proxy = PageProxy()
        val bridge = PageBridge()
        bridge.attachProxy(proxy)
        assertEquals("AndroidApi", proxy.interfaceName)
        // The bridge appends name/version and then a NetType/ part to the existing agent. The
        // network type itself is not pinned by the test.
        assertTrue(proxy.userAgent, proxy.userAgent.startsWith("Mozilla/5.0 kion/2.3.0 NetType/"))

        bridge.invoke("getUser", "{\"id\":5}", "window.cb_1")
        shadowOf(Looper.getMainLooper()).idle()

        // The error argument is null and the handler's JSON result, built from id 5, comes second.
        assertEquals(listOf("window.cb_1(null,{\"id\":5,\"name\":\"Ann\"})"), proxy.evaluated)
    }

    @Test
    fun bridgeErrorsReachThePageCallback() {
        // A handler with no parameters still runs when the page sends null arguments.
        assertEquals("window.cb_1(null,3)", call("count", null))
        assertEquals("window.cb_1({\"message\":\"can not find method missing\"})", call("missing", "{}"))
        assertEquals("window.cb_1({\"message\":\"no session\"})", call("fail", "{}"))
        // Only JSON arguments can be decoded.
        assertEquals(
            "window.cb_1({\"message\":\"unsupported param type class java.lang.String\"})",
            call("text", "\"hi\"")
        )
    }
}
