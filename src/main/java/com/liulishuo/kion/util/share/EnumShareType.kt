/*
 * Maps a share type name string onto a share type constant, falling back to Invalid.
 */
package com.liulishuo.kion.util.share

enum class EnumShareType(val typeName: String) {
    Invalid(""),
    Link("link");

    companion object {
        /**
         * Matching is exact and case-sensitive: "link" gives Link, while "Link", null or empty
         * give Invalid.
         */
        fun build(name: String?): EnumShareType {
            if (name.isNullOrEmpty()) {
                return Invalid
            }
            EnumShareType.values().forEach {
                if (it.typeName == name) {
                    return it
                }
            }
            return Invalid
        }
    }
}
