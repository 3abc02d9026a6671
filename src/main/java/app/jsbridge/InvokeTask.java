/*
 * Carries out one JavaScript call on the bridge's executor. It looks up the registered method by
 * name, decodes the argument string if the method takes one parameter, invokes the method
 * reflectively on the bridge and sends the result to the callback. Any failure, including an
 * unknown method name, is logged and reported back to the same callback as an error payload.
 */
package app.jsbridge;

import java.lang.reflect.Method;

class InvokeTask implements Runnable {

    final JsBridge bridge;

    final String methodName;

    final String callback;

    final String params;

    InvokeTask(JsBridge bridge, String methodName, String callback, String params) {
        this.bridge = bridge;
        this.methodName = methodName;
        this.callback = callback;
        this.params = params;
    }

    @Override
    public void run() {
        Method method = bridge.methodMap.get(methodName);
        if (method != null) {
            try {
                // With no parameters the incoming params string is ignored, and a failed callback
                // delivery is not treated as an error.
                if (method.getParameterTypes().length == 0) {
                    Object result = method.invoke(bridge);
                    bridge.callJs(callback, null, result);
                } else if (method.getParameterTypes().length == 1) {
                    Class<?> paramType = method.getParameterTypes()[0];
                    ResultDecoder resultDecoder = null;
                    // Factories are tried in registration order, so the default factory always
                    // answers first for the JSON types.
                    for (ConverterFactory converterFactory : bridge.converterFactories) {
                        resultDecoder = converterFactory.decoderFor(paramType);
                        if (resultDecoder != null) {
                            break;
                        }
                    }

                    if (resultDecoder != null) {
                        Object args = resultDecoder.convert(params);
                        Object result = method.invoke(bridge, args);
                        // A failed delivery, for example when no proxy is attached, throws so that
                        // the catch block logs it and sends an error payload to the same callback.
                        if (!bridge.callJs(callback, null, result)) {
                            throw new IllegalArgumentException(String.format("evaluateJavascript fail callback = %s result = %s", callback, result));
                        }
                    } else {
                        throw new IllegalArgumentException("unsupported param type " + paramType);
                    }
                }
            } catch (Exception e) {
                Logger.e(String.format("invoke() fail method = %s params = %s callback = %s", methodName, params, callback), e);
                bridge.callJs(callback, new ErrorPayload(e).toCallbackData());
            }
        } else {
            bridge.callJs(callback, new ErrorPayload(String.format("can not find method %s", methodName)).toCallbackData());
            Logger.e(String.format("invoke() fail 'not find method' method = %s params = %s callback = %s", methodName, params, callback), null);
        }
    }
}
