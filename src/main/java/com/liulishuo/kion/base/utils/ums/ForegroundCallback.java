/*
 * Empty package-private class declaring no fields, methods or constructors.
 */
package com.liulishuo.kion.base.utils.ums;

class ForegroundCallback {
}
