/*
 * Runnable that hides the navigation bar in sticky immersive mode through the game's decor view,
 * setting the flags again each time it runs.
 */
package com.prilanor.engine;

import android.view.View;

final class HideSystemUiTask implements Runnable
{
    final GameActivity game;

    HideSystemUiTask(GameActivity game)
    {
        this.game = game;
    }

    @Override
    public final void run()
    {
        // Bars stay hidden until the user swipes.
        this.game.decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }
}
