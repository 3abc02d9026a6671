/*
 * Singleton exception for a cancelled Weibo authorization, marked as LoginCancelled.
 */
package com.liulishuo.russell.weibo

import com.liulishuo.russell.LoginCancelled

object WbCancelled : Exception("Weibo authorization is cancelled"), LoginCancelled
