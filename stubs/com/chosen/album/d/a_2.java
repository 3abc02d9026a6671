// Stand-in for the album picker's check listener (com.chosen.album, outside SDK).
package com.chosen.album.d;

public interface a_2 {
    void O(boolean isChecked);
}
