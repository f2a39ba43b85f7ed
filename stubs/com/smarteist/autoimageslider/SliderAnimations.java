/*
 * Stand-in for the autoimageslider library's slide transitions (see IndicatorAnimations): the
 * stand-in slider swaps slides at once.
 */
package com.smarteist.autoimageslider;

public enum SliderAnimations {
    SIMPLETRANSFORMATION
}
