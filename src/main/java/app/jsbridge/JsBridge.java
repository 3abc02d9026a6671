/*
 * Connects a WebView to Java code. Subclasses annotate public methods with JsMethod, and the
 * constructor indexes them by name. After attachProxy exposes this object as AndroidApi,
 * JavaScript calls invoke with a method name, argument string and callback name. invoke hands each
 * call to a TaskExecutor as an InvokeTask, and results or errors return through callJs, which
 * encodes the values with the converter factories and evaluates callback(args) in the page. Before
 * attachProxy, callJs returns false.
 */
package app.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import app.web.jsbridge.util.BridgeUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class JsBridge {

    public interface WebViewProxy {
        void addJavascriptInterface(Object object, String name);

        void setJavaScriptEnabled(boolean enabled);

        void evaluate(String javascript);

        void appendUserAgent(String userAgent);
    }

    public interface TaskExecutor {

        void execute(Runnable runnable);
    }

    private WebViewProxy webViewProxy;
    private String appName;
    private String appVersion;
    /**
     * Filled once in the constructor and read later by InvokeTask on the executor thread; keys are
     * JsMethod values.
     */
    Map<String, Method> methodMap = new HashMap<>();
    private String networkType;
    private TaskExecutor executor;
    List<ConverterFactory> converterFactories;


    protected JsBridge(Context context, String appName, String appVersion) {
        this(BridgeUtils.getNetworkType(context), appName, appVersion);
    }

    protected JsBridge(String networkType, String appName, String appVersion) {
        this(networkType, appName, appVersion, new MainThreadExecutor());
    }

    protected JsBridge(String networkType, String appName, String appVersion, @NonNull TaskExecutor executor) {
        this.appName = appName;
        this.appVersion = appVersion;
        this.networkType = networkType;
        this.executor = executor;
        converterFactories = new ArrayList<>();
        // The default factory stays first in the list, so factories added later only handle types
        // it returns null for.
        converterFactories.add(new DefaultConverterFactory());
        // Runs in the base constructor; getClass already reports the subclass, so its annotated
        // public methods are found before subclass fields are initialised.
        registerJsMethods();
    }

    public void addConverterFactory(ConverterFactory converterFactory) {
        converterFactories.add(converterFactory);
    }

    private boolean isValidString(String value) {
        // Besides Java null, rejects the literal texts null and undefined, which is what a missing
        // JavaScript value becomes when stringified.
        return value != null && !"null".equals(value) && !"undefined".equals(value);
    }

    private void registerJsMethods() {
        // getMethods includes inherited public methods; methods with two or more parameters are
        // skipped, and when two share a JsMethod name the one seen last wins, in an unspecified
        // order.
        for (Method method : this.getClass().getMethods()) {
            JsMethod jsMethod = method.getAnnotation(JsMethod.class);
            if (jsMethod != null && method.getParameterTypes().length <= 1) {
                methodMap.put(jsMethod.value(), method);
            }
        }
    }

    @JavascriptInterface
    public final void invoke(String method, String arguments, String callback) {
        Logger.d(String.format("invoke() method = %s params = %s callback = %s", method, arguments, callback));
        executor.execute(new InvokeTask(this, method, callback, arguments));
    }

    /**
     * Example: callback cb with data null and a JSONObject holding x equal to 1 builds
     * cb(null,{"x":1}); each non-null value goes through the first factory whose encoder matches
     * its runtime class.
     */
    public final boolean callJs(String responseCallback, Object... responseData) {
        boolean success = false;
        try {
            if (isValidString(responseCallback)) {
                StringBuilder builder = new StringBuilder();
                builder.append('(');
                String convertData;
                for (int i = 0, k = responseData.length; i < k; i++) {
                    Object data = responseData[i];
                    if (data != null) {
                        convertData = null;
                        for (ConverterFactory converterFactory : converterFactories) {
                            ParamEncoder paramEncoder = converterFactory.encoderFor(data.getClass());
                            if (paramEncoder != null) {
                                convertData = paramEncoder.convert(data);
                                break;
                            }
                        }
                        // A value with no encoder aborts the whole call; the exception is caught
                        // below, logged, and false is returned.
                        if (convertData == null) {
                            throw new IllegalArgumentException("no support javaObjectConverter");
                        }
                    } else {
                        convertData = "null";
                    }

                    if (i > 0) builder.append(',');

                    builder.append(convertData);
                }

                builder.append(')');

                if (webViewProxy != null) {
                    String js = String.format("%s%s", responseCallback, builder);
                    webViewProxy.evaluate(js);
                    success = true;
                    Logger.d("evaluateJavascript success js = " + js);
                }
            } else {
                Logger.e(String.format("execute invalid method = %s", responseCallback), null);
            }
        } catch (Exception e) {
            Logger.e(String.format("execute invalid method = %s", responseCallback), e);
        }
        return success;
    }

    /**
     * Enables JavaScript, exposes this object to page scripts as AndroidApi and appends a suffix
     * built from network type, app name and version to the user agent; the stored proxy is what
     * lets callJs evaluate scripts.
     */
    public void attachProxy(WebViewProxy webViewProxy) {
        this.webViewProxy = webViewProxy;
        webViewProxy.setJavaScriptEnabled(true);
        webViewProxy.addJavascriptInterface(this, "AndroidApi");
        String additionalUserAgent = BridgeUtils.buildUserAgent(networkType, appName, appVersion);
        webViewProxy.appendUserAgent(additionalUserAgent);
        Logger.d(String.format("jsbridge attach webview additionalUserAgent = %s", additionalUserAgent));
    }

    public void attachWebView(WebView webView) {
        attachProxy(new WebViewAdapter(webView));
    }

    public static class WebViewAdapter implements WebViewProxy {

        private WebView webView;

        public WebViewAdapter(WebView webView) {
            this.webView = webView;
        }

        @SuppressLint("JavascriptInterface")
        @Override
        public void addJavascriptInterface(Object object, String name) {
            webView.addJavascriptInterface(object, name);
        }

        @Override
        public void setJavaScriptEnabled(boolean enabled) {
            webView.getSettings().setJavaScriptEnabled(enabled);
        }

        @Override
        public void evaluate(String javascript) {
            // evaluateJavascript exists from KitKat on; older versions run the script through a
            // javascript: URL wrapped in a function.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.evaluateJavascript(javascript, null);
            } else {
                webView.loadUrl(String.format("javascript:(function(){%s}())", javascript));
            }
        }

        @Override
        public void appendUserAgent(String additionalUserAgent) {
            // Keeps the existing agent and adds the suffix after a single space.
            webView.getSettings().setUserAgentString(String.format("%s %s", webView.getSettings().getUserAgentString(), additionalUserAgent));
        }
    }
}
