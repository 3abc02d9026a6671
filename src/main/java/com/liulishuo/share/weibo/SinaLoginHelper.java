/*
 * Runs Weibo login. login() clears any stored token and starts SSO authorization, and the host
 * activity must forward onActivityResult so the handler can complete. A valid token is stored and
 * used by a WeiboApiClient to fetch the user's profile, which UserInfoListener turns into the
 * LoginCallback result. Cancel and failure go straight to the callback.
 */
package com.liulishuo.share.weibo;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.liulishuo.share.model.LoginCallback;
import com.liulishuo.share.model.LoginService;
import com.liulishuo.share.weibo.api.WeiboApiClient;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.net.RequestListener;

import share.sdk.core.ShareConfig;

public class SinaLoginHelper implements LoginService {

    private static final String REDIRECT_URI = "http://www.sample-app.example";
    private static final String SCOPE =
            "friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog";
    private final String appKey;

    /**
     * Package-visible so UserInfoListener can read the stored token and reach the callback.
     */
    Activity mActivity;
    LoginCallback callback;
    private WeiboApiClient mWeiboApiClient;

    private AuthInfo authInfo = null;
    private SsoHandler ssoHandler;

    public SinaLoginHelper(Activity activity) {
        mActivity = activity;
        appKey = ShareConfig.getInstance().getSinaAppKey();
        // A null or empty key throws before the SDK is installed.
        if (TextUtils.isEmpty(appKey)) {
            throw new IllegalStateException("empty sina app key");
        }
        authInfo = new AuthInfo(activity, appKey, REDIRECT_URI, SCOPE);
        WbSdk.install(activity, authInfo);
    }

    /**
     * One listener is built per helper and reused for every profile request; it reads callback
     * when the reply arrives, so the callback from the latest login() gets the result.
     */
    private RequestListener userInfoListener = new UserInfoListener(this);

    private class SinaAuthListener implements WbAuthListener {

        @Override
        public void onSuccess(Oauth2AccessToken oauth2AccessToken) {
            // Only a non-null, valid token goes on to the profile request.
            if (oauth2AccessToken != null && oauth2AccessToken.isSessionValid()) {
                // 保存 token
                AccessTokenKeeper.writeAccessToken(mActivity, oauth2AccessToken);
                mWeiboApiClient = new WeiboApiClient(mActivity, appKey, oauth2AccessToken);
                // The uid string is parsed as a long; a non-numeric uid throws
                // NumberFormatException inside this callback.
                mWeiboApiClient.fetchUserInfo(
                        Long.parseLong(oauth2AccessToken.getUid()), userInfoListener);
            }
        }

        @Override
        public void cancel() {
            if (callback != null) {
                callback.onCancel();
            }
        }

        @Override
        public void onFailure(WbConnectErrorMessage errorMessage) {
            if (callback != null) {
                callback.onError();
            }
        }
    }

    /**
     * The host activity must call this from its own onActivityResult; before any login() the
     * handler is null and the result is ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    public void login(LoginCallback callback) {
        this.callback = callback;
        // Clearing first means the token that UserInfoListener later reads can only be one written
        // by this attempt.
        AccessTokenKeeper.clear(mActivity);
        // A new handler for each login replaces the last one, so results reach only the latest
        // attempt.
        ssoHandler = new SsoHandler(mActivity);
        ssoHandler.authorize(new SinaAuthListener());
    }

}
