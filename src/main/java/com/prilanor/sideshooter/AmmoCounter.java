package com.prilanor.sideshooter;

/**
 * SideShooter
 * Description: A sidescrolling shoot'em up game
 *
 */
public final class AmmoCounter
{
    SideShooter game;
    public AmmoCounter(Weapon weapon, SideShooter mygame)
    {
        this.available = false;
        this.weapon = weapon;
        // weapon must not be null. The count starts at its initialAmmo.
        this.ammo = this.weapon.initialAmmo;
        this.game = mygame;
    }

    /** Indicates "text" formatted string value of the current ammo count */
    String ammoText;

    /** Internal member variable: Current ammo count */
    int ammo;

    /** Weapon assigned to this ammo counter */
    Weapon weapon;

    /** True if this weapon is available to the player */
    boolean available;

    /**
     * count may be negative (fire passes -1), or 0 to refresh the label only. No bounds are
     * applied. The HUD changes only for the equipped weapon, and weapons[0] always shows "oo".
     */
    final void addAmmo(int count)
    {
        this.ammo += count;
        this.ammoText = Integer.toString(this.ammo);
        if (this == this.game.gameScreen.player.currentWeapon)
        {
            if (this.game.gameScreen.ammoLabel.text != null)
                this.game.gameScreen.ammoLabel.text = null;
            if (this != this.game.gameScreen.weapons[0])
                this.game.gameScreen.ammoLabel.text = this.ammoText;
            else
            {
                this.game.gameScreen.ammoLabel.text = "oo";
            }
        }
    }
}
