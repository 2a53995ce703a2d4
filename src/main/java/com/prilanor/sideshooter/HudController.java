package com.prilanor.sideshooter;

import com.prilanor.engine.Color;
import com.prilanor.engine.Renderer;
import com.prilanor.engine.SceneNode;

/**
 * Level end screen holding button and label nodes. A missing node is tolerated where checked.
 */
public final class HudController
  {

	boolean hidden;
	SceneNode background;
	SceneNode levelCompleteSprite;
  SceneNode gameOverSprite;
  SceneNode pauseSprite;
  SceneNode menuButton;
  SceneNode shopButton;
  SceneNode nextLevelButton;
  SceneNode bonusTimeCanvas;
  SceneNode killedEnemyCanvas;
  SceneNode bonusTimeLabel;
  SceneNode bonusTimeMoneyLabel;

  SceneNode killedEnemiesLabel;
  SceneNode earnedMoneyLabel;
  SceneNode killedEnemiesMoneyLabel;
  SceneNode summaryCanvas;
  SideShooter shooter;
  Renderer graphics;

    HudController(final SideShooter shooter)
    {
      this.shooter = shooter;
    	this.graphics = SideShooter.renderer;
    	this.hidden = false;

    }

    /**
     * Hides the game over and level complete titles, the time bonus and kills canvases, the time
     * bonus label and the shop button and shows the pause title. Menu, play and the other labels
     * keep their state.
     */
    public final void updateButtons()
    {
    	this.hidden = true;

      if(this.gameOverSprite!=null)
      {
      	this.gameOverSprite.visible =false;
      }
      if(this.levelCompleteSprite!=null)
      {
        this.levelCompleteSprite.visible =false;
      }
      if(this.bonusTimeCanvas!=null)
      {
        this.bonusTimeCanvas.visible =false;
      }
      if(this.killedEnemyCanvas!=null)
      {
        this.killedEnemyCanvas.visible =false;
      }
      if(this.bonusTimeLabel!=null)
      {
        this.bonusTimeLabel.visible =false;
      }
      if(this.shopButton!=null)
      {
        this.shopButton.visible =false;
      }

      if(this.pauseSprite!=null)
      {
        this.pauseSprite.visible =true;
      }
    }

  	public final void render(final Color parentColor)
    {
  		// Only the background is drawn, so it must be set before rendering.
  		this.graphics.begin();
  		this.background.draw(parentColor);
    }
  }
