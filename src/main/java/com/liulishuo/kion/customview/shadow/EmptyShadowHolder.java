/*
 * Declares an empty package-private class with no members.
 */
package com.liulishuo.kion.customview.shadow;

class EmptyShadowHolder {
}
