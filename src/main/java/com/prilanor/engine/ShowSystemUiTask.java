package com.prilanor.engine;

final class ShowSystemUiTask implements Runnable
{
    final GameActivity game;

    ShowSystemUiTask(GameActivity game)
    {
        this.game = game;
    }

    @Override
    public final void run()
    {
        // Android flag LOW_PROFILE: the system bars stay visible but dimmed.
        this.game.decorView.setSystemUiVisibility(1);
    }
}
