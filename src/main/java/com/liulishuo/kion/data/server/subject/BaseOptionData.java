package com.liulishuo.kion.data.server.subject;

import kotlin.Metadata;

import org.jacoco.agent.rt.internal_8ff85ea.Offline;

@Metadata(k = 1, mv = {1, 1, 10}, bv = {1, 0, 2}, d1 = "\0\f\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\b\u0016\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0003", d2 = {"Lcom/liulishuo/kion/data/server/subject/BaseOptionData;", "", "()V", "app_release"})
public class BaseOptionData {
    private static transient boolean[] $jacocoData;

    public BaseOptionData() {
        $jacocoInit()[0] = true;
    }

    private static /* synthetic */ boolean[] $jacocoInit() {
        boolean[] arrbl = $jacocoData;
        if (arrbl == null) {
            $jacocoData = arrbl = Offline.getProbes(-8340536620220962251L, "com/liulishuo/kion/data/server/subject/BaseOptionData", 1);
        }
        return arrbl;
    }
}
