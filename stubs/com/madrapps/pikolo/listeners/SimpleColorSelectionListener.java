/*
 * Stand-in for the pikolo library's selection listener (see com.madrapps.pikolo.ColorPicker).
 */
package com.madrapps.pikolo.listeners;

public class SimpleColorSelectionListener {
    public void onColorSelected(int color) {
    }
}
