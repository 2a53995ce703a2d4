/*
 * Plain mutable holder of scroll offsets, a touch count, a pressed flag and a state code with a
 * timer, all starting at zero or false.
 */
package com.prilanor.engine;

public final class DrawState {
    final int STATE_NORMAL = 1;
    final int STATE_ACTIVE = 2;
    final int STATE_DONE = 3;
    int state;
    int timer;
    public int scrollX;
    public int scrollY;
    public int touches;
    public boolean pressed;


    public DrawState() {
		timer = 0;
		scrollX = 0;
		scrollY = 0;
		touches = 0;
		pressed = false;
	}
};
