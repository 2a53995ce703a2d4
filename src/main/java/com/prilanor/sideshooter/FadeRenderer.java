/*
 * Draws a full-screen overlay chosen by imageIndex in the caller's color. For index 1 or 2 it then
 * draws the preceding overlay on top, tinted by a gray whose channels all equal the fade alpha.
 */
package com.prilanor.sideshooter;

import com.prilanor.engine.Color;
import com.prilanor.engine.Renderer;
import com.prilanor.engine.SlotPool;
import com.prilanor.engine.Texture;
import com.prilanor.engine.Vec2;

/**
 * Draws the overlay at imageIndex, then a faded second overlay on top.
 */
public final class FadeRenderer
{

	SideShooter shooter;
	float alpha;
	int imageCount;
	Texture[] overlays;
	SlotPool pool;
	Renderer graphics;

	 int imageIndex =0;

	public FadeRenderer(final SideShooter shooter)
  {
    this.shooter = shooter;
  	this.graphics  = SideShooter.renderer;
  	this.imageCount = 2;
  	this.alpha= 0.0f;
  }

	public final void render(final Color parentColor)
  {
		final Color c = new Color(parentColor.red, parentColor.green, parentColor.blue, parentColor.alpha);
		this.graphics.begin();
    // overlays must be set and hold an entry at index imageIndex.
    this.graphics.draw(this.overlays[this.imageIndex], Vec2.ZERO, parentColor);

    // alpha is a 0..1 fraction scaled to 0..255 and capped at the parent alpha. For example 0.5
    // gives 127, and a parent alpha of 100 caps it at 100.
    c.alpha =(int) (this.alpha*255.0f);
    if(c.alpha>parentColor.alpha)
    	c.alpha = parentColor.alpha;
    c.blue = c.alpha;
    c.green = c.alpha;
    c.red = c.alpha;
    if(this.imageIndex==1)
    {
      this.graphics.draw(this.overlays[0], Vec2.ZERO, c);
    }
    else if(this.imageIndex==2)
    {
      this.graphics.draw(this.overlays[1], Vec2.ZERO, c);
    }
  }


}
