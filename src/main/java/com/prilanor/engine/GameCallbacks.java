package com.prilanor.engine;

/**
 * Callbacks implemented by the game; onPoolCreated is passed the texture SlotPool.
 */
public interface GameCallbacks
{
    void onUpdate(float dt);

    void onPoolCreated(SlotPool pool);

    void onGameResume();

    void onGamePause();

    void onGameDestroy();
}
