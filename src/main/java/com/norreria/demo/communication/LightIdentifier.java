/*
 * Selects one of four outputs, or all of them, when a light frame is built.
 */
package com.norreria.demo.communication;

public enum LightIdentifier {
    LIGHT_ONE, LIGHT_TWO, LIGHT_THREE, LIGHT_FOUR, LIGHT_ALL
}
