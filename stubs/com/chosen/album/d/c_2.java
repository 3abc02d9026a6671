// Stand-in for the album picker's selection listener (com.chosen.album, outside SDK).
package com.chosen.album.d;

import android.net.Uri;

import java.util.List;

public interface c_2 {
    void b(List<Uri> uriList, List<String> pathList);
}
