/*
 * Runnable that puts the decor view in low-profile mode, replacing any earlier system UI flags,
 * such as immersive hiding.
 */
package com.prilanor.engine;

import android.view.View;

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
        // The system bars stay visible but dimmed.
        this.game.decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
    }
}
