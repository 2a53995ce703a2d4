/*
 * Runnable that detaches the game's layout from the root layout, but only while the layout still
 * has a parent.
 */
package com.prilanor.engine;

final class RemoveLayoutIfAttachedTask implements Runnable
{
    final GameActivity game;

    RemoveLayoutIfAttachedTask(GameActivity game)
    {
        this.game = game;
    }

    @Override
    public final void run()
    {
        if (this.game.layout.getParent() != null)
        {
            this.game.rootLayout.removeView(this.game.layout);
        }
    }
}
