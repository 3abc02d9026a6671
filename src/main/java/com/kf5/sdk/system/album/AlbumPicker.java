/*
 * Static entry points that start the album picker either for all media types or for images only;
 * both share the single configuration built in launch.
 */
package com.kf5.sdk.system.album;

import android.app.Activity;

import com.chosen.album.MimeType;

import java.util.Set;

import sdk.ui.res.R;

/**
 * 类描述：图片选择
 */
public final class AlbumPicker {

    /**
     * Private so the class serves only as a holder of static methods.
     */
    private AlbumPicker() {

    }

    /**
     * 启动activity
     *
     * @param mimeTypes   选择的类型
     * @param activity    {@link Activity}
     * @param requestCode 请求码
     */
    private static void launch(Set<MimeType> mimeTypes, Activity activity, int requestCode) {
        // Wires in this package's SizeFilter with a 320 by 320 minimum and a 5 * 1024 * 1024 =
        // 5242880 size limit, GlideImageLoader for loading, and SelectedLogger and CheckedLogger,
        // which only log; the grid size is read in pixels from the kf5_grid_expected_size
        // dimension.
        com.chosen.album.a_2
                .l(activity)
                .a(mimeTypes, false)
                .Hc(true)
                .Gc(false)
                .a(new com.chosen.album.internal.entity.b_2(true, "com.zhihu.matisse.sample.fileprovider", "test"))
                .th(1)
                .a(new SizeFilter(320, 320, 5 * 1024 * 1024))//图片尺寸过滤
                .rh(activity.getResources().getDimensionPixelSize(R.dimen.kf5_grid_expected_size))
                .uh(1)
                .bb(0.85f)
                .a(new GlideImageLoader())
                .a(new SelectedLogger())
                .Ic(true)
                .sh(50)
                .Fc(true)
                .a(new CheckedLogger())//check监听
                .qh(requestCode);//启动页面
    }

    /**
     * 调用图片和视频的选择
     *
     * @param activity    {@link Activity}
     * @param requestCode 请求码
     */
    public static void startAll(Activity activity, int requestCode) {
        launch(MimeType.ofAll(), activity, requestCode);
    }

    /**
     * 调用图片选择
     *
     * @param activity    {@link Activity}
     * @param requestCode 请求码
     */
    public static void startImage(Activity activity, int requestCode) {
        launch(MimeType.ofImage(), activity, requestCode);
    }
}
