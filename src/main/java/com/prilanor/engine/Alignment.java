/*
 * Six anchor positions: a top or a bottom row, each with left, center or right.
 */
package com.prilanor.engine;

public enum Alignment
{
    TOP_LEFT,
    TOP_CENTER,
    TOP_RIGHT,
    BOTTOM_LEFT,
    BOTTOM_CENTER,
    BOTTOM_RIGHT
}
