/*
 * Light kinds; DeviceSensor stores their ordinal, so order matters.
 */
package com.norreria.demo.model

enum class LightType {
    UNKNOWN,
    TYPE_DIMMER,
    TYPE_WHITE,
    TYPE_RGB
}
