/*
 * Declares Marker, an interface with no members of its own.
 */
package com.liulishuo.russell

interface Marker
