/*
 * Mutable four-channel colour with public int fields. set copies another colour into this one in
 * place, and minWith keeps the smaller value of each channel.
 */
package com.prilanor.engine;

public final class Color {
	public static final Color WHITE = new Color(255,255,255,255);
	public static final Color BLACK = new Color(0,0,0,255);

	public int alpha;
	public int red;
	public int green;
	public int blue;

	public Color() {
		alpha = 0;
		red = 0;
		green = 0;
		blue = 0;
	}

	/**
	 * Arguments come in r, g, b, a order, unlike the field order.
	 */
	public Color(int r, int g, int b, int a) {
		this.alpha = a;
		this.red = r;
		this.green = g;
		this.blue = b;
	}

	public Color(Color color) {
		this.alpha = color.alpha;
		this.red = color.red;
		this.green = color.green;
		this.blue = color.blue;
	}

	public final void set(Color c) {
		this.alpha = c.alpha;
		this.red = c.red;
		this.green = c.green;
		this.blue = c.blue;
	}

	/**
	 * Example: (r255,g255,b255,a128) with (r200,g255,b100,a255) gives (r200,g255,b100,a128).
	 */
	public final void minWith(Color color) {
		if(this.alpha > color.alpha) this.alpha = color.alpha;
		if(this.red > color.red) this.red = color.red;
		if(this.green > color.green) this.green = color.green;
		if(this.blue > color.blue) this.blue= color.blue;
	}

}
