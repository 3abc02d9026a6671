// Stand-in for the KF5 engine's compressor filter (outside SDK): decides which paths get compressed.
package com.kf5Engine.compress;

public interface CompressFilter {
    boolean apply(String path);
}
