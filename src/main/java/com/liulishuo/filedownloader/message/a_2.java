/*
 * Package-private interface of thirteen getters returning booleans, ints, longs, a byte, two
 * strings and a Throwable.
 */
package com.liulishuo.filedownloader.message;

interface a_2 {
    boolean Ib();

    long Ja();

    Throwable Oh();

    boolean Qc();

    int Ta();

    boolean Xc();

    int ce();

    String getEtag();

    String getFileName();

    int getId();

    byte getStatus();

    int rc();

    long wf();
}
