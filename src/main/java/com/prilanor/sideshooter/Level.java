/*
 * One enemy instance built from an ObjectSprite definition: a scene node showing the walk
 * animation, plus its own copies of the fight, walk and die animations. spawnAt links the node
 * into the scene, places it, and adds the enemy to the game screen's enemies list with stats
 * scaled by the current level. remove undoes this and clears the screen's current enemy if it is
 * this one.
 */
package com.prilanor.sideshooter;

import com.prilanor.engine.Animation2;
import com.prilanor.engine.DrawDefaults;
import com.prilanor.engine.SceneNode;
import com.prilanor.engine.Vec2;

public final class Level
{
    int damage;
    int health;
    boolean dying = false;
    boolean tracking = false;
    float attackCooldown = 0.0F;
    float timeBehind = 0.0F;
    ObjectSprite definition;
    SideShooter game;
    SceneNode body;
    Vec2 pos;
    Animation2 fightAnim;
    Animation2 walkAnim;
    Animation2 dieAnim;

    Level(ObjectSprite definition, boolean tracking, SideShooter game)
    {
        this.definition = definition;
        this.game = game;
        this.body = new SceneNode(game);
        this.body.setAnimation(definition.walkAnim);
        this.body.renderMode = DrawDefaults.DEFAULT;
        this.pos = new Vec2();
        this.fightAnim = new Animation2(definition.fightAnim, game);
        this.walkAnim = new Animation2(definition.walkAnim, game);
        this.dieAnim = new Animation2(definition.dieAnim, game);
        // The node's size is taken from the current frame of the copied walk animation.
        this.body.width = this.walkAnim.currentFrame().widthUnits;
        this.body.height = this.walkAnim.currentFrame().heightUnits;
        this.dying = false;
        this.tracking = tracking;
    }

    final Vec2 getPosition()
    {
        this.pos.x = this.body.position.x + this.body.posX;
        this.pos.y = this.body.position.y + this.body.posY;
        // The same Vec2 is returned on every call, so a caller that keeps it sees it change on the
        // next call.
        return this.pos;
    }

    final void scroll(float amount)
    {
        this.body.position.x += amount;
    }

    public final void spawnAt(float x, float y)
    {
        // The body is linked next to enemyPosNode before it is positioned.
        SceneNode anchor = this.game.gameScreen.enemyPosNode;
        anchor.addSibling(this.body);
        SceneNode node = this.body;
        node.position.x = x;
        node.position.y = y;
        // Moves the node down by 512 minus the frame height: a 312-unit frame placed at y=100 ends
        // at y=300, so shorter frames sit lower.
        node.position.y += 512 - this.definition.walkAnim.currentFrame().heightUnits;
        this.game.gameScreen.enemies.add(this);
        // Stats grow by a tenth of their base value per level.
        this.health = this.definition.health + (int)(this.definition.health * (this.game.gameScreen.level / 10.0F));
        // At level 5, a base of 40 gives 40 + (int)(40 * 0.5) = 60; the cast truncates, so a base
        // of 3 gives 3 + 1 = 4.
        this.damage = this.definition.damage + (int)(this.definition.damage * (this.game.gameScreen.level / 10.0F));
    }

    public final void remove()
    {
        if (this == this.game.gameScreen.enemy)
        {
            this.game.gameScreen.enemy = null;
        }

        // Resetting timeBehind lets this object be spawned again without keeping the old value.
        this.timeBehind = 0.0F;
        this.body.unlink();
        this.game.gameScreen.enemies.remove(this);
    }
}
