/*
 * Nests three field-less event types, and EventBusPoster posts ActiveBoosterEvent.
 */
package com.liulishuo.kion.util.eventbus.eventmodel

class Profile {
    class KclassCountChangeEvent

    class StudentCodeChangeEvent

    class ActiveBoosterEvent
}
