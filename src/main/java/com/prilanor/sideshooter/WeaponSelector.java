/*
 * Drives the weapon selection screen with six slots. selectWeapon hides every highlight, shows the
 * chosen slot's frame, equips gameScreen.weapons[slot] through PlayerController.equipWeapon and
 * plays the pick sound. After equipping, the labels show the equipped weapon's ammo count and,
 * except for slot 0, its clip size. openScreen clears the renderer and draws the background node.
 */
package com.prilanor.sideshooter;

import com.prilanor.engine.Color;
import com.prilanor.engine.Renderer;
import com.prilanor.engine.SceneNode;

/**
 * SideShooter
 * Description: A sidescrolling shoot'em up game
 *
 */
public final class WeaponSelector
{
    SideShooter game;
    Renderer screen;

    SceneNode menuBackground;
    SceneNode weapon1Button;
    SceneNode weapon2Button;
    SceneNode weapon3Button;
    SceneNode weapon4Button;
    SceneNode weapon5Button;
    SceneNode weapon6Button;
    /**
     * Shows the clip size of the chosen weapon; hidden for slot 0.
     */
    SceneNode ammoLabel;
    SceneNode buyAmmoButton;
    SceneNode playButton;
    SceneNode mainMenuButton;
    SceneNode weapon2PriceLabel;
    SceneNode weapon6PriceLabel;
    SceneNode weapon4PriceLabel;
    SceneNode weapon3PriceLabel;
    SceneNode weapon5PriceLabel;
    /**
     * Highlight frames for slots 0 to 5; any of them may be null.
     */
    SceneNode weaponFrame0;
    SceneNode weaponFrame1;
    SceneNode weaponFrame2;
    SceneNode weaponFrame3;
    SceneNode weaponFrame4;
    SceneNode weaponFrame5;
    /**
     * Shows the equipped weapon's current ammo text.
     */
    SceneNode ammoCountLabel;
    SceneNode moneyLabel;
    
    /**
     * Takes the shared static renderer. The scene nodes start null and must be assigned before
     * openScreen, selectWeapon or setWeaponSlot run.
     */
    WeaponSelector(SideShooter shooter)
    {
        this.game = shooter;
        this.screen = SideShooter.renderer;
    }
    
    /**
     * Hides frames 0 to 5 and the ammo label. Null frames are skipped.
     */
    public final void clearHighlights()
    {
        if (this.weaponFrame0 != null)
            this.weaponFrame0.visible = false;
        if (this.weaponFrame1 != null)
            this.weaponFrame1.visible = false;
        if (this.weaponFrame2 != null)
            this.weaponFrame2.visible = false;
        if (this.weaponFrame3 != null)
            this.weaponFrame3.visible = false;
        if (this.weaponFrame4 != null)
            this.weaponFrame4.visible = false;
        if (this.weaponFrame5 != null)
            this.weaponFrame5.visible = false;
        if (this.ammoLabel != null)
            this.ammoLabel.visible = false;
    }

    /**
     * All highlights are cleared first so only the new slot's frame stays visible; then the slot
     * is equipped and gameScreen.pickAmmoSound plays.
     */
    final void selectWeapon(int weaponSlot)
    {
        this.clearHighlights();
        this.setWeaponSlot(weaponSlot);
        this.game.gameScreen.pickAmmoSound.play();
    }
    /**
     * menuBackground must be set; the screen is cleared first so no earlier frame shows through.
     */
    public final void openScreen(Color background)
    {
        this.screen.clear();
        this.menuBackground.draw(background);
    }

    /**
     * Sets the weapon of the given slot to active.
     * @param weaponSlot Weapon slot to activate
     */
    public final void setWeaponSlot(int weaponSlot)
    {
        // Slots 0 to 5 index gameScreen.weapons. equipWeapon makes the chosen weapon the alternate
        // one, even for slot 0. Frames may be null; ammoLabel and ammoCountLabel may not.
        switch (weaponSlot)
        {
            // Slot 0 hides ammoLabel; its weapon, weapons[0], needs no ammo in fire and shows oo
            // in addAmmo.
            case 0:
                if (this.weaponFrame0 != null)
                    this.weaponFrame0.visible = true;
                this.game.gameScreen.player.equipWeapon(this.game.gameScreen.weapons[weaponSlot]);
                this.ammoLabel.visible = false;
                break;
            case 1:
                if (this.weaponFrame1 != null)
                    this.weaponFrame1.visible = true;
                this.game.gameScreen.player.equipWeapon(this.game.gameScreen.weapons[weaponSlot]);
                this.ammoLabel.visible = true;
                break;
            case 2:
                if (this.weaponFrame2 != null)
                    this.weaponFrame2.visible = true;
                this.game.gameScreen.player.equipWeapon(this.game.gameScreen.weapons[weaponSlot]);
                this.ammoLabel.visible = true;
                break;
            case 3:
                if (this.weaponFrame3 != null)
                    this.weaponFrame3.visible = true;
                this.game.gameScreen.player.equipWeapon(this.game.gameScreen.weapons[weaponSlot]);
                this.ammoLabel.visible = true;
                break;
            case 4:
                if (this.weaponFrame4 != null)
                    this.weaponFrame4.visible = true;
                this.game.gameScreen.player.equipWeapon(this.game.gameScreen.weapons[weaponSlot]);
                this.ammoLabel.visible = true;
                break;
            case 5:
                if (this.weaponFrame5 != null)
                    this.weaponFrame5.visible = true;
                this.game.gameScreen.player.equipWeapon(this.game.gameScreen.weapons[weaponSlot]);
                this.ammoLabel.visible = true;
                break;
        }
        // equipWeapon's addAmmo(0) has just set ammoText, so the count is current. For a slot
        // outside 0 to 5 nothing is equipped, and alternateWeapon must already be non-null.
        this.ammoCountLabel.text = this.game.gameScreen.player.alternateWeapon.ammoText;
        // ammoLabel shows the clip size, not the count: a weapon with clipSize 30 shows 30
        // whatever its ammo.
        if (this.ammoLabel.visible)
        this.ammoLabel.text = Integer.toString(this.game.gameScreen.player.alternateWeapon.weapon.clipSize);

    }

 
}
