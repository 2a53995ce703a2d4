package com.prilanor.sideshooter;

import com.prilanor.engine.Color;
import com.prilanor.engine.Renderer;
import com.prilanor.engine.SceneNode;

/**
 * Draws the root scene tree. The panel fields are not read by render.
 */
public final class OverlayRenderer
  {
    SceneNode root;
    SideShooter shooter;
    Renderer graphics;

    SceneNode panelTop=null;
    SceneNode panelBottom=null;
    SceneNode panelLeft=null;
    SceneNode panelRight=null;
    SceneNode panelCenter=null;
    SceneNode panelPause=null;
    SceneNode panelMenu=null;
    SceneNode panelScore=null;
    SceneNode panelShop=null;

    OverlayRenderer(final SideShooter shooter)
    {
      this.shooter = shooter;
      graphics = SideShooter.renderer;
    }

  	public final void render(final Color parentColor)
    {
  		// root must be assigned before render is called.
  		this.graphics.begin();

  		this.root.draw(parentColor);

  		final Renderer s = this.graphics;
    }
  }
