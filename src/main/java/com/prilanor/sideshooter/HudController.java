package com.prilanor.sideshooter;

import com.prilanor.engine.Color;
import com.prilanor.engine.Renderer;
import com.prilanor.engine.SceneNode;

/**
 * Menu screen holding button and label nodes. A missing node is tolerated where checked.
 */
public final class HudController
  {

	boolean hidden;
	SceneNode background;
	SceneNode playButton;
  SceneNode optionsButton;
  SceneNode creditsButton;
  SceneNode quitButton;
  SceneNode soundButton;
  SceneNode musicButton;
  SceneNode helpButton;
  SceneNode scoresButton;
  SceneNode shopButton;
  SceneNode extraButton;

  SceneNode titleLabel;
  SceneNode logoImage;
  SceneNode footerLabel;
  SceneNode cursorImage;
  SideShooter shooter;
  Renderer graphics;

    HudController(final SideShooter shooter)
    {
      this.shooter = shooter;
    	this.graphics = SideShooter.renderer;
    	this.hidden = false;

    }

    /**
     * Hides the options, play, help, scores, shop and sound buttons and shows credits. Quit, music
     * and extra keep their state.
     */
    public final void updateButtons()
    {
    	this.hidden = true;

      if(this.optionsButton!=null)
      {
      	this.optionsButton.visible =false;
      }
      if(this.playButton!=null)
      {
        this.playButton.visible =false;
      }
      if(this.helpButton!=null)
      {
        this.helpButton.visible =false;
      }
      if(this.scoresButton!=null)
      {
        this.scoresButton.visible =false;
      }
      if(this.shopButton!=null)
      {
        this.shopButton.visible =false;
      }
      if(this.soundButton!=null)
      {
        this.soundButton.visible =false;
      }

      if(this.creditsButton!=null)
      {
        this.creditsButton.visible =true;
      }
    }

  	public final void render(final Color parentColor)
    {
  		// Only the background is drawn, so it must be set before rendering.
  		this.graphics.begin();
  		this.background.draw(parentColor);

  		final Renderer s = this.graphics;
    }
  }
