/*
 * Pairs a firing sound with a cooldown: PlayerController.fire plays it only once cooldownLeft is 0
 * or below, then resets it to cooldownTime, 0.1, or 0.2 under MarketType.EMARKET_BLACKBERRY.
 */
package com.prilanor.sideshooter;

import com.prilanor.engine.GameActivity;
import com.prilanor.engine.SoundEffect;

/**
 * SideShooter
 * Description: A sidescrolling shoot'em up game
 *
 */
public final class ReloadTimer
{
    SoundEffect sound;
    float cooldownLeft;
    float cooldownTime;

    public ReloadTimer(SoundEffect sound)
    {
        this.cooldownLeft = 0.0f;
        this.cooldownTime = 0.1f;
        this.sound = sound;
        if (((SideShooter)GameActivity.instance).marketType == MarketType.EMARKET_BLACKBERRY)
            this.cooldownTime = 0.2f;
    }
}
