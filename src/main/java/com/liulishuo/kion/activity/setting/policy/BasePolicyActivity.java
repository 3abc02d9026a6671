package com.liulishuo.kion.activity.setting.policy;

import android.view.View;

import com.liulishuo.kion.base.baseui.activity.BaseActivity;
import com.liulishuo.kion.base.baseui.toolbar.ToolbarLayout;

import java.util.HashMap;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;
import org.jacoco.agent.rt.internal_8ff85ea.Offline;

/**
 * <pre>
 * 所有协议文件公共基类
 * </pre>
 */
@Metadata(k = 1, mv = {1, 1, 10}, bv = {1, 0, 2}, d1 = "\0\"\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0003\n\u0002\u0010\b\n\u0002\b\u0005\n\u0002\u0010\u0002\n\0\b&\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\r\u001a\u00020\u000eH\u0014R\u0014\u0010\u0003\u001a\u00020\u0004X\u0086D\u00a2\u0006\b\n\0\u001a\u0004\b\u0005\u0010\u0006R\u0014\u0010\u0007\u001a\u00020\b8TX\u0094\u0004\u00a2\u0006\u0006\u001a\u0004\b\t\u0010\nR\u0014\u0010\u000b\u001a\u00020\u0004X\u0086D\u00a2\u0006\b\n\0\u001a\u0004\b\f\u0010\u0006\u00a8\u0006\u000f", d2 = {"Lcom/liulishuo/kion/activity/setting/policy/BasePolicyActivity;", "Lcom/liulishuo/kion/base/baseui/activity/BaseActivity;", "()V", "encoding", "", "getEncoding", "()Ljava/lang/String;", "layoutResId", "", "getLayoutResId", "()I", "mimeType", "getMimeType", "initToolbar", "", "app_release"})
public abstract class BasePolicyActivity
        extends BaseActivity {
    private static transient boolean[] $jacocoData;
    @NotNull
    private final String mimeType = "text/html; charset=UTF-8";
    @NotNull
    private final String encoding = "UTF-8";
    private HashMap $_findViewCache;

    @NotNull
    public final String getMimeType() {
        $jacocoInit()[0] = true;
        return this.mimeType;
    }

    @NotNull
    public final String getEncoding() {
        $jacocoInit()[1] = true;
        return this.encoding;
    }

    @Override
    protected int getLayoutResId() {
        $jacocoInit()[2] = true;
        return com.liulishuo.kion.R.layout.activity_policy;
    }

    @Override
    protected void initToolbar() {
        boolean[] arrbl = $jacocoInit();
        ToolbarLayout toolbarLayout = this.getToolbarLayout();
        if (toolbarLayout != null) {
            arrbl[3] = true;
            toolbarLayout.setupDefault();
            arrbl[4] = true;
        } else {
            arrbl[5] = true;
        }
        arrbl[6] = true;
    }

    private static /* synthetic */ boolean[] $jacocoInit() {
        boolean[] arrbl = $jacocoData;
        if (arrbl == null) {
            $jacocoData = arrbl = Offline.getProbes(-1973602337077927383L, "com/liulishuo/kion/activity/setting/policy/BasePolicyActivity", 17);
        }
        return arrbl;
    }

    public void clearViewCache() {
        boolean[] arrbl = $jacocoInit();
        if (this.$_findViewCache == null) {
            arrbl[14] = true;
        } else {
            this.$_findViewCache.clear();
            arrbl[15] = true;
        }
        arrbl[16] = true;
    }

    public View findViewCached(int n) {
        boolean[] arrbl = $jacocoInit();
        if (this.$_findViewCache != null) {
            arrbl[9] = true;
        } else {
            this.$_findViewCache = new HashMap();
            arrbl[10] = true;
        }
        View view = (View)this.$_findViewCache.get(n);
        if (view != null) {
            arrbl[11] = true;
        } else {
            view = this.findViewById(n);
            this.$_findViewCache.put(n, view);
            arrbl[12] = true;
        }
        arrbl[13] = true;
        return view;
    }

    public BasePolicyActivity() {
        super();
        boolean[] arrbl = $jacocoInit();
        arrbl[7] = true;
        arrbl[8] = true;
    }
}
