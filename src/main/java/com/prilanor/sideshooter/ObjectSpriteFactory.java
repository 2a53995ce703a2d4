/*
 * Loader that creates ObjectSprite nodes, fills their stats and animations from object elements in
 * scene XML, and releases those animations in apply.
 */
package com.prilanor.sideshooter;

import com.prilanor.engine.Animation2;
import com.prilanor.engine.GameActivity;
import com.prilanor.engine.NodeLoader;
import com.prilanor.engine.SceneNode;
import com.prilanor.engine.XmlUtils;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

final class ObjectSpriteFactory implements NodeLoader
{

  private static void loadAnimation(final AnimationStatus status, final String path, final ObjectSprite c, final NamedNodeMap m, final String attrib)
  {
    // The frame rate comes from the given attribute. Each status builds a fresh Animation2 in its
    // own field, and any other status loads nothing.
    final int fps =XmlUtils.getIntAttribute(m,attrib);
    switch(status)
    {
    case STATUS_DIE:
      c.dieAnim = new Animation2(c.game);
      c.dieAnim.loadFrames(path, fps, -1);
      break;
    case STATUS_FIGHT:
      c.fightAnim = new Animation2(c.game);
      c.fightAnim.loadFrames(path, fps, -1);
      break;
    case STATUS_IDLE:
      c.idleAnim = new Animation2(c.game);
      c.idleAnim.loadFrames(path, fps, -1);
      break;
    case STATUS_WALK:
      c.walkAnim = new Animation2(c.game);
      c.walkAnim.loadFrames(path, fps, -1);
      break;
    default:
      break;
    }
  }

  @Override public SceneNode load(final GameActivity s)
  {
    return new ObjectSprite(s);
  }

  @Override public void apply(final SceneNode n)
  {

    final ObjectSprite c = (ObjectSprite)n;

    // Each animation is released only if it was loaded; fields that stayed null are skipped.
    if(c.dieAnim!=null)
    {
      c.dieAnim.release();
    }
    if(c.fightAnim!=null)
    {
      c.fightAnim.release();
    }
    if(c.walkAnim!=null)
    {
      c.walkAnim.release();
    }
    if(c.idleAnim!=null)
    {
      c.idleAnim.release();
    }
  }

  @Override public void parseElement(final String tag, final SceneNode n, final Node e)
  {
    final ObjectSprite c = (ObjectSprite)n;

    // Tags match case-insensitively; any other tag leaves the node unchanged.
    if(tag.equalsIgnoreCase("object"))
    {
      final NamedNodeMap m = e.getAttributes();

      // The four stats are read whether or not present, overwriting the constructor defaults.
      c.damage = XmlUtils.getIntAttribute(m,"damage");
      c.health = XmlUtils.getIntAttribute(m,"health");
      c.walkSpeed = XmlUtils.getIntAttribute(m,"walkspeed");
      c.damageSpeed = XmlUtils.getFloatAttribute(m,"damageSpeed");

      String t = XmlUtils.getStringAttribute(m,"id");
      // An empty id keeps -1; a non-numeric one makes Integer.parseInt throw
      // NumberFormatException.
      if(t.length()>0)
      {
        c.objectId = Integer.parseInt(t);
      }

      // Each graphics path loads only when non-empty, using the fps from its paired attribute,
      // such as walkgfx with walkfps.
      t = XmlUtils.getStringAttribute(m,"walkgfx");
      if(t.length()>0)
      {
        loadAnimation(AnimationStatus.STATUS_WALK,t,c,m,"walkfps");
      }

      t = XmlUtils.getStringAttribute(m,"fightgfx");
      if(t.length()>0)
      {
        loadAnimation(AnimationStatus.STATUS_FIGHT,t,c,m,"fightfps");
      }

      t = XmlUtils.getStringAttribute(m,"diegfx");
      if(t.length()>0)
      {
        loadAnimation(AnimationStatus.STATUS_DIE,t,c,m,"diefps");
      }
      t = XmlUtils.getStringAttribute(m,"idlegfx");
      if(t.length()>0)
      {
        loadAnimation(AnimationStatus.STATUS_IDLE,t,c,m,"idlefps");
      }
    }
  }
}
