/*
 * Empty event class that postChangeHomePageEvent posts on the default EventBus.
 */
package com.liulishuo.kion.util.eventbus.eventmodel

class ChangeHomePageEvent {
}
