/*
 * Lists hardware variants with integer codes; lightOutputNumber gives 1 for the three 1OUT
 * variants and 4 for all others, NO_HARDWARE included.
 */
package com.norreria.demo.model

enum class HardwareType(val value: Int) {
    NO_HARDWARE(0),
    MONOCOLOR_4OUT(1),
    BICOLOR_4OUT(2),
    MONOCOLOR_1OUT(3),
    BICOLOR_1OUT(4),
    RGBW_1OUT(5);

    val lightOutputNumber: Int
        get() {
            return if (
                this == BICOLOR_1OUT
                || this == MONOCOLOR_1OUT
                || this == RGBW_1OUT
            )
                1
            else
                4
        }
}
