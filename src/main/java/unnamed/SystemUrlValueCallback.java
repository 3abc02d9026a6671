/*
 * Adapts Android's WebView ValueCallback so that each received string reaches
 * WebViewPerformanceHandler's page-finished hook, tagged with one fixed URL and a microsecond
 * timestamp.
 */
package unnamed;

import android.webkit.ValueCallback;

import com.liulishuo.thanos.webview.WebViewPerformanceHandler;
import com.liulishuo.thanossdk.utils.TimeUtils;

public class SystemUrlValueCallback implements ValueCallback<String> {
    /**
     * Set once by the constructor and reused for every value this callback receives.
     */
    private String url;

    public SystemUrlValueCallback(String url) {
        this.url = url;
    }

    @Override
    public void onReceiveValue(String s) {
        // 将回调值连同当前时间和 url 交给 WebViewPerformanceHandler
        WebViewPerformanceHandler.INSTANCE.onPageFinished(TimeUtils.INSTANCE.getMicroSecondTime(), url, s);
    }
}
