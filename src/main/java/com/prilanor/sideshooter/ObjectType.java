/*
 * Object kinds: a player, six enemies and an end marker.
 */
package com.prilanor.sideshooter;

public enum ObjectType
{
    OBJECT_PLAYER,
    OBJECT_ENEMY1,
    OBJECT_ENEMY2,
    OBJECT_ENEMY3,
    OBJECT_ENEMY4,
    OBJECT_ENEMY5,
    OBJECT_ENEMY6,
    OBJECT_END
}
