// Stand-in for the KF5 SDK's bundled album picker entry (com.chosen.album, outside SDK; obfuscated
// name kept as callers use it). The picker screen is the platform's content chooser.
package com.chosen.album;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class a_2 {
    final Activity activity;

    private a_2(Activity activity) {
        this.activity = activity;
    }

    public static a_2 l(Activity activity) {
        return new a_2(activity);
    }

    public Selection a(Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        return new Selection(this, mimeTypes);
    }

    /** The uris chosen in the picker's result intent. */
    public static List<Uri> n(Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) uris.add(data.getClipData().getItemAt(i).getUri());
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }

    /** Picker options; only the mime types and the maximum count change what is launched. */
    public static final class Selection {
        private final a_2 album;
        private final Set<MimeType> mimeTypes;
        private int maxSelectable = 1;

        Selection(a_2 album, Set<MimeType> mimeTypes) {
            this.album = album;
            this.mimeTypes = mimeTypes;
        }

        public Selection Hc(boolean countable) { return this; }
        public Selection Gc(boolean capture) { return this; }
        public Selection a(com.chosen.album.internal.entity.b_2 captureStrategy) { return this; }
        public Selection th(int max) { maxSelectable = max; return this; }
        public Selection a(com.chosen.album.b.a_2 filter) { return this; }
        public Selection rh(int gridExpectedSize) { return this; }
        public Selection uh(int orientation) { return this; }
        public Selection bb(float thumbnailScale) { return this; }
        public Selection a(com.chosen.album.a.a_2 imageEngine) { return this; }
        public Selection a(com.chosen.album.d.c_2 selectedListener) { return this; }
        public Selection Ic(boolean originalEnable) { return this; }
        public Selection sh(int maxOriginalSize) { return this; }
        public Selection Fc(boolean autoHideToolbar) { return this; }
        public Selection a(com.chosen.album.d.a_2 checkListener) { return this; }

        public void qh(int requestCode) {
            boolean images = MimeType.ofImage().containsAll(mimeTypes);
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType(images ? "image/*" : "*/*")
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1);
            album.activity.startActivityForResult(intent, requestCode);
        }
    }
}
