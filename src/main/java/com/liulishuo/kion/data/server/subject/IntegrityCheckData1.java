package com.liulishuo.kion.data.server.subject;

import kotlin.Deprecated;
import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;

/**
 * <pre>
 * 用于检测数据的完整性
 * </pre>
 */
@Deprecated(message = "not strong constrain subject data")
@Metadata(k = 1, mv = {1, 1, 10}, bv = {1, 0, 2}, d1 = "\0\u0016\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0010\u000e\n\0\bg\u0018\u00002\u00020\u0001J\u0010\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u0005H&\u00a8\u0006\u0006", d2 = {"Lcom/liulishuo/kion/data/server/subject/IntegrityCheckData1;", "", "isValidData", "", "type", "", "app_release"})
public interface IntegrityCheckData1 {
    public boolean isValidData(@NotNull String type);
}
