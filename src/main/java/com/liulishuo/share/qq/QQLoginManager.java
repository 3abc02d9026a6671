/*
 * Drives QQ login through the Tencent SDK. login stores the callback and a fresh LoginListener.
 * Without QQ installed it logs in at once on mContext, cast to Activity. Otherwise it registers
 * itself under a random loginId and opens TencentResultActivity, which calls startLogin and routes
 * the result back to getUiListener().
 */
package com.liulishuo.share.qq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.liulishuo.share.model.LoginCallback;
import com.liulishuo.share.model.LoginService;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import share.sdk.core.ShareConfig;
import thirdparty.qq.connect.auth.ApiHolder;
import thirdparty.qq.connect.auth.UiListenerWrapper;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.UUID;

public class QQLoginManager implements LoginService {
  private static final String TAG = "QQLoginManager";
  /**
   * Keyed by loginId. Entries are added in login and removed by TencentResultActivity once a
   * result arrives.
   */
  private static HashMap<String, QQLoginManager> loginManagers = new HashMap<>();

  private String mAppId;
  protected LoginCallback callback;
  Context mContext;
  Tencent tencent;
  private IUiListener uiListener;
  private String loginId;

  static HashMap<String, QQLoginManager> getLoginManagers() {
    return loginManagers;
  }

  public QQLoginManager(Context context) {
    loginId = UUID.randomUUID().toString();
    mContext = context;
    ShareConfig config = ShareConfig.getInstance();
    mAppId = config.getQQAppId();
    if (!TextUtils.isEmpty(mAppId)) {
      tencent = Tencent.createInstance(mAppId, mContext);
    }
  }

  // Releases the UI listener held inside the Tencent instance, reached through reflection.
  final void releaseListener() {
    // Walks Tencent's private field a, then ApiHolder's field a, to reach the UiListenerWrapper
    // and release it. Any reflection failure, including a null tencent, is caught and only logged.
    try {
      Field field1 = Tencent.class.getDeclaredField("a");
      field1.setAccessible(true);
      Object apiInstance = field1.get(tencent);
      Field field2 = ApiHolder.class.getDeclaredField("a");
      field2.setAccessible(true);
      UiListenerWrapper uiListenerWrapper = (UiListenerWrapper) field2.get(apiInstance);
      uiListenerWrapper.release();
    } catch (Exception e) {
      Log.e(TAG, "releaseIUiListener", e);
    }
  }

  void startLogin(Activity activity) {
    // A still valid session is logged out first, so login always asks again.
    if (tencent.isSessionValid()) {
      tencent.logout(activity);
    }
    tencent.login(activity, "all", uiListener);
  }

  IUiListener getUiListener() {
    return uiListener;
  }

  @Override
  public void login(LoginCallback loginCallback) {
    this.callback = loginCallback;
    this.uiListener = new LoginListener(this);
    if (tencent == null) {
      Log.e(TAG, "login: QQ app id is empty");
      return;
    }
    if (!tencent.isQQInstalled(mContext)) {
      startLogin((Activity) mContext);
    } else {
      getLoginManagers().put(loginId, this);
      Intent it = new Intent(mContext, TencentResultActivity.class);
      it.putExtra(TencentResultActivity.LOGIN_ID_KEY, loginId);
      // Starting an activity from a Context that is not an Activity requires
      // FLAG_ACTIVITY_NEW_TASK.
      it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      mContext.startActivity(it);
    }
  }
}
