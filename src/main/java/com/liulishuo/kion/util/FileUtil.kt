/*
 * The vararg checks apply the single-path checks to each path, and they are true for an empty
 * list.
 */
package com.liulishuo.kion.util

import java.io.File

/**
 * Checks of downloaded files: "exists" means the file is there, "valid" that it is also not empty.
 */
object FileUtil {

    fun isFileExists(path: String?): Boolean = !path.isNullOrEmpty() && File(path).isFile

    /**
     * The !! holds because isFileExists is false for null.
     */
    fun isValidFile(path: String?): Boolean = isFileExists(path) && File(path!!).length() > 0

    fun filesExist(vararg paths: String?): Boolean = paths.all { isFileExists(it) }

    fun isResourceValid(vararg paths: String?): Boolean = paths.all { isValidFile(it) }

    fun isFilesValid(vararg paths: String?): Boolean = isResourceValid(*paths)
}
