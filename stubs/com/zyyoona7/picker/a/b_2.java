/*
 * Stand-in for WheelPicker's options-selected listener (named b_2, as the callers write it): told
 * the index and item of each column whenever the selection changes. This stand-in has two columns,
 * so the third comes as -1 and null.
 */
package com.zyyoona7.picker.a;

public interface b_2<T> {
    void a(int opt1Pos, T opt1Data, int opt2Pos, T opt2Data, int opt3Pos, T opt3Data);
}
