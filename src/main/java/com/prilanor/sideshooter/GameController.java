/*
 * Runs one level of play. update reads keyboard and touch input into shoot and switch flags, moves
 * and fires for the player, steps each enemy toward or against the player, consumes overlapping
 * pickups and spawns enemies on a timer. Enemies, splashes and pickups that are dead, finished or
 * picked up during those scans are only queued, and the queues are drained after every scan is
 * over. load must run before update or render, since both use the HUD, player and weapon objects
 * it builds. reset tears a level down, while save and deleteSave manage the gamestate file.
 */
package com.prilanor.sideshooter;

import android.content.Context;
import android.util.Xml;

import com.prilanor.engine.Animation2;
import com.prilanor.engine.Color;
import com.prilanor.engine.DrawDefaults;
import com.prilanor.engine.MathUtils;
import com.prilanor.engine.Renderer;
import com.prilanor.engine.SceneNode;
import com.prilanor.engine.SlotPool;
import com.prilanor.engine.SoundEffect;
import com.prilanor.engine.Vec2;

import java.io.FileOutputStream;
import java.io.StringWriter;
import java.util.Vector;

import org.xmlpull.v1.XmlSerializer;

public final class GameController
  {

	SceneNode rootNode = null;

	SceneNode hudRoot;
	SceneNode healthBar;
	SceneNode levelLabel;
	SceneNode timeLabel;
	SceneNode ammoLabel;
	SceneNode moneyLabel;
	SceneNode playerNode;
	SceneNode weaponNode;
	SceneNode weaponFireNode;
	SceneNode enemyPosNode;

	public int level;

	public int kills;

	/**
	 * Seconds until the next spawn attempt; it counts down by dt and is refilled from the spawn
	 * interval.
	 */
	float spawnTimer;

	/**
	 * Seconds left in the level, starting at 180 and clamped at zero by update.
	 */
	public float levelTime;

	/**
	 * Full width of the health bar node, recorded at load and scaled by updateHealthBar.
	 */
	float healthBarWidth;

	/**
	 * Whole seconds last written to timeLabel, so the label text is rebuilt only when the
	 * truncated time changes.
	 */
	int lastTimeSeconds;



	SceneNode leftButton=null;
	SceneNode rightButton=null;
	SceneNode shootButton=null;
	SceneNode switchButton=null;
	SceneNode pauseButton = null;

	PlayerController player;


	/**
	 * Indexed by weapon id from 0 to Weapon.objectCount - 1, one counter per library weapon; index
	 * 0 is the player's starting weapon.
	 */
	AmmoCounter[] weapons;

	Weapon weaponLibrary;

	Animation2 splash;

	boolean shootPressed = false;
	boolean switchPressed=false;

	ObjectSprite enemyRoot = null;
	/**
	 * Indexed by ObjectType ordinal; filled at load from enemy.xml and used as templates for the
	 * player and spawned enemies.
	 */
	ObjectSprite[] enemyTemplates;

	int killMoney;

	public SoundEffect deniedSound;
	public SoundEffect mediSound;
	public SoundEffect pickAmmoSound;

	Vector<Level>         enemies;
	Vector<ObjectSpawner> splashes;
	Vector<PickupObject>  pickups;

	/**
	 * Removal queues filled during update's scans and drained only after those scans finish.
	 */
	Vector<Level>         enemiesToRemove;
	Vector<ObjectSpawner> splashesToRemove;
	Vector<PickupObject>  pickupsToRemove;

	Level         enemy = null;

	GameController(final SideShooter game)
  {
		killMoney=0;
		level = 1;
		this.shooter = game;
		graphics = SideShooter.renderer;
		enemies = new Vector<>();
		splashes = new Vector<>();
		pickups = new Vector<>();
		pickupsToRemove = new Vector<>();
		splashesToRemove = new Vector<>();
		enemiesToRemove = new Vector<>();
		this.player = null;

    this.leftButton=null;
  	this.rightButton=null;
  	this.shootButton=null;
  	this.switchButton=null;
  	this.pauseButton = null;

  	this.shootPressed = false;
  	this.shootSoundPlaying = false;
  	this.switchSoundPlaying=false;

  	this.spawnTimer = 0.0f;

  	this.kills =0;
  	this.levelTime =180.0f;

  	this.enemy = null;
    this.rootNode = null;

    this.healthBarWidth=0.0f;
    this.lastTimeSeconds=0;

  	this.weaponNode = null;
  	this.playerNode = null;

    this.timeLabel=null;
  	this.ammoLabel=null;
  	this.moneyLabel=null;
  	this.levelLabel=null;
  	this.enemyPosNode=null;

    this.weaponFireNode = null;

    this.healthBar = null;
		this.hudRoot = null;

		this.splash = null;

		this.enemyRoot = null;
		// One slot per ObjectType before OBJECT_END; slots stay null until load fills them.
		this.enemyTemplates = new ObjectSprite[ObjectType.OBJECT_END.ordinal()];

  }

  /**
   * Ends a level: restores the 180 s timer, queues every enemy, pickup and splash, disposes or
   * removes them, then releases the scene root. The live lists are copied into the queues before
   * any disposal runs.
   */
  final void reset()
  {
  	this.levelTime =180.0f;
  	this.lastTimeSeconds=0;
  	this.kills =0;
  	this.enemy = null;
  	this.spawnTimer = 0.0f;

    // Enemies and pickups are copied into their queues first. Pickups are then disposed, splashes
    // queued and disposed, and enemies removed last, all before the queues are cleared.
    for(final Level e:enemies)
    {
    	enemiesToRemove.add(e);
    }

    for(final PickupObject e:pickups)
    {
    	pickupsToRemove.add(e);
    }

    for(final PickupObject e:pickupsToRemove)
    {
    	e.dispose();
    }

    for(final ObjectSpawner e:splashes)
    {
    	splashesToRemove.add(e);
    }

    for(final ObjectSpawner e:splashesToRemove)
    {
    	e.dispose();
    }

    for(final Level e:enemiesToRemove)
    {
    	e.remove();
    }

    pickupsToRemove.clear();
    splashesToRemove.clear();
    enemiesToRemove.clear();

    // Safe before load(): with no root nothing is released. Once rootNode is set, playerNode,
    // weaponNode and weaponFireNode are dereferenced and must be non-null.
    if(rootNode!=null)
    {
      // The animation and textures are detached before the root tree is released.
      this.playerNode.setAnimation(null);
      this.weaponNode.setTexture(null);
      this.weaponFireNode.setTexture(null);
      SceneNode.releaseNode(this.rootNode);
    }

    this.killMoney=0;

    if(this.player!=null)
    {
      // The label shows the score as it was before player.reset runs.
      moneyLabel.text = Integer.toString(this.player.score);
      this.player.reset();
    }
  }

	/**
	 * Press latches that stay true while the button is held, so a held switch toggles once and a
	 * held shoot fires once unless the weapon is automatic.
	 */
	boolean shootSoundPlaying;
	boolean switchSoundPlaying;
	SideShooter shooter;
	Renderer graphics;

	public final void update(final float dt)
  {

		// The mode switch does not return, so the rest of this frame's update still runs.
		if(shooter.shouldEndLevel())
		{
			shooter.levelEndScreen.updateButtons();
			shooter.setGameMode(GameMode.GMODE_LEVELENDSCREEN);
		}

		// Both flags are rebuilt from scratch each frame from keys and touches.
		this.shootPressed = false;
		this.switchPressed=false;

		if(this.levelTime>0.0f)
		{
			this.levelTime -= dt;
			if(this.levelTime<0.0f)
			{
				this.levelTime =0.0f;
			}
			// Example: at 179.98 s the truncated 179 differs from the stored 0, so the label
			// becomes "179"; later frames at 179.x leave it alone.
			if(this.lastTimeSeconds!=(int)this.levelTime)
			{
				this.lastTimeSeconds=(int)this.levelTime;
				this.timeLabel.text=Integer.toString(this.lastTimeSeconds);
			}
		}

		// Key index 8 sets shoot, 0 sets switch, 5 moves forward and 4 moves backward.
		if (shooter.inputs[0].isPressed(8))
		{
  		this.shootPressed = true;
  	}
  	if (shooter.inputs[0].isPressed(0))
  	{
  		this.switchPressed = true;
  	}
  	if (shooter.inputs[0].isPressed(5))
  	{
  		this.player.moveForward(dt);
  	}
  	if (shooter.inputs[0].isPressed(4))
  	{
		  this.player.moveBackward(dt);
  	}
  	if(shooter.touchInput.anyFlagSet())
  	{
  		// Each active touch is tested against every button, so two touches can press several
  		// buttons in one frame, including both move directions.
  		for(int i=0;i<shooter.touchInput.flags.length;i++)
  		{
  			if(shooter.touchInput.flags[i])
  			{
  				Vec2 pos = shooter.touchInput.get(i);
  				if(this.pauseButton!=null)
  				{
  					if(this.pauseButton.contains(pos.x, pos.y))
  					{
  						shooter.levelEndScreen.updateButtons();
  						shooter.setGameMode(GameMode.GMODE_LEVELENDSCREEN);
  						// Returning here skips the player, enemy, pickup, removal and spawn steps
  						// for this frame.
  						return;
  					}
  				}
  				if(this.rightButton!=null)
  				{
  					if(this.rightButton.contains(pos.x, pos.y))
  					{
      			  this.player.moveForward(dt);
  					}
  				}
  				if(this.leftButton!=null)
  				{
  					if(this.leftButton.contains(pos.x, pos.y))
  					{
      			  this.player.moveBackward(dt);
  					}
  				}
  				if(this.shootButton!=null)
  				{
  					if(this.shootButton.contains(pos.x, pos.y))
  					{
  						this.shootPressed = true;
  					}
  				}
  				if(this.switchButton!=null)
  				{
  					if(this.switchButton.contains(pos.x, pos.y))
  					{
  						this.switchPressed = true;
  					}
  				}

  			}
  		}
  	}

  	// Switch toggles on the first pressed frame only; the latch clears on the first frame with no
  	// press.
  	if(this.switchPressed)
  	{
  		if(!this.switchSoundPlaying)
  		{
  			this.player.toggleWeapon();
  			this.switchSoundPlaying=true;
  		}
  	}
  	else
  	{
  		this.switchSoundPlaying=false;
  	}

  	if(this.shootPressed)
  	{
  		// A nonzero automaticRate lets fire be called on every held frame; otherwise it is called
  		// only on the first.
  		if(!this.shootSoundPlaying || this.player.currentWeapon.weapon.automaticRate!=0.0f)
  		{
  		 	this.player.fire();
  		 	this.shootSoundPlaying=true;
  		}
  	}
  	else
  	{
  		this.shootSoundPlaying=false;
  	}

  	this.player.update(dt);

  	// attackCooldown is in seconds, reset to definition.damageSpeed after each hit.
  	// distance is enemy x minus player x, truncated to int.
  	for(final Level enemy:enemies)
  	{
  		// A dying enemy is queued once its die animation finishes; until then it neither moves nor
  		// attacks.
  		if(enemy.dying)
  		{
    		if(enemy.dieAnim.finished)
    		{
    			enemy.game.gameScreen.enemiesToRemove.add(enemy);
    		}
  		}
  		else
  		{
  			enemy.attackCooldown-=dt;

  			final Vec2 position = enemy.getPosition();
    		final Vec2 playerPos = enemy.game.gameScreen.player.getPosition();
    		final int distance =(int)(position.x - playerPos.x);

    		// A positive distance means the enemy is right of the player, so it faces and walks
    		// left.
    		if(distance>0)
    		{
    			enemy.body.renderMode=DrawDefaults.FACE_LEFT;
    			// A non-tracking enemy fights within 400. With tracking set the limit is 0, which
    			// a positive distance never meets, so such an enemy only walks on this side, and
    			// only while under 1500 away.
    			if(distance<(enemy.tracking ? 0 : 400))
    			{
    				enemy.body.setAnimation(enemy.fightAnim);
    				if(enemy.attackCooldown<=0.0f)
    				{
    					enemy.game.gameScreen.player.applyDamage(enemy.damage);
    					// The cooldown restarts only after a hit, so at least damageSpeed seconds
    					// pass between two hits from one enemy.
    					enemy.attackCooldown = enemy.definition.damageSpeed;
    				}
    			}
    			else if(!enemy.tracking || distance<1500)
    			{
        		enemy.body.setAnimation(enemy.walkAnim);
    				enemy.body.position.x -= enemy.definition.walkSpeed*dt;
    			}
    		}
    		else
    		{
    			enemy.body.renderMode=DrawDefaults.FACE_RIGHT;
    			// A distance of zero lands in this branch and counts as in range, as does anything
    			// down to -199.
    			if(distance>-200)
    			{
    				enemy.body.setAnimation(enemy.fightAnim);
    				if(enemy.attackCooldown<=0.0f)
    				{
    					enemy.game.gameScreen.player.applyDamage(enemy.damage);
    					enemy.attackCooldown = enemy.definition.damageSpeed;
    				}
    			}
    			else if(!enemy.tracking || distance>-1500)
    			{
    				enemy.body.setAnimation(enemy.walkAnim);
    				// Only non-tracking enemies build up timeBehind, and only while more than 1500
    				// behind; any closer frame resets it.
    				if(!enemy.tracking)
    				{
      				if(distance<-1500)
      				{
      					enemy.timeBehind+=dt;
      				}
      				else
      				{
      					enemy.timeBehind=0.0f;
      				}
    				}
    				// After more than 2 s that far behind, scroll gets -distance+1500. For a
    				// distance of -1800 that is 3300.
    				if(enemy.timeBehind>2.0f)
    				{
    					enemy.scroll(-distance+1500);
    					enemy.timeBehind=0.0f;
    				}
    				else
    				{
      				// Otherwise the enemy closes in by walkSpeed*dt through scroll, not by
      				// changing body.position as the right-side branch does.
      				enemy.scroll(enemy.definition.walkSpeed*dt);
    				}
    			}
    		}
  		}

  		// enemies left far behind are moved ahead of the player
  		if(this.player.getPosition().x-enemy.getPosition().x>2000.0f)
  	  {
  			// This check runs for every enemy, dying ones included. For player x 2500 and enemy x
  			// 400, the 2100 gap exceeds 2000 and scroll gets 3500.
  			enemy.scroll(3500.0f);
  	  }
  	}

  	for(final PickupObject pickup:pickups)
  	{
  		final SceneNode shadow = this.player.shadowSprite;
  		final SceneNode pickupNode = pickup.node;

  		// Overlap is tested between the pickup's box and the player's shadow box, each placed at
  		// node position plus its posX/posY offset.
  		if(MathUtils.overlaps(pickupNode.position.x+pickupNode.posX, pickupNode.position.y+pickupNode.posY, pickupNode.width, pickupNode.height, shadow.position.x+shadow.posX, shadow.position.y+shadow.posY, shadow.width, shadow.height))
  		{

    		if(pickup.type== PickupType.AMMO)
    		{
    			// Ammo is given only when an alternate weapon exists: one clip goes to the default
    			// weapon if it is not weapons[0], else to the alternate if that is not. The sound
    			// plays whenever an alternate exists.
    			if(this.player.alternateWeapon!=null)
    			{
    				if(this.player.defaultWeapon!=this.weapons[0])
        		{
        			this.player.defaultWeapon.addAmmo(this.player.defaultWeapon.weapon.clipSize);
          	}
        		else if(this.player.alternateWeapon!=this.weapons[0])
        		{
        			this.player.alternateWeapon.addAmmo(this.player.alternateWeapon.weapon.clipSize);
        		}
    	  		this.pickAmmoSound.play();
    			}
      	}
      	else
      	if(pickup.type== PickupType.MEDI)
      	{
      		this.player.heal();
      		this.mediSound.play();
      	}
    		// Every overlapping pickup is queued, whatever its type and whether or not it had an
    		// effect.
    		this.pickupsToRemove.add(pickup);

  		}
  	}

    for(final ObjectSpawner obj:splashes)
    {
  		// Splashes are queued once their sprite reports finished.
  		if(obj.sprite.finished)
    	{
    		splashesToRemove.add(obj);
    	}
    }

    // Disposal order is pickups, splashes, enemies, each after the scans above.
    for(final PickupObject e:pickupsToRemove)
    {
    	e.dispose();
    }

    for(final ObjectSpawner e:splashesToRemove)
    {
    	e.dispose();
    }

    for(final Level e:enemiesToRemove)
    {
    	e.remove();
    }

    // The queues are cleared so the next frame starts empty and these loops never dispose an item
    // twice.
    pickupsToRemove.clear();
    splashesToRemove.clear();
    enemiesToRemove.clear();

		// The scene tree is stepped after the removals above and before spawning.
		this.rootNode.update(dt);

		// spawn a new enemy left or right of the player when the timer runs out
		this.spawnTimer-=dt;
		if(this.spawnTimer<=0.0f)
		{
			// The interval is divided by 1000 before use; an interval of 2000 gives a 2.0 wait.
			this.spawnTimer = shooter.getSpawnInterval()/1000.0f;
			// Spawning is skipped while more than five enemies are listed.
			if(this.enemies.size() <=5)
			{
				// The random range grows with level: 100 below level 5, 200 below 10, otherwise
				// 300. A value under 100 picks ENEMY1, under 200 picks ENEMY2, and the rest pick
				// ENEMY3.
				int spawnValue = 0;
				if(this.level<5)
				{
					spawnValue = shooter.randomInt(100);
				}
				else
				if(this.level<10)
				{
					spawnValue = shooter.randomInt(200);
				}
				else
				{
					spawnValue = shooter.randomInt(300);
				}

				if(spawnValue<100)
				{
					final Level newEnemy = new Level(this.enemyTemplates[ObjectType.OBJECT_ENEMY1.ordinal()],false,shooter);
					int dist = 1200;
					// Any randomInt(2) result other than 1 makes the offset negative, placing the
					// enemy on the left.
					if(shooter.randomInt(2)!=1)
					{
						dist=-dist;
					}
					// The enemy appears 1200 units to either side. The distance scrolled is added
					// to place it against the scrolled view.
					float xpos = this.player.getPosition().x+dist+this.player.totalTraveled.x;
					// Every enemy type is placed at the same height, ground level plus the foot
					// offset.
					float ypos = PlayerController.groundY+PlayerController.footOffset;
					newEnemy.spawnAt(xpos, ypos);
				}
				else if(spawnValue<200)
				{
					final Level newEnemy = new Level(this.enemyTemplates[ObjectType.OBJECT_ENEMY2.ordinal()],false,shooter);
					int dist = 1200;
					if(shooter.randomInt(2)!=1)
					{
						dist=-dist;
					}
					float xpos = this.player.getPosition().x+dist+this.player.totalTraveled.x;
					float ypos = PlayerController.groundY+PlayerController.footOffset;
					newEnemy.spawnAt(xpos, ypos);
				}
				else
				{
					final Level newEnemy = new Level(this.enemyTemplates[ObjectType.OBJECT_ENEMY3.ordinal()],false,shooter);

					int dist = 1200;
					if(shooter.randomInt(2)!=1)
					{
						dist=-dist;
					}

					float xpos = this.player.getPosition().x+dist+this.player.totalTraveled.x;
					float ypos = PlayerController.groundY+PlayerController.footOffset;
					newEnemy.spawnAt(xpos, ypos);
				}
			}
		}
  }

	public final void render(final Color parentColor)
  {
		// The HUD is drawn after the scene, so it appears on top.
		rootNode.draw(parentColor);
  	hudRoot.draw(parentColor);
  }

	public final void load(final SlotPool assets)
  {

		this.splash = new Animation2(this.shooter);
  	// hud.xml must hold the named nodes found below, since most of them are dereferenced without a
  	// null check.
  	this.splash.loadFrames("gfx/splash", 10, 0);

  	this.hudRoot= new SceneNode(this.shooter);
  	this.hudRoot.loadScene("hud.xml",0,0,1.0f,1.0f);

  	pickAmmoSound = new SoundEffect(this.shooter,"snd/pickAmmo");
  	mediSound = new SoundEffect(this.shooter,"snd/medipack");
  	deniedSound = new SoundEffect(this.shooter,"snd/wrong");

    this.leftButton=this.hudRoot.findNode("buttonLeft");
  	this.rightButton=this.hudRoot.findNode("buttonRight");
  	this.shootButton=this.hudRoot.findNode("buttonShoot");
  	this.switchButton=this.hudRoot.findNode("buttonSwitchWeapon");
  	this.pauseButton = this.hudRoot.findNode("HudPause");

  	// The switch button starts hidden. timeLabel gets "120" here, and update overwrites it at the
  	// first whole-second change.
  	this.switchButton.visible=false;
  	this.timeLabel=this.hudRoot.findNode("hudTimeString");
  	this.timeLabel.text="120";
  	this.ammoLabel=this.hudRoot.findNode("hudAmmoString");
  	this.ammoLabel.text="0";
  	this.moneyLabel=this.hudRoot.findNode("hudMoneyString");
  	this.moneyLabel.text="0";
  	this.levelLabel=this.hudRoot.findNode("HudLevelString");

    this.healthBar = this.hudRoot.findNode("HudHealthBar");
    // The health bar is optional; without it updateHealthBar does nothing.
    if(this.healthBar!=null)
    {
      this.healthBarWidth=this.healthBar.width;
    	this.healthBar.dontScaleOrigin=true;
    }

    // hudTop is shifted by +offsetY and hudBottom by -offsetY, moving the two bands in opposite
    // directions.
    SceneNode node = this.hudRoot.findNode("hudTop");
  	SceneNode.translate(node, 0.0f, this.graphics.offsetY);

  	node = this.hudRoot.findNode("hudBottom");
		SceneNode.translate(node, 0.0f, -this.graphics.offsetY);

 		PickupObject.ammoSprite =assets.load("gfx/itemAmmo");
 		PickupObject.mediSprite = assets.load("gfx/itemMedipack");

 		this.weaponLibrary =new Weapon(this.shooter);
 		this.weaponLibrary.loadScene("weapon.xml", 0, 0, 0.0f, 0.0f);

 		// weapon.xml needs ids 0 to objectCount - 1, since each index is looked up by that id.
 		this.weapons = new AmmoCounter[Weapon.objectCount];
 		for(int i=0;i<Weapon.objectCount;i++)
 		{
 			this.weapons[i] = new AmmoCounter(this.weaponLibrary.findById(i),this.shooter);
 		}

 		this.enemyRoot = new ObjectSprite(this.shooter);
 		this.enemyRoot.loadScene("enemy.xml", 0, 0,0.0f,0.0f);

 		// A type with no matching id in enemy.xml leaves its slot null, because findById returns
 		// null.
 		for(int i=0;i<ObjectType.OBJECT_END.ordinal();i++)
 		{
 			this.enemyTemplates[i] = this.enemyRoot.findById(i);
 		}

 		// The player starts with weapons[0] as its default weapon, and its template slot must
 		// already be filled.
 		this.player = new PlayerController(this.enemyTemplates[ObjectType.OBJECT_PLAYER.ordinal()], this.weapons[0], this.shooter);

 		this.weapons[0].addAmmo(0);

 		this.switchButton.texture = this.weapons[0].weapon.switchGfx;

  }

  public final void deleteSave()
  {
  	try
  	{
    	// Deletes the same slot-prefixed gamestate file that save writes; errors are printed, not
    	// thrown.
    	this.shooter.deleteFile(this.shooter.slotPrefix+"gamestate");
  	}
  	catch(final Exception e)
  	{
  		e.printStackTrace();
  	}
  }

  public final void updateHealthBar(final float percent)
  {
    if(this.healthBar!=null)
    {
    	// percent is a fraction of full width: a bar 200 wide at 0.35 gives 70. drawParams is
    	// cleared only when the width actually changes.
    	final int width = (int)(this.healthBarWidth*percent);
    	if(width!=this.healthBar.width)
    	{
    		this.healthBar.width = width;
    		this.healthBar.drawParams.clear();
    	}
    }
  }

  public final void save()
  {
  	final XmlSerializer serializer = Xml.newSerializer();
  	final StringWriter writer = new StringWriter();
  	try
  	{
    	serializer.setOutput(writer);
    	serializer.startDocument("UTF-8",true);

    	serializer.startTag("", "SaveGame");
    	// money is the player's score; currentWeapon is the alternate weapon's itemId, or 0 when
    	// there is none.
    	serializer.attribute("", "money", Integer.toString(this.player.score));
      if(this.player.alternateWeapon != null)
      {
      	serializer.attribute("", "currentWeapon", Integer.toString(this.player.alternateWeapon.weapon.itemId));
      }
      else
      {
      	serializer.attribute("", "currentWeapon", "0");
      }
    	serializer.attribute("", "level", Integer.toString(this.level));
    	// One weapon element per weapons index, written in index order with purchased and ammo.
    	// The elements carry no id, so their order alone ties each one to a weapon.
    	for(int i=0;i<Weapon.objectCount;i++)
    	{
    		serializer.startTag("", "weapon");
    		serializer.attribute("", "purchased", Boolean.toString(this.weapons[i].available));
    		serializer.attribute("", "ammo", Integer.toString(this.weapons[i].ammo));
    		serializer.endTag("", "weapon");
    	}
    	serializer.endTag("", "SaveGame");
    	serializer.endDocument();

      // The XML is built in memory first, so a serializer failure leaves the file untouched.
      // MODE_PRIVATE replaces any earlier save.
      final FileOutputStream fileOut = this.shooter.openFileOutput(this.shooter.slotPrefix+"gamestate", Context.MODE_PRIVATE);
      try
      {
        fileOut.write(writer.toString().getBytes());
      }
      finally
      {
        // The stream is closed in finally, so a failed write still releases it; the exception then
        // reaches the outer catch.
        fileOut.close();
      }

  	}
  	catch (final Exception e)
  	{
  		e.printStackTrace();
  	}

  }

  }
