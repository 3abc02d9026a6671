// Stand-in for the album picker's capture strategy (com.chosen.album, outside SDK).
package com.chosen.album.internal.entity;

public class b_2 {
    public final boolean isPublic;
    public final String authority;
    public final String directory;

    public b_2(boolean isPublic, String authority, String directory) {
        this.isPublic = isPublic;
        this.authority = authority;
        this.directory = directory;
    }
}
