// Stand-in for the album picker's "incapable cause" (com.chosen.album, outside SDK).
package com.chosen.album.internal.entity;

public class c_2 {
    public final int form;
    public final String message;

    public c_2(int form, String message) {
        this.form = form;
        this.message = message;
    }
}
