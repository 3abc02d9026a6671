// Stand-in for the KF5 engine's image compressor callback (outside SDK).
package com.kf5Engine.compress;

import java.io.File;

public interface CompressCallback {
    void onStart();
    void onCompressed(File compressedFile);
    void onError(Throwable e);
}
