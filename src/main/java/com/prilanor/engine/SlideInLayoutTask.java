/*
 * Runnable that adds the game's layout to the root layout and slides its first child in over half
 * a second. It acts only when a slide is pending, the layout is ready and the layout is not yet
 * attached. For bottom alignments the slide starts one child-height below; for every other
 * alignment it starts one child-height above.
 */
package com.prilanor.engine;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

final class SlideInLayoutTask implements Runnable
{
    final GameActivity game;

    SlideInLayoutTask(GameActivity game)
    {
        this.game = game;
    }

    @Override
    public final void run()
    {
        if (this.game.slidePending)
        {
            if (this.game.layoutReady)
            {
                if (this.game.layout.getParent() == null)
                {
                    // Cleared first, so later runs skip the slide until slidePending is set again.
                    this.game.slidePending = false;
                    Animation animation;

                    if (this.game.alignment != Alignment.BOTTOM_CENTER && this.game.alignment != Alignment.BOTTOM_LEFT && this.game.alignment != Alignment.BOTTOM_RIGHT)
                    {
                        animation = new TranslateAnimation(0.0F, 0.0F, -this.game.layout.getChildAt(0).getHeight(), 0.0F);
                    }
                    else
                    {
                        animation = new TranslateAnimation(0.0F, 0.0F, this.game.layout.getChildAt(0).getHeight(), 0.0F);
                    }

                    animation.setDuration(500L);
                    // Keeps the child at its final position after the animation ends.
                    animation.setFillAfter(true);
                    // GameActivity.instance is cast to an animation listener, so that object must
                    // implement the interface or this cast throws.
                    animation.setAnimationListener((Animation.AnimationListener)GameActivity.instance);
                    this.game.layout.getChildAt(0).setAnimation(animation);
                    this.game.layout.postInvalidate();
                    this.game.rootLayout.addView(this.game.layout);
                }
            }
        }
    }
}
