/*
 * Declares an empty interface that asks nothing of its implementers.
 */
package com.liulishuo.russell.internal

interface Marker
