package com.liulishuo.russell.api.generic

import com.liulishuo.russell.AuthFlow

/**
 * Offers the [GenericApi] default implementations on top of an existing [AuthFlow],
 * to which every [AuthFlow] call is forwarded.
 */
internal class ContextDelegate(
    private val context: AuthFlow
) : AuthFlow by context,
    GenericApi
