/*
 * Scene node carrying an object type's id, stats and walk, fight, die and idle animations, with a
 * depth-first lookup by id over its tree. The shared static factory fills these fields from XML.
 */
package com.prilanor.sideshooter;

import com.prilanor.engine.Animation2;
import com.prilanor.engine.GameActivity;
import com.prilanor.engine.NodeLoader;
import com.prilanor.engine.SceneNode;

public final class ObjectSprite extends SceneNode
{

  static NodeLoader factory = new ObjectSpriteFactory();

  public Animation2 walkAnim;
  public Animation2 fightAnim;
  public Animation2 dieAnim;
  public Animation2 idleAnim;

  int objectId;
  int walkSpeed;
  int damage;
  int health;

  float damageSpeed;

  public ObjectSprite(final GameActivity s)
  {
    super(s);

    // -1 marks a node whose XML gave no id. walkSpeed and damageSpeed keep these defaults only
    // until an object element is parsed.
    this.objectId = -1;
    this.walkSpeed = 300;
    this.damageSpeed = 1.0f;

    setListener(factory);

  }

  public final ObjectSprite findById(final int id)
  {
  	if(this.objectId == id)
  	{
    	return this;
  	}
  	if(this.firstChild!=null)
  	{
    	// Only the first child's chain is searched, not this node's siblings. The casts need every
    	// child to be an ObjectSprite.
    	return ((ObjectSprite)this.firstChild).searchById(id);
  	}
  	return null;
  }

  // depth-first search through the children and following siblings
  private ObjectSprite searchById(final int id)
  {
  	ObjectSprite t = this;
  	while(t.objectId!=id)
  	{
  		if(t.firstChild!=null)
  		{
  			final ObjectSprite result = ((ObjectSprite)t.firstChild).searchById(id);
  			if(result!=null)
    			return result;
  		}
  		if(t.nextSibling==null)
  		{
  			return null;
  		}
  		t = (ObjectSprite)t.nextSibling;
  	}
  	return t;
  }


}
