/*
 * Holds the player's health, score, weapons and movement state, and turns move, fire and damage
 * calls into sprite, scroll and result-screen changes. moveForward and moveBackward either scroll
 * gameScreen.rootNode and track totalTraveled, or shift the player, weapon and fire sprites by
 * currentOffset beyond the level ends; walking far enough forward completes the level. fire
 * strikes the nearest live enemy on the facing side and pays kill rewards. update counts down the
 * timers and restores the idle animation when no move ran since the last update. attachSprites
 * must run before the other calls, and again after reset.
 */
package com.prilanor.sideshooter;

import com.prilanor.engine.DrawDefaults;
import com.prilanor.engine.SceneNode;
import com.prilanor.engine.Vec2;

/**
 * SideShooter
 * Description: A sidescrolling shoot'em up game
 *
 */
public final class PlayerController
{
    /**
     * Time until fire accepts another shot. fire sets it to the weapon's automaticRate and update
     * counts it down, clamping at 0 because fire tests for exactly 0.
     */
    float autoFireTimer;
    /**
     * Farthest the player sprites may walk left of their attach spot, as a positive distance, once
     * totalTraveled.x is below 0.
     */
    float backLimit;

    /** Time left to show the fire graphic */
    float fireTimer;
    /**
     * Horizontal shift of the player, weapon and fire sprites from where they were attached:
     * negative after walking back past the level start, positive during the end-of-level walk.
     * Each move method walks an opposite-side offset back to 0 before it scrolls the world.
     */
    float currentOffset;
    /**
     * How long the fire graphic stays up after a shot that starts the fire timer.
     */
    float fireDelay;
    /**
     * Set by each move method and cleared at the end of update; update switches to the idle
     * animation when it finds this false.
     */
    boolean movementDirty;
    /**
     * Distance the player walks on screen, once totalTraveled.x passes minForwardPos, before the
     * level counts as complete.
     */
    float minForwardOffset;
    float startX;

    /** Shortcut reference to the game object who controls this player */
    SideShooter game;

    /** Current health of the player */
    int health;

    /** Currently equipped weapon */
    AmmoCounter currentWeapon;

    /** Standard weapon that can never be removed from inventory */
    AmmoCounter defaultWeapon;
    /**
     * Weapon chosen through equipWeapon; null until one is equipped. toggleWeapon swaps between it
     * and defaultWeapon, and reset keeps it.
     */
    AmmoCounter alternateWeapon;

    /**
     * Scratch vector created in attachSprites and overwritten by each getPosition call.
     */
    Vec2 position;
    SceneNode playerSprite;
    SceneNode weaponSprite;
    SceneNode fireSprite;
    /**
     * Supplies health, walkSpeed and the idle and walk animations.
     */
    ObjectSprite definition;
    static int levelCount = 1;
    /**
     * Ground line of the level scenes. Spawned enemies get y = groundY + footOffset, and spawnAt puts
     * the bottom of their frame 512 below that y, on the ground line.
     */
    static float groundY = 1300.0f;
    static float footOffset = -512.0f;
    /**
     * Resets all fields, then takes the weapon and the game. defaultWeapon must be non-null, as
     * its available flag is set here. health, position and the sprites stay unset until
     * attachSprites.
     */
    public PlayerController(ObjectSprite definition, AmmoCounter defaultWeapon, SideShooter ga)
    {
        this.autoFireTimer = 0;
        this.backLimit = 1000.0f;
        this.currentOffset = 0.0f;
        this.currentWeapon = null;
        this.defaultWeapon = null;
        this.alternateWeapon = null;
        this.fireTimer = 0.0f;
        this.fireDelay = 0.2f;
        this.game = null;
        this.movementDirty = false;
        this.minForwardOffset = 700.0f;
        this.startX = 0.0f;
        this.playerSprite = null;
        this.weaponSprite = null;
        this.fireSprite = null;
        this.definition = null;
        this.shadowSprite = null;
        this.minForwardPos = 20400.0f;

        this.currentWeapon = defaultWeapon;
        this.defaultWeapon = defaultWeapon;
        this.defaultWeapon.available = true;
        this.game = ga;
        this.definition = definition;
        this.score = 0;
        this.totalTraveled = new Vec2();
    }

    /**
     * Money earned, raised by kill bonuses in fire and by the end-of-level time bonus, and shown
     * in gameScreen.moneyLabel.
     */
    int score;
    /**
     * Counts the timers down by timeDiff. The reload cooldown is not clamped, so it can go below
     * 0, which fire treats the same as 0.
     */
    public final void update(float timeDiff)
    {
        if (this.currentWeapon.weapon.reloadTimer != null)
        {
            ReloadTimer rt = this.currentWeapon.weapon.reloadTimer;
            if (rt.cooldownLeft > 0.0f)
            {
                rt.cooldownLeft-=timeDiff;
            }
        }
        if (this.fireTimer > 0.0f)
        {
            this.fireTimer -= timeDiff;
            if (this.fireTimer < 0.0f)
                this.fireTimer = 0.0f;
        }
        if (autoFireTimer > 0.0f)
        {
            autoFireTimer-=timeDiff;
            if (autoFireTimer < 0.0f)
                this.autoFireTimer = 0.0f;
        }
        // No move ran since the last update, so the walk animation gives way to idle.
        if (this.movementDirty == false)
            this.playerSprite.setAnimation(this.definition.idleAnim);
        // The fire graphic clears only when fireTimer is exactly 0, which the clamp above
        // guarantees once it runs out.
        if (this.fireTimer == 0.0f)
        {
            this.fireSprite.setTexture(null);
        }
        // Cleared here so the next update picks idle unless a move sets this again in between.
        this.movementDirty = false;
    }

    /**
     * Scroll distance in totalTraveled.x after which moveForward stops scrolling the world and
     * walks the player to the level end.
     */
    float minForwardPos;
    /**
     * Scrolls the right background.
     * @param timeDiff Amount of time that needs to be deducted from moving.
     */
    final void moveForward(float timeDiff)
    {
        this.playerSprite.setAnimation(this.definition.walkAnim);
        this.playerSprite.renderMode = DrawDefaults.MODE_RIGHT;
        this.weaponSprite.renderMode = DrawDefaults.MODE_RIGHT;
        // Only on a change of facing does the fire sprite move right by half the fire graphic's
        // width; moveBackward takes the same amount off, so repeated flips do not drift.
        if (this.fireSprite.renderMode != DrawDefaults.MODE_RIGHT)
            this.fireSprite.position.x += this.currentWeapon.weapon.fireGfx.widthUnits/2.0f;
        this.fireSprite.renderMode = DrawDefaults.MODE_RIGHT;
        // Restarts the walk animation once it has played through, so a held move keeps it looping.
        if (this.playerSprite.animation.finished)
            this.playerSprite.animation.playOnce();
        this.movementDirty = true;

        // While gameScreen.enemy exists, the player stops 100 short of its x. With the enemy at
        // 5000, a player at 4900 or beyond does not move, though facing and animation above still
        // change.
        if (this.game.gameScreen.enemy != null)
        {
            Vec2 pos = this.getPosition();
            Vec2 enemypos = this.game.gameScreen.enemy.getPosition();
            if (pos.x >= enemypos.x-100.0f)
                return;
        }

        // Past minForwardPos the world stops scrolling and the player sprites walk across the
        // screen instead.
        if (this.totalTraveled.x > this.minForwardPos)
        {
            if (this.currentOffset < this.minForwardOffset)
            {
                // Each step adds walkSpeed*timeDiff without a cap, so currentOffset can pass
                // minForwardOffset by part of a step, e.g. 690 + 30 = 720, before the next call
                // completes the level.
                float distance = this.definition.walkSpeed*timeDiff;
                this.currentOffset+=distance;
                SceneNode.translate(this.playerSprite, distance, 0.0f);
                SceneNode.translate(this.fireSprite, distance, 0.0f);
                SceneNode.translate(this.weaponSprite, distance, 0.0f);
            }
            else
            {
                // level completed: show the result screen with the time bonus
                if (this.game.levelEndScreen.gameOverSprite != null)
                    this.game.levelEndScreen.gameOverSprite.visible = false;
                if (this.game.levelEndScreen.levelCompleteSprite != null)
                    this.game.levelEndScreen.levelCompleteSprite.visible = true;
                if (this.game.levelEndScreen.nextLevelButton != null)
                    this.game.levelEndScreen.nextLevelButton.visible = true;
                if (this.game.levelEndScreen.menuButton != null)
                    this.game.levelEndScreen.menuButton.visible = true;
                if (this.game.levelEndScreen.shopButton != null)
                    this.game.levelEndScreen.shopButton.visible = true;
                if (this.game.levelEndScreen.bonusTimeLabel != null)
                    this.game.levelEndScreen.bonusTimeLabel.text = Integer.toString((int)this.game.gameScreen.levelTime);
                // The cast applies before the multiplication, so a levelTime of 37.8 gives 37*2 =
                // 74, not 75.
                if (this.game.levelEndScreen.bonusTimeMoneyLabel != null)
                    this.game.levelEndScreen.bonusTimeMoneyLabel.text = Integer.toString((int)this.game.gameScreen.levelTime*2);
                if (this.game.levelEndScreen.killedEnemiesLabel != null)
                    this.game.levelEndScreen.killedEnemiesLabel.text = Integer.toString(this.game.gameScreen.kills);
                if (this.game.levelEndScreen.killedEnemiesMoneyLabel != null)
                    this.game.levelEndScreen.killedEnemiesMoneyLabel.text = Integer.toString(this.game.gameScreen.killMoney);
                // Earned money is killMoney plus the same time bonus, e.g. 120 + 74 = 194.
                if (this.game.levelEndScreen.earnedMoneyLabel != null)
                    this.game.levelEndScreen.earnedMoneyLabel.text = Integer.toString(this.game.gameScreen.killMoney + (int)this.game.gameScreen.levelTime*2);
                if (this.game.levelEndScreen.summaryCanvas != null)
                    this.game.levelEndScreen.summaryCanvas.visible = true;
                if (this.game.levelEndScreen.pauseSprite != null)
                    this.game.levelEndScreen.pauseSprite.visible = false;
                // Only the time bonus goes into the score here; kill money was added at each kill
                // in fire.
                this.game.gameScreen.player.score+=(int)this.game.gameScreen.levelTime*2;
                this.game.levelEndScreen.hidden = false;
                // gameScreen.level is raised here, before the mode switch; ProfileSaver.save
                // records this value for the active slot.
                this.game.gameScreen.level++;
                this.game.setGameMode(GameMode.GMODE_LEVELENDSCREEN);
                this.playerSprite.setAnimation(this.definition.idleAnim);
            }
        }

        else
        {
            // A negative offset left over from walking backward is walked off first. The last
            // step is cut at the offset, so sprites and offset stop together at 0.
            if (this.currentOffset < 0.0f)
            {
                float distance = Math.min(this.definition.walkSpeed*timeDiff, -this.currentOffset);
                this.currentOffset+=distance;
                SceneNode.translate(this.playerSprite, distance, 0.0f);
                SceneNode.translate(this.fireSprite, distance, 0.0f);
                SceneNode.translate(this.weaponSprite, distance, 0.0f);
            }
            else
            {
                // The player stays in place while the world root moves the opposite way;
                // totalTraveled.x records the scroll.
                float distance = this.definition.walkSpeed*timeDiff;
                this.totalTraveled.x+=distance;
                SceneNode.advanceX(this.game.gameScreen.rootNode, -distance);
            }
        }
    }
    /**
     * Mirrors moveForward without the enemy check: at the level start it walks the sprites left up
     * to backLimit, otherwise it scrolls the world back.
     */
    final void moveBackward(float timeDiff)
    {
        this.playerSprite.setAnimation(this.definition.walkAnim);
        this.playerSprite.renderMode = DrawDefaults.MODE_LEFT;
        this.weaponSprite.renderMode = DrawDefaults.MODE_LEFT;
        // Takes back the half-width shift that moveForward applied, only on a change of facing.
        if (this.fireSprite.renderMode != DrawDefaults.MODE_LEFT)
            this.fireSprite.position.x -= this.currentWeapon.weapon.fireGfx.widthUnits/2.0f;
        this.fireSprite.renderMode = DrawDefaults.MODE_LEFT;
        if (this.playerSprite.animation.finished)
            this.playerSprite.animation.playOnce();
        this.movementDirty = true;

        // totalTraveled.x can drop below 0 by at most one scroll step before this branch takes
        // over, since the check runs before each step.
        if (this.totalTraveled.x < 0.0f)
        {
            // The last step is not capped, so with backLimit 1000 the offset can end a little past
            // -1000, e.g. -990 - 30 = -1020.
            if (this.currentOffset > -this.backLimit)
            {
                float distance = this.definition.walkSpeed*timeDiff;
                this.currentOffset-=distance;
                SceneNode.translate(this.playerSprite, -distance, 0.0f);
                SceneNode.translate(this.fireSprite, -distance, 0.0f);
                SceneNode.translate(this.weaponSprite, -distance, 0.0f);
            }
            else
            {
                // movementDirty is already true, so update would not set idle; it is set here
                // directly at the left limit.
                this.playerSprite.setAnimation(this.definition.idleAnim);
            }
        }
        else
        {
            // A positive offset left over from the end-of-level walk is undone before the world
            // scrolls back. The last step is cut at 0 as in moveForward.
            if (this.currentOffset > 0.0f)
            {
                float distance = Math.min(this.definition.walkSpeed*timeDiff, this.currentOffset);
                this.currentOffset-=distance;
                SceneNode.translate(this.playerSprite, -distance, 0.0f);
                SceneNode.translate(this.fireSprite, -distance, 0.0f);
                SceneNode.translate(this.weaponSprite, -distance, 0.0f);
            }
            else
            {
                // Scrolls the world right by one step and lowers totalTraveled.x by the same
                // amount.
                float distance = this.definition.walkSpeed*timeDiff;
                this.totalTraveled.x-=distance;
                SceneNode.advanceX(this.game.gameScreen.rootNode, distance);
            }
        }
    }

    /**
     * Returns the sprite's position plus its posX and posY in the shared position vector, so the
     * result changes with the next call and must be copied to be kept.
     */
    final Vec2 getPosition()
    {
        this.position.x = this.playerSprite.position.x + this.playerSprite.posX;
        this.position.y = this.playerSprite.position.y + this.playerSprite.posY;
        return this.position;
    }

    /**
     * Current background movement of the level.
     */
    Vec2 totalTraveled;

    /**
     * Child node created on each attachSprites call, 50 wide and as tall as the current frame;
     * reset unlinks it.
     */
    SceneNode shadowSprite;
    /**
     * Subtracts amount and refreshes the health bar. Only a result below 0 ends the run: health is
     * clamped to 0 and the result screen shows its game-over variant, with the shop and menu
     * buttons but no next-level button.
     */
    final void applyDamage(int amount)
    {
        this.health -= amount;
        if (this.health < 0)
        {
            health = 0;
            // player died: show the game over variant of the result screen
            if (this.game.levelEndScreen.gameOverSprite != null)
                this.game.levelEndScreen.gameOverSprite.visible = true;
            if (this.game.levelEndScreen.shopButton != null)
                this.game.levelEndScreen.shopButton.visible = true;
            if (this.game.levelEndScreen.levelCompleteSprite != null)
                this.game.levelEndScreen.levelCompleteSprite.visible = false;
            if (this.game.levelEndScreen.nextLevelButton != null)
                this.game.levelEndScreen.nextLevelButton.visible = false;
            if (this.game.levelEndScreen.menuButton != null)
                this.game.levelEndScreen.menuButton.visible = true;
            if (this.game.levelEndScreen.killedEnemiesLabel != null)
                this.game.levelEndScreen.killedEnemiesLabel.text = Integer.toString(this.game.gameScreen.kills);
            if (this.game.levelEndScreen.killedEnemiesMoneyLabel != null)
                this.game.levelEndScreen.killedEnemiesMoneyLabel.text = Integer.toString(this.game.gameScreen.killMoney);
            // Game over totals use killMoney alone, with no time bonus added.
            if (this.game.levelEndScreen.earnedMoneyLabel != null)
                this.game.levelEndScreen.earnedMoneyLabel.text = Integer.toString(this.game.gameScreen.killMoney);
            if (this.game.levelEndScreen.summaryCanvas != null)
                this.game.levelEndScreen.summaryCanvas.visible = true;
            if (this.game.levelEndScreen.pauseSprite != null)
                this.game.levelEndScreen.pauseSprite.visible = false;
            this.game.levelEndScreen.hidden = false;
            this.game.setGameMode(GameMode.GMODE_LEVELENDSCREEN);
        }
        // The bar shows current over maximum, e.g. 45 of 150 gives 0.3. definition.health must not
        // be 0.
        this.game.gameScreen.updateHealthBar((float)this.health/(float)this.definition.health);
    }

    /**
     * Adds 30, capped at definition.health: 130 of 150 becomes 150, not 160.
     */
    final void heal()
    {
        this.health += 30;
        if (this.health > this.definition.health)
            this.health = this.definition.health;
        this.game.gameScreen.updateHealthBar((float)this.health/(float)this.definition.health);
    }

    /**
     * Refills health to full and creates position. The shadow node becomes playerSprite's
     * firstChild, replacing any earlier first child. Its position.x is the frame's halfWidth minus
     * 10.
     */
    public final void attachSprites(SceneNode player, SceneNode weapon, SceneNode fire)
    {
        // Health is refilled here, so every attach starts the player at definition.health.
        this.playerSprite = player;
        this.health = this.definition.health;
        this.startX = this.playerSprite.position.x;
        this.weaponSprite = weapon;
        this.fireSprite = fire;
        this.playerSprite.setAnimation(this.definition.idleAnim);
        // The node takes its size from the idle animation's current frame.
        this.playerSprite.width = this.definition.idleAnim.currentFrame().widthUnits;
        this.playerSprite.height = this.definition.idleAnim.currentFrame().heightUnits;
        this.playerSprite.animation.resetState();
        // getPosition writes into this vector, so it cannot run before attachSprites.
        this.position = new Vec2();

        this.shadowSprite = new SceneNode(this.game);

        this.shadowSprite.width = 50;
        this.shadowSprite.height = this.playerSprite.animation.currentFrame().heightUnits;
        this.shadowSprite.speedX = this.playerSprite.speedX;
        this.shadowSprite.speedY = this.playerSprite.speedY;

        // x is the frame's halfWidth minus 10, e.g. 54 for a halfWidth of 64, and y is 0.
        this.shadowSprite.position.x = this.playerSprite.animation.currentFrame().halfWidth - 10;
        this.shadowSprite.position.y = 0;

        // posX and posY copy the player's absolute position, the same sum that getPosition uses.
        this.shadowSprite.posX = this.playerSprite.posX + this.playerSprite.position.x;
        this.shadowSprite.posY = this.playerSprite.posY + this.playerSprite.position.y;

        this.shadowSprite.parent = this.playerSprite;
        this.playerSprite.firstChild = this.shadowSprite;

        // The weapon and switch-button graphics follow currentWeapon, which after reset is the
        // alternate weapon if one was equipped.
        this.weaponSprite.setTexture(this.currentWeapon.weapon.gfx);
        this.game.gameScreen.switchButton.setTexture(this.currentWeapon.weapon.switchGfx);
    }

    /**
     * The equipped weapon becomes the alternate one and is switched to at once. addAmmo(0)
     * refreshes the ammo label without changing the count. weaponSprite may be null after reset,
     * hence the check.
     */
    final void equipWeapon(AmmoCounter ammo)
    {
        this.game.gameScreen.switchButton.visible = true;
        this.alternateWeapon = ammo;
        this.currentWeapon = this.alternateWeapon;
        this.currentWeapon.addAmmo(0);
        if (this.weaponSprite != null)
            this.weaponSprite.setTexture(this.currentWeapon.weapon.gfx);
        this.game.gameScreen.switchButton.setTexture(this.currentWeapon.weapon.switchGfx);
    }

    /**
     * Keeps the alternate weapon if one was equipped. Sprites are detached, so attachSprites must
     * run again before the next update or move. health is refilled there, not here.
     */
    final void reset()
    {
        this.fireTimer = 0.0f;
        this.autoFireTimer = 0.0f;
        this.currentOffset = 0.0f;
        // currentWeapon falls back to the alternate weapon if any, else the default one; ammo
        // counts are not touched.
        this.currentWeapon = this.alternateWeapon != null ? this.alternateWeapon : this.defaultWeapon;
        this.totalTraveled.x = 0.0f;
        this.totalTraveled.y = 0.0f;

        // Unlinks the shadow from both sides: the player's first child and the shadow's parent.
        if (this.playerSprite != null)
            this.playerSprite.firstChild = null;
        this.fireSprite = null;
        this.weaponSprite = null;
        if (this.shadowSprite != null)
            this.shadowSprite.parent = null;
        this.shadowSprite = null;
    }
    /**
     * Fires one shot when the auto-fire timer is 0 and the weapon has ammo or is weapons[0]. The
     * hit is immediate: the chosen target loses the weapon's damage from its health at once.
     */
    public final void fire()
    {
        if (this.autoFireTimer == 0)
        {
            // weapons[0] fires without ammo and never spends it; other weapons need a count other
            // than 0.
            if (this.currentWeapon.ammo != 0 || this.currentWeapon == this.game.gameScreen.weapons[0])
            {
                this.fireSprite.setTexture(this.currentWeapon.weapon.fireGfx);
                // The firing sound plays only when the reload cooldown has run out, then restarts
                // it, so shots closer together than cooldownTime are silent.
                if (this.currentWeapon.weapon.reloadTimer != null)
                {
                    ReloadTimer rt = this.currentWeapon.weapon.reloadTimer;
                    if (rt.cooldownLeft <= 0.0f)
                    {
                        rt.sound.play();
                        rt.cooldownLeft = rt.cooldownTime;
                    }
                }
                // A running fireTimer is not extended; once it reaches 0, update clears the
                // graphic and the next shot starts it again.
                if (this.fireTimer == 0.0f)
                    this.fireTimer = this.fireDelay;
                Level target = null;
                int lowestDistance = 99999;
                // Targets the nearest enemy on the facing side that is not dying. Its
                // distance, truncated to int, must be under 1500. An enemy at the same x counts on
                // either side.
                if (this.playerSprite.renderMode == DrawDefaults.MODE_RIGHT)
                {
                    Vec2 pos = this.game.gameScreen.player.getPosition();
                    for (Level s: this.game.gameScreen.enemies)
                    {
                        if (s.dying)
                            continue;
                        Vec2 enemyPos = s.getPosition();

                        if (enemyPos.x < pos.x)
                            continue;

                        // Truncation counts toward the 1500 limit: an enemy at x 2499.9 and a
                        // player at 1000 give 1499, which qualifies. On ties the earlier enemy in
                        // the list is kept, as the test is strict.
                        int distance = (int) (enemyPos.x - pos.x);

                        if (distance < lowestDistance && distance < 1500)
                        {
                            lowestDistance = distance;
                            target = s;
                        }
                    }// foreach in enemies
                }
                else
                {
                    Vec2 pos = this.game.gameScreen.player.getPosition();
                    for (Level s: this.game.gameScreen.enemies)
                    {
                        if (s.dying)
                            continue;
                        Vec2 enemyPos = s.getPosition();

                        if (enemyPos.x > pos.x)
                            continue;

                        int distance = (int) (pos.x - enemyPos.x);

                        if (distance < lowestDistance && distance < 1500)
                        {
                            lowestDistance = distance;
                            target = s;
                        }
                    }// foreach in enemies
                }
                if (target != null)
                {
                    // A splash effect is spawned at the target on every hit, lethal or not.
                    int damage = this.currentWeapon.weapon.damage;
                    target.health-= damage;
                    new ObjectSpawner(target, this.game.gameScreen.splash);
                    if (target.health <= 0)
                    {
                        // A drop happens when randomInt(20) returns less than 5.
                        int whatToDrop = this.game.gameScreen.shooter.randomInt(20);
                        if (whatToDrop < 5)
                        {
                             // AMMO is possible only while an alternate weapon is equipped and
                             // randomInt(2) returns 1; otherwise the drop is MEDI.
                             PickupType newPickup = (this.game.gameScreen.player.alternateWeapon != null && this.game.gameScreen.shooter.randomInt(2) == 1) ? PickupType.AMMO : PickupType.MEDI;
                             new PickupObject(target, newPickup, this.game.gameScreen.shooter);
                        }
                        this.game.gameScreen.kills++;
                        // The base bonus is objectId * 5, replaced by 45 for tracking enemies,
                        // then raised by level/20 of itself: objectId 3 at level 4 gives 15 + 0.2
                        // * 15 = 18.
                        float bonus = target.definition.objectId * 5.0f;
                        if (target.tracking)
                            bonus = 45.0f;
                        bonus = bonus + this.game.gameScreen.level / 20.0f * bonus;
                        // killMoney and score are int, so the compound additions truncate: a bonus
                        // of 17.25 adds 17.
                        this.game.gameScreen.killMoney+=bonus;
                        this.game.gameScreen.player.score+=bonus;
                        // Tracking enemies add the bonus to the score twice but to killMoney once:
                        // at level 0 that is 90 and 45.
                        if (target.tracking)
                        {
                            this.game.gameScreen.player.score+=bonus;
                        }
                        this.game.gameScreen.moneyLabel.text = Integer.toString(this.game.gameScreen.player.score);
                        // dying keeps the enemy out of later target searches while its death
                        // animation plays.
                        target.body.setAnimation(target.dieAnim);
                        target.body.animation.playOnce();
                        target.dying = true;
                    }
                }
                // addAmmo(-1) also refreshes the ammo label.
                if (this.currentWeapon != this.game.gameScreen.weapons[0])
                    this.currentWeapon.addAmmo(-1);
            }
            // Set even when no shot was fired for lack of ammo, so an empty trigger still waits
            // automaticRate before trying again.
            this.autoFireTimer = this.currentWeapon.weapon.automaticRate;
        }
    }

    /**
     * Swaps between the alternate and the default weapon, and does nothing until an alternate
     * weapon exists. The auto-fire wait is cleared so the new weapon can fire on the next call;
     * weaponSprite must be attached.
     */
    public final void toggleWeapon()
    {
        if (this.alternateWeapon != null)
        {
            if (this.currentWeapon == this.alternateWeapon)
                this.currentWeapon = this.defaultWeapon;
            else
                this.currentWeapon = this.alternateWeapon;
            this.autoFireTimer = 0;
            this.weaponSprite.setTexture(this.currentWeapon.weapon.gfx);
            this.currentWeapon.addAmmo(0);
            this.game.gameScreen.switchButton.setTexture(this.currentWeapon.weapon.switchGfx);
        }
    }
}
