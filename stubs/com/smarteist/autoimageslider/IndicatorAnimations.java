/*
 * Stand-in for the autoimageslider library's indicator animations, which is not served to this
 * build. The stand-in slider does no animation: the dots change at once.
 */
package com.smarteist.autoimageslider;

public enum IndicatorAnimations {
    WORM
}
