package com.prilanor.engine;

/**
 * Callbacks implemented by the game; onCacheChanged is passed the texture SlotPool.
 */
public interface GameCallbacks
{
    void onScroll(float amount);

    void onCacheChanged(SlotPool pool);

    void onResume2();

    void onPause2();

    void onGameDestroy();
}
