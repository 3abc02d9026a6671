/*
 * Implements PredefApi by forwarding every AuthFlow and PredefStorage member to the wrapped
 * instances.
 */
package com.liulishuo.russell.api.predef

import com.liulishuo.russell.AuthFlow

internal class PredefDelegate internal constructor(
    private val api: AuthFlow,
    private val storage: PredefStorage
) :
    PredefApi,
    AuthFlow by api,
    PredefStorage by storage
