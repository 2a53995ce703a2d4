/*
 * Four animation states, from STATUS_IDLE to STATUS_DIE, as enum constants.
 */
package com.prilanor.sideshooter;

public enum AnimationStatus
{
    STATUS_IDLE,
    STATUS_WALK,
    STATUS_FIGHT,
    STATUS_DIE
}
