package com.liulishuo.kion.data.server.subject;

import android.os.Parcelable;

import kotlin.Metadata;

import org.jacoco.agent.rt.internal_8ff85ea.Offline;

@Metadata(k = 1, mv = {1, 1, 10}, bv = {1, 0, 2}, d1 = "\0\u0012\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000b\n\0\b&\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u0003\u001a\u00020\u0004H&\u00a8\u0006\u0005", d2 = {"Lcom/liulishuo/kion/data/server/subject/BaseSingleQuestionData;", "Landroid/os/Parcelable;", "()V", "checkDownloadResourceValid", "", "app_release"})
public abstract class BaseSingleQuestionData
        implements Parcelable {
    private static transient boolean[] $jacocoData;

    public abstract boolean checkDownloadResourceValid();

    public BaseSingleQuestionData() {
        $jacocoInit()[0] = true;
    }

    private static /* synthetic */ boolean[] $jacocoInit() {
        boolean[] arrbl = $jacocoData;
        if (arrbl == null) {
            $jacocoData = arrbl = Offline.getProbes(3012194720000281232L, "com/liulishuo/kion/data/server/subject/BaseSingleQuestionData", 1);
        }
        return arrbl;
    }
}
