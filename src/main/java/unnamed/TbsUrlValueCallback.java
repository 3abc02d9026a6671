/*
 * Reports page-finished values the same way as SystemUrlValueCallback, but implements the
 * com.tencent.smtt.sdk ValueCallback interface so it can be handed to that SDK's WebView.
 */
package unnamed;

import com.liulishuo.thanos.webview.WebViewPerformanceHandler;
import com.liulishuo.thanossdk.utils.TimeUtils;
import com.tencent.smtt.sdk.ValueCallback;

public class TbsUrlValueCallback implements ValueCallback<String> {
    /**
     * Captured at construction; every callback invocation reports against this URL.
     */
    private String url;

    public TbsUrlValueCallback(String url) {
        this.url = url;
    }

    @Override
    public void onReceiveValue(String s) {
        // 将回调值连同当前时间和 url 交给 WebViewPerformanceHandler
        WebViewPerformanceHandler.INSTANCE.onPageFinished(TimeUtils.INSTANCE.getMicroSecondTime(), url, s);
    }
}
