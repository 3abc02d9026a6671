/*
 * Source formed from a left and right Source pair, compared by value.
 */
package com.liulishuo.russell

data class CombineDescriptor(val left: Source, val right: Source) : Source
