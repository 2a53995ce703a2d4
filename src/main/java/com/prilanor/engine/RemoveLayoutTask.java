/*
 * Runnable that removes the game's layout from the root layout when that layout exists and is
 * attached; in any other case it does nothing.
 */
package com.prilanor.engine;

final class RemoveLayoutTask implements Runnable
{
    final GameActivity game;

    RemoveLayoutTask(GameActivity game)
    {
        this.game = game;
    }

    @Override
    public final void run()
    {
        if (this.game.layout != null)
        {
            if (this.game.layout.getParent() != null)
            {
                this.game.rootLayout.removeView(this.game.layout);
            }
        }
    }
}
