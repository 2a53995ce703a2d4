package com.prilanor.engine;

final class ResumeTask implements Runnable
{
    final GameActivity game;

    ResumeTask(GameActivity game)
    {
        this.game = game;
    }

    @Override
    public final void run()
    {
        // Calls onGameResume on the static instance, not on the stored game.
        GameActivity.instance.onGameResume();
    }
}
