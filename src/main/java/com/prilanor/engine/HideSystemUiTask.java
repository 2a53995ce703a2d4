package com.prilanor.engine;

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
        // Android flags IMMERSIVE_STICKY with HIDE_NAVIGATION: bars stay hidden until the user
        // swipes.
        this.game.decorView.setSystemUiVisibility(4098);
    }
}
