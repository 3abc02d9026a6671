/*
 * Invisible relay Activity used when QQ is installed. It reads a share id or login id from its
 * Intent, looks the manager up in that class's static map, and starts the share or login with
 * itself as the Activity, so the SDK's result returns to onActivityResult. There the result is
 * passed to Tencent.onActivityResultData with the manager's listener, the map entry is removed and
 * the activity finishes. Each lifecycle callback also reports to LifecycleDispatcher with a
 * microsecond timestamp and a per-instance page id.
 */
package com.liulishuo.share.qq;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.liulishuo.thanossdk.LifecycleDispatcher;
import com.liulishuo.thanossdk.utils.TimeUtils;
import com.tencent.tauth.Tencent;

import java.util.HashMap;
import java.util.UUID;

public class TencentResultActivity extends Activity {
    public static final String SHARE_ID_KEY = "key_share_id";
    public static final String LOGIN_ID_KEY = "key_login_id";

    private String shareId;
    private String loginId;
    /**
     * Page id built in onCreate from the local class name, hashCode and a random UUID, so each
     * instance reports under its own id.
     */
    public String thanos_random_page_id_activity_sakurajiang;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Share is checked first, and the return keeps a share result from also reaching the login
        // branch.
        if (!TextUtils.isEmpty(shareId)) {
            HashMap<String, QQShareManager> managers = QQShareManager.getShareManagers();
            QQShareManager manager = managers.get(shareId);
            if (manager != null) {
                Tencent.onActivityResultData(requestCode, resultCode, data, manager.getUiListener());
                // Removing the entry drops the static map's reference to the manager.
                managers.remove(shareId);
                finish();
                return;
            }
        }
        if (!TextUtils.isEmpty(loginId)) {
            HashMap<String, QQLoginManager> managers = QQLoginManager.getLoginManagers();
            QQLoginManager manager = managers.get(loginId);
            if (manager != null) {
                Tencent.onActivityResultData(requestCode, resultCode, data, manager.getUiListener());
                managers.remove(loginId);
                // finish runs only when a registered manager handled the result.
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        thanos_random_page_id_activity_sakurajiang = getLocalClassName() + "#" + hashCode() + "#"
                + UUID.randomUUID().toString();
        // Reported before super.onCreate, while most other events are dispatched after their super
        // call.
        LifecycleDispatcher.INSTANCE.dispatchCreate(this, TimeUtils.INSTANCE.getMicroSecondTime(),
                thanos_random_page_id_activity_sakurajiang);
        super.onCreate(savedInstanceState);
        shareId = getIntent().getStringExtra(SHARE_ID_KEY);
        loginId = getIntent().getStringExtra(LOGIN_ID_KEY);
        // Share wins when both ids are present. A missing or already removed manager leaves the
        // activity open with nothing started.
        if (!TextUtils.isEmpty(shareId)) {
            QQShareManager shareManager = QQShareManager.getShareManagers().get(shareId);
            if (shareManager != null) {
                shareManager.startShare(this);
                return;
            }
        }
        if (!TextUtils.isEmpty(loginId)) {
            QQLoginManager loginManager = QQLoginManager.getLoginManagers().get(loginId);
            if (loginManager != null) {
                loginManager.startLogin(this);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // keep this relay activity invisible
        final Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 0.0f;
        window.setAttributes(lp);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LifecycleDispatcher.INSTANCE.dispatchDestroy(this, TimeUtils.INSTANCE.getMicroSecondTime(),
                thanos_random_page_id_activity_sakurajiang);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LifecycleDispatcher.INSTANCE.dispatchPause(this, TimeUtils.INSTANCE.getMicroSecondTime(),
                thanos_random_page_id_activity_sakurajiang);
    }

    @Override
    protected void onRestart() {
        // onRestart reports a start event, dispatched before super; onStart itself reports none.
        LifecycleDispatcher.INSTANCE.dispatchStart(this, TimeUtils.INSTANCE.getMicroSecondTime(),
                thanos_random_page_id_activity_sakurajiang);
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LifecycleDispatcher.INSTANCE.dispatchResume(this, TimeUtils.INSTANCE.getMicroSecondTime(),
                thanos_random_page_id_activity_sakurajiang);
    }

    @Override
    protected void onStop() {
        super.onStop();
        LifecycleDispatcher.INSTANCE.dispatchStop(this, TimeUtils.INSTANCE.getMicroSecondTime(),
                thanos_random_page_id_activity_sakurajiang);
    }
}
