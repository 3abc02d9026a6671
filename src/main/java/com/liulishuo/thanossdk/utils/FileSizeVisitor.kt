/*
 * Adds up the byte sizes of regular files reached by Files.walkFileTree into an AtomicLong owned
 * by the caller. Any file or directory that fails is printed and skipped, so the walk continues to
 * the end instead of stopping early.
 */
package com.liulishuo.thanossdk.utils

import java.io.IOException
import java.nio.file.FileVisitResult
import java.nio.file.Path
import java.nio.file.SimpleFileVisitor
import java.nio.file.attribute.BasicFileAttributes
import java.util.concurrent.atomic.AtomicLong

internal class FileSizeVisitor(private val size: AtomicLong) : SimpleFileVisitor<Path>() {

    override fun visitFile(file: Path, attrs: BasicFileAttributes): FileVisitResult {
        // Directories add no bytes of their own, because only this callback touches the counter.
        size.addAndGet(attrs.size())
        return FileVisitResult.CONTINUE
    }

    override fun visitFileFailed(file: Path, exc: IOException): FileVisitResult {
        println("skipped: $file ($exc)")
        return FileVisitResult.CONTINUE
    }

    override fun postVisitDirectory(dir: Path, exc: IOException?): FileVisitResult {
        if (exc != null) {
            println("had trouble traversing: $dir ($exc)")
        }
        return FileVisitResult.CONTINUE
    }
}
