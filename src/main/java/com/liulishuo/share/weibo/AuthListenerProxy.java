/*
 * Forwards the three Weibo authorization callbacks to a replaceable delegate. The object given to
 * the SDK can outlive its receiver, and setListener(null) turns any later callback into a no-op.
 */
package com.liulishuo.share.weibo;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

public class AuthListenerProxy implements WbAuthListener {

    /**
     * Delegate for every callback; while it is null, each callback is dropped.
     */
    private WbAuthListener listener;

    public void setListener(WbAuthListener listener) {
        this.listener = listener;
    }

    @Override
    public void cancel() {
        if (listener != null) {
            listener.cancel();
        }
    }

    @Override
    public void onSuccess(Oauth2AccessToken oauth2AccessToken) {
        if (listener != null) {
            listener.onSuccess(oauth2AccessToken);
        }
    }

    @Override
    public void onFailure(WbConnectErrorMessage wbConnectErrorMessage) {
        if (listener != null) {
            listener.onFailure(wbConnectErrorMessage);

        }
    }
}
