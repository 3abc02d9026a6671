/*
 * Exception for Weibo login carrying a fixed message.
 */
package com.liulishuo.russell.weibo

class WeiboNotInitializedException : Exception("weibo is not initialized")
