/*
 * Marker event with no fields, so only its type carries meaning.
 */
package com.liulishuo.kion.util.eventbus.eventmodel

class BoosterFinishEvent {
}
