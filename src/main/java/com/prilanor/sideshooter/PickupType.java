/*
 * Two pickup kinds, MEDI and AMMO, as plain enum constants.
 */
package com.prilanor.sideshooter;

public enum PickupType
{
    MEDI,
    AMMO
}
