/*
 * Turns the profile reply requested after login into a map of user fields plus the stored access
 * token and passes it to the helper's LoginCallback. A request exception becomes onError instead.
 */
package com.liulishuo.share.weibo;

import android.text.TextUtils;

import com.liulishuo.share.weibo.api.WeiboUserInfo;
import com.sina.weibo.sdk.auth.AccessTokenKeeper;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import java.util.HashMap;

class UserInfoListener implements RequestListener {

    final SinaLoginHelper helper;

    UserInfoListener(SinaLoginHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onComplete(String response) {
        // An empty reply, or one that WeiboUserInfo.parse returns null for, produces no callback
        // at all.
        if (!TextUtils.isEmpty(response)) {
            WeiboUserInfo userInfo = WeiboUserInfo.parse(response);
            if (userInfo != null) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("nickname", userInfo.name);
                params.put("sex", userInfo.gender);
                params.put("headimgurl", userInfo.avatarUrl);
                params.put("unionid", userInfo.id);
                // Reads the token that SinaAuthListener wrote just before sending the request, not
                // one carried in the reply.
                params.put("access_token", AccessTokenKeeper.readAccessToken(helper.mActivity).getToken());
                if (helper.callback != null) {
                    helper.callback.onSuccess(params);
                }
            }
        }
    }

    @Override
    public void onWeiboException(WeiboException e) {
        if (helper.callback != null) {
            helper.callback.onError();
        }
    }
}
