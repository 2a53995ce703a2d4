/*
 * A scene is a tree of SceneNodes linked by firstChild, nextSibling, prevSibling and parent, built
 * from XML: loadScene reads a file, and parseNode turns each element into a node, recursing into
 * children and included files. A node may show a texture, an animation frame or text at position
 * plus posX/posY, and its speed factors scale scrolling for parallax. Drawing, updating, moving
 * and cleanup walk a node's subtree and then its following siblings. Textures and fonts come from
 * the game's slot pool, and the release methods return textures to it.
 */
package com.prilanor.engine;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class SceneNode {
	/**
	 * Resets this node's links, reads the whole file as text, fills this node from the root
	 * element and builds the children below it. Any failure, including creating the parser, is
	 * printed and leaves the tree as far as parsing got.
	 */
	public void loadScene(String file, int px, int py, float parentRatioX, float parentRatioY) {
		DocumentBuilder xmlParser = null;

		nextSibling = null;
		prevSibling = null;
		firstChild = null;
		parent = null;

		try {

			xmlParser = DocumentBuilderFactory.newInstance().newDocumentBuilder();

		} catch (Exception exception) { };


		try {

			InputStream inputStream;
			// With external storage the path joins the storage root, the data directory string and
			// the file; otherwise the file comes from the asset zip or the app assets.
			if( GameActivity.useExternalStorage == false) {
				if(game.useZip)
					inputStream = game.assetZip.open(file);
				else
					inputStream = game.getAssets().open(file);
			}
			else {
				String ePath = Environment.getExternalStorageDirectory().getAbsolutePath();
				inputStream = new FileInputStream(ePath+"/"+GameActivity.dataDirectory+file);
			}

			BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
			StringBuilder sb = new StringBuilder();
			String line = null;
			// readLine strips line breaks, so the lines are joined with nothing between them
			// before parsing.
			while ((line = reader.readLine()) != null){
				sb.append(line);
			}
			inputStream.close();

			Document document = xmlParser.parse(new InputSource(new StringReader(sb.toString())));
			Element element = document.getDocumentElement();
			parseNode(this, element, px, py, parentRatioX,parentRatioY, dontScaleOrigin);
			visitChildren(this);
		}
		catch (Exception exception) {
			exception.printStackTrace();
		}
	}

    /**
     * Depth-first search of this node, its subtree, then each following sibling with its subtree,
     * ignoring case; null or empty names never match and the first hit wins.
     */
    private SceneNode findByName(String name) {
		SceneNode curNode = this;

		while(true) {
			if(curNode.name != null && curNode.name.length()>0 && curNode.name.equalsIgnoreCase(name)) {
				return curNode;
			}
			if(curNode.firstChild != null) {
				SceneNode res= curNode.firstChild.findByName(name);
				if( res != null ) 
					return res;
			}
			if(curNode.nextSibling != null)
				curNode = curNode.nextSibling;
			else
				break;
		}
		return null;
	}

	/**
	 * Checks this node, then searches from its first child; this node's own siblings are not
	 * searched.
	 */
	public final SceneNode findNode(String name) {
		if(this.name != null && this.name.length()>0 && this.name.equalsIgnoreCase(name)) 
			return this;
		if(firstChild != null) 
			return firstChild.findByName(name);
		return null;
	}

	/**
	 * Splices this node out of its sibling chain by joining its neighbours, so both must exist;
	 * the node's own links and the parent's firstChild stay as they are.
	 */
	public final void unlink() {
		this.prevSibling.nextSibling = this.nextSibling;
		this.nextSibling.prevSibling = this.prevSibling;
	}

	/**
	 * Advances this node's animation, then updates its children; this node's own listener is not
	 * applied here.
	 */
	public final void update(float frameTime) {
		if(this.animation != null)
			this.animation.advance(frameTime);
		if(this.firstChild != null)
			this.firstChild.updateTree(frameTime);
	}

	/**
	 * For each node in this sibling chain: advance its animation, update its whole subtree, then
	 * call its listener, so a listener sees its children already updated.
	 */
	private void updateTree(float frameTime) {
		SceneNode node = this;
		while(true) {
			if(node.animation != null) 
				node.animation.advance(frameTime);
			if(node.firstChild != null)
				node.firstChild.updateTree(frameTime);
			if(node.listener != null)
				node.listener.apply(node);
			if(node.nextSibling != null)
				node = node.nextSibling;
			else
				break;
		}
	}

	/**
	 * Releases animations and returns textures to the slot pool for node, its subtree and its
	 * following siblings; links stay and listeners are not called.
	 */
	public static void cleanupTree(SceneNode node) {
		while( true ) {
			if(node.animation != null) {
				node.animation = node.animation.release();
			}
			if(node.texture != null) {
				node.game.slotPool.release(node.texture);
				node.texture = null;
			}
			if(node.firstChild != null)
				cleanupTree(node.firstChild);
			if(node.nextSibling != null)
				node = node.nextSibling;
			else
				break;
		}
	}

	/**
	 * The texture's size fills only a width or height the XML did not set.
	 */
	public final void setTexture(Texture texture) {
		this.texture = texture;
		if(texture != null) {
			if(this.widthSet == false)
				this.width = texture.widthUnits;
			if(this.heightSet == false)
				this.height = texture.heightUnits;
		}
	}

	public final void setAnimation(Animation2 animation) {
		this.animation = animation;
		if(animation != null) {
			if(this.widthSet == false)
				this.width = animation.currentFrame().widthUnits;
			if(this.heightSet == false)
				this.height = animation.currentFrame().heightUnits;
		}
	}

	public SceneNode(GameActivity game) {
		this.game = game;
		position = new Vec2();
		drawParams = new Rect();
	}

	/**
	 * Optional hooks: load creates new nodes, parseElement reads extra attributes, apply runs on
	 * update and release.
	 */
	NodeLoader listener;
	public GameActivity game;
	public String name;
	/**
	 * Offset added to position when drawing and hit-testing; the translate methods change this,
	 * not position.
	 */
	public float posX;
	public float posY;
	public float rotation;
	public float alpha = 1;
	public int screenX;
	public int screenY;
	public boolean widthSet = false;
	public boolean heightSet = false; 
	public int height;
	public int width;
	/**
	 * Parallax factors: translateChildren moves this node by the scroll amount times these.
	 */
	public float speedX = 1;
	public float speedY = 1;
	public String text;
	public Texture texture = null;
	public Font font = null;
	public int renderMode = DrawDefaults.DEFAULT;

	public Animation2 animation;
	public BlendMode blendMode = BlendMode.AlphaBlend;
	public boolean visible = true;
	Vec2 offset = new Vec2();
	Color colour = new Color(Color.WHITE);
	public Vec2 position;
	public boolean dontScaleOrigin = false;
	Vec2 drawPos = new Vec2();

	public Rect drawParams;

	public SceneNode nextSibling = null;
	public SceneNode prevSibling = null;
	public SceneNode firstChild = null;
	public SceneNode parent = null;

    /**
     * Inserts node right after this one in the sibling chain. Its posX/posY become relative to
     * this node by adding this node's offsets (5 after 10 becomes 15), and its size grows to at
     * least its texture or current frame size; parent is not set.
     */
    public final void addSibling(SceneNode node) {
		if(this.nextSibling != null) {
			node.nextSibling = this.nextSibling;
			this.nextSibling.prevSibling = node;
		}
		this.nextSibling = node;
		node.prevSibling = this;
		node.posX += this.posX;
		node.posY += this.posY;

		if(node.texture != null) {
			if(node.width < node.texture.widthUnits) 
				node.width = node.texture.widthUnits;
			if(node.height < node.texture.heightUnits) 
				node.height = node.texture.heightUnits;
		}
		if(node.animation != null) {
			Texture t = node.animation.currentFrame();
			if(t != null) {
				if(node.width < t.widthUnits) 
					node.width = t.widthUnits;
				if(node.height < t.heightUnits) 
					node.height = t.heightUnits;
			}
		}
	}

    public final void setListener(NodeLoader listener) {
		this.listener = listener;
	}

	/**
	 * Draws this node's texture, then its animation frame, then its text, then its subtree if
	 * visible, then recurses into the next sibling, so one call draws the whole following chain.
	 */
	public final void draw(Color overGlobalColor) {
		if(this.texture != null && this.visible && 
				this.position.y + this.posY < this.game.viewHeight + 256 &&
				this.position.y + this.texture.heightUnits + this.posY > -256) {
			// Reached only within 256 units of the view vertically: with viewHeight 800, a top at
			// 1100 is skipped, and so is a 64-high texture whose top is at -400.
			this.colour.set(Color.WHITE);
			
			// Alpha becomes a grey level on all four channels, then the global colour caps it:
			// alpha 0.5 gives 127 each, and min with (255,255,255,200) stays (127,127,127,127).
			if(this.alpha != 1) {
				this.colour.alpha = this.colour.blue = this.colour.green = this.colour.red = (int) (this.alpha * 255);
			}
			this.colour.minWith(overGlobalColor);

			this.drawPos.x = this.position.x + this.posX;
			this.drawPos.y = this.position.y + this.posY;

			if(this.blendMode != BlendMode.AlphaBlend)
				game.renderer.setBlendMode(this.blendMode);

			// By default the draw point is shifted by the texture's halfWidth/halfHeight and that
			// offset is also passed as origin: with halves 32 and 16, a node at (100,50) draws at
			// (132,66) with origin (32,16). dontScaleOrigin uses no shift and a zero origin.
			if(this.dontScaleOrigin == false) {
				offset.x = texture.halfWidth;
				offset.y = texture.halfHeight;
			} else {
				offset.x = 0;
				offset.y = 0;
			}
			drawParams.x = (int)(drawPos.x+offset.x);
			drawParams.y = (int)(drawPos.y+offset.y);
			drawParams.width = width;
			drawParams.height = height;
			game.renderer.draw(this.texture,drawParams,colour,this.rotation, offset, renderMode);

			if(this.blendMode != BlendMode.AlphaBlend)
				game.renderer.resetBlendMode();
		}
		if(this.animation != null && this.visible && 
				this.position.y + this.posY < this.game.viewHeight + 256 &&
				this.position.y + this.animation.currentFrame().heightUnits + this.posY > -256) {
			this.colour.set(Color.WHITE);
			if(this.alpha != 1)
				this.colour.alpha = this.colour.blue = this.colour.green = this.colour.red = (int)(this.alpha*255);
			this.colour.minWith(overGlobalColor);

			if(this.blendMode != BlendMode.AlphaBlend)
				game.renderer.setBlendMode(this.blendMode);

			if(this.dontScaleOrigin == false) {
				offset.x = this.animation.currentFrame().halfWidth;
				offset.y = animation.currentFrame().halfHeight;
			} else {
				offset.x = 0;
				offset.y = 0;
			}


			drawPos.x = this.position.x + this.posX + offset.x;
			drawPos.y = this.position.y + this.posY + offset.y;

			drawParams.x = (int)this.drawPos.x;
			drawParams.y = (int)this.drawPos.y;
			drawParams.width = width;
			drawParams.height = height;
			game.renderer.draw(this.animation.currentFrame(),drawParams,colour,this.rotation,offset, renderMode);
			
			if(this.blendMode != BlendMode.AlphaBlend)
				game.renderer.resetBlendMode();
		}
		if(this.text != null) {
			if(this.visible && this.font != null) {
				this.colour.set(Color.WHITE);
				if(this.alpha != 1)
					this.colour.alpha = this.colour.blue = this.colour.green = this.colour.red = (int)(alpha*255);
				colour.minWith(overGlobalColor);
				this.drawPos.x = this.position.x + this.posX;
				this.drawPos.y = this.position.y + this.posY;

				if(this.blendMode != BlendMode.AlphaBlend)
					game.renderer.setBlendMode(this.blendMode);

				// Text skips renderer.draw and writes a Font command straight into the current
				// layer's queue at the node's position, with no scale, rotation or origin.
				Renderer renderer = GameActivity.renderer;
				Font textFont = this.font;
				if(textFont.glyphs != null && textFont.glyphs.textureId != -9999) {
					if(!textFont.glyphs.uploaded) {
						// upload the glyph texture unscaled
						float scale = renderer.game.scale;
						// scale is shared game state, so it must be restored after the
						// upload.
						renderer.game.scale = 1.0f;
						textFont.glyphs.upload();
						textFont.glyphs.uploaded = true;
						renderer.game.scale = scale;
					}
					// the text is dropped when the draw queue of the layer is full
					if(renderer.queueSizes[renderer.layer] < 1000) {
						DrawCommand cmd = renderer.queues[renderer.layer][renderer.queueSizes[renderer.layer]];
						cmd.font = textFont;
						cmd.x = drawPos.x;
						cmd.y = drawPos.y;
						cmd.depth = renderer.depth;
						cmd.color.red = colour.red;
						cmd.color.green = colour.green;
						cmd.color.blue = colour.blue;
						cmd.color.alpha = colour.alpha;
						cmd.text = this.text;
						cmd.type = DrawType.Font;
						cmd.scaleX = 1.0f;
						cmd.scaleY = 1.0f;
						cmd.originX = 0;
						cmd.originY = 0;
						cmd.rotation = 0;
						cmd.mode = DrawDefaults.DEFAULT;
						renderer.queueSizes[renderer.layer]++;
					}
				}

				if(this.blendMode != BlendMode.AlphaBlend)
					game.renderer.resetBlendMode();
			}
		}
		
		// A hidden node hides its whole subtree while its siblings still draw; recursion depth
		// grows with the length of each sibling chain.
		if (this.firstChild != null && this.visible) {
            this.firstChild.draw(overGlobalColor);
        }
		
        if(this.nextSibling != null) {
            this.nextSibling.draw(overGlobalColor);
        }
	}


	/**
	 * Moves every node in this sibling chain and their subtrees by its own speed times the amount:
	 * speedX 0.5 with an amount of 10 adds 5 to posX.
	 */
	private static void translateChildren(SceneNode node, float speedX, float speedY) {
		while(true) {
			node.posX += node.speedX * speedX;
			node.posY += node.speedY * speedY;
			if(node.firstChild != null)
				translateChildren(node.firstChild, speedX, speedY);
			if(node.nextSibling != null)
				node = node.nextSibling;
			else
				break;
		}
	}

	/**
	 * Moves node and its first child by the full offset, ignoring their speeds, while the first
	 * child's subtree and its siblings move by speed-scaled amounts; node's own siblings stay.
	 */
	public static void translate(SceneNode node, float offsetX, float offsetY) {
		node.posX += offsetX;
		node.posY += offsetY;
		if(node.firstChild != null) {
			node.firstChild.posX += offsetX;
			node.firstChild.posY += offsetY;
			if(node.firstChild.firstChild != null)
				translateChildren(node.firstChild.firstChild, offsetX, offsetY);

			if(node.firstChild.nextSibling != null)
				translateChildren(node.firstChild.nextSibling, offsetX, offsetY);

		}
	}

	/**
	 * Horizontal only: node moves by its speedX times factorX, and each descendant by its own
	 * speedX times factorX.
	 */
	public static void advanceX(SceneNode node, float factorX) {
		node.posX += node.speedX * factorX;
		if(node.firstChild != null)
			translateChildren(node.firstChild, factorX, 0);
	}

	/**
	 * Frees this node's animation and texture, then calls its listener, then cleans up the
	 * subtree, whose listeners are not called; siblings are untouched.
	 */
	public static void releaseNode(SceneNode node) {
		if(node.animation != null) 
			node.animation = node.animation.release();

		if(node.texture != null) {
			node.game.slotPool.release(node.texture);
			node.texture = null;
		}

		if(node.listener != null)
			node.listener.apply(node);

		if(node.firstChild != null)
			cleanupTree(node.firstChild);

	}

	/**
	 * Hit test of a 1x1 box at the point against the node's box at position plus posX/posY,
	 * without the half-size shift used in drawing.
	 */
	public final boolean contains(float offsetX, float offsetY) {
		return MathUtils.overlaps(offsetX, offsetY, 1, 1, this.position.x + this.posX, this.position.y + this.posY, width, height);
	}

	private void visitChildren(SceneNode currentNode) {
		SceneNode node = this;
		while(true) {
			if(currentNode.firstChild != null)
				currentNode.firstChild.visitChildren(currentNode.firstChild);
			if(currentNode.nextSibling != null) {
				node = currentNode.nextSibling;
				currentNode = node;
			}
			else
				break;
		}
	}

	/**
	 * Fills target from the element's attributes, then builds its children. Order matters: speeds
	 * are inherited and then overridden, the position needs final speeds for page offsets, and
	 * includes and text sizing need position and font. Hooks and game come from this node, not
	 * target.
	 */
	private void parseNode(SceneNode target, Node node, int px, int py, float parentRatioX, float parentRatioY, boolean dontScale) {

		String nodeName = node.getNodeName();
		target.speedX = parentRatioX;
		target.speedY = parentRatioY;

		target.width = XmlUtils.getIntAttribute(node, "width");
		if(target.width != 0)
			target.widthSet = true;
		target.height = XmlUtils.getIntAttribute(node, "height");
		if(target.height != 0)
			target.heightSet = true;

		target.dontScaleOrigin = dontScale;
		// Only the value 0 hides the node; another integer keeps it visible, and a non-number
		// throws NumberFormatException into loadScene's catch.
		String vis = XmlUtils.getStringAttribute(node,"visible");
        int v = 0;
        if(vis.length()>0) {
             v = Integer.parseInt(vis);
            if(v == 0)
                target.visible = false;
        }
		int fSize = 0;
		String fontS = XmlUtils.getStringAttribute(node,"fontsize");
		if( fontS.length() > 0)
			fSize = Integer.parseInt(fontS);

		fontS = XmlUtils.getStringAttribute(node,"font");
		if( fontS.length() > 0) {
			// reuse a font already loaded under this name, otherwise load and register it
			SlotPool pool = game.slotPool;
			// Fonts match by name ignoring case, and by size when one is given: with "Arial" at 20
			// registered, "arial" without a size reuses it and bumps refs, while size 24 loads a
			// new entry with refs 1.
			Iterator iterator = pool.fontEntries.iterator();
			Font loaded;
			while(true) {
				if(!iterator.hasNext()) {
					GameActivity owner = pool.owner;
					loaded = new Font(owner);
					if(!loaded.tryLoad(owner, fontS))
						loaded.loadFallback(owner, fontS);
					LoadEntry entry = new LoadEntry(pool);
					entry.font = loaded;
					entry.key = fontS;
					entry.refs = 1;
					pool.fontEntries.add(entry);
					break;
				}
				LoadEntry entry = (LoadEntry) iterator.next();
				// a font is shared only at the size asked for, or when no size is given
				if(entry.key.equalsIgnoreCase(fontS) && (fSize == 0 || entry.font.size == fSize)) {
					entry.refs++;
					loaded = entry.font;
					break;
				}
			}
			target.font = loaded;
			if(fSize != 0)
				target.font.size = fSize;
		}

		// The texture comes from the slot pool by source; a failure is printed and the node stays
		// without texture.
		if(nodeName.equalsIgnoreCase("image")) {
			String source = XmlUtils.getStringAttribute(node.getAttributes(), "source");
			if(source.length() > 0) {
				try {
					Texture t= game.slotPool.acquire(source);
					target.setTexture(t);
				}
				catch(Exception e){

					e.printStackTrace();
				}
			}
		}
		else 
			if(nodeName.equalsIgnoreCase("media")) {
				String source = XmlUtils.getStringAttribute(node.getAttributes(), "source");
				if(source.length() > 0) {
					Animation2 anim= new Animation2(target.game);
                    anim.loadFrames(source, XmlUtils.getIntAttribute(node.getAttributes(), "fps"),-1);
					target.setAnimation(anim);
				}
			}

		String value = XmlUtils.getStringAttribute(node.getAttributes(),"xspeed"); 
		if(value.length()>0)
			target.speedX= Float.parseFloat(value);

		// Overrides the inherited flag: true when the value starts with '1' or is "true" in any
		// case.
		value = XmlUtils.getStringAttribute(node.getAttributes(),"dontScaleOrigin");
		if( value.length() > 0 )
			target.dontScaleOrigin = value.charAt(0) == '1' || Boolean.parseBoolean(value)  ;

		// Only "Add", in any case, selects additive blending; other values keep alpha blending.
		value = XmlUtils.getStringAttribute(node.getAttributes(),"blitting");
		if( value.length() > 0) {
			if(value.equalsIgnoreCase("Add")) 
				target.blendMode = BlendMode.Additive;
		}

		// Degrees to radians: 90 becomes about 1.5708.
		target.rotation = XmlUtils.getFloatAttribute(node.getAttributes(), "rotate");
		if(target.rotation != 0)
			target.rotation *= 0.017453292f;




		// Percent to fraction: 50 becomes 0.5.
		value = XmlUtils.getStringAttribute(node.getAttributes(),"alpha"); 
		if(value.length()>0) 	
			target.alpha= Float.parseFloat(value)/100;

		value = XmlUtils.getStringAttribute(node.getAttributes(),"yspeed"); 
		if(value.length()>0)
			target.speedY= Float.parseFloat(value);

		// Coming after xspeed and yspeed, speed overrides both.
		value = XmlUtils.getStringAttribute(node.getAttributes(),"speed");
		if( value.length()>0 ) {
			target.speedX= Float.parseFloat(value);
			target.speedY = target.speedX;
		}

		// page offsets are given in pages of 2048 units
		float offX = 0,offY = 0;
		// Example: pagex 1.5 with speedX 0.5 gives offX 1.5 × 2048 × 0.5 = 1536.
		value = XmlUtils.getStringAttribute(node.getAttributes(),"pagex");
		if( value.length() > 0 ) 
			offX= Float.parseFloat(value)*2048.0f * target.speedX;	
		value = XmlUtils.getStringAttribute(node.getAttributes(),"pagey");
		if( value.length() > 0 ) 
			offY= Float.parseFloat(value)*2048.0f * target.speedY;	


		// Parent screen position plus top/left plus page offset, truncated: parent y 100 with top
		// 40 and no page gives 140.
		target.position.y = target.screenY = (int)(offY + (XmlUtils.getIntAttribute(node, "top") + py)) ;
		target.position.x = target.screenX = (int)(offX + (XmlUtils.getIntAttribute(node, "left") + px));

		// An include is loaded once this node's position and speeds are known.
		if(nodeName.equalsIgnoreCase("include")) {
			String source = XmlUtils.getStringAttribute(node.getAttributes(), "source");
			if(source.length() > 0) {
				// The included scene's root replaces target's first child and inherits target's
				// screen position and speeds.
				if(this.listener != null) 
					target.firstChild = listener.load(game);
				else 
					target.firstChild = new SceneNode(game);
				target.firstChild.loadScene(source, target.screenX, target.screenY, target.speedX, target.speedY);
				target.firstChild.parent = target;
			}
		}

		// With a font, the measured text size replaces width and height, even ones set in the XML.
		value = XmlUtils.getStringAttribute(node.getAttributes(),"text");
		if(value.length()> 0) {
			target.text = value;
			if( target.text.length()>0 && target.font != null) {
				Vec2 tvec= target.font.measure(value);
				target.width = (int)tvec.x;
				target.height = (int)tvec.y;
			}
		}

		target.name = XmlUtils.getStringAttribute(node.getAttributes(),"name");

		if( this.listener != null )
			this.listener.parseElement(nodeName, target, node);


		if(node.hasChildNodes()) {
			Node child= node.getFirstChild();

			// Follows firstChild links down, so children of an include hang below the deepest
			// first child of the included tree instead of replacing it.
			SceneNode lastNode = target;
			while(lastNode.firstChild != null) lastNode = lastNode.firstChild;

			if(child != null) {
				if( this.listener != null )
					lastNode.firstChild = listener.load(game);
				else 
					lastNode.firstChild = new SceneNode(game);
				lastNode = lastNode.firstChild;
				lastNode.parent = target;
			}

			// Each DOM child node, not only elements, becomes its own SceneNode; a sibling is
			// created only when another child follows, and the method returns after the last one,
			// so no empty node trails the chain.
			NodeList xml= node.getChildNodes();
			int nodeCounter = 0;
			int xmlNodeCount= xml.getLength();

			while(child != null) {
				parseNode(lastNode, child, target.screenX, target.screenY,
						target.speedX, target.speedY,
						target.dontScaleOrigin);


				if(xmlNodeCount > ++nodeCounter) {
					try {
						child= xml.item(nodeCounter);
					}
					catch(Exception e) {
						e.printStackTrace();
					}
				} 
				else {
					return;
				}

				if( this.listener != null )
					lastNode.nextSibling = listener.load(game);
				else 
					lastNode.nextSibling = new SceneNode(game);
				lastNode.nextSibling.prevSibling = lastNode;
				lastNode.nextSibling.parent = target;
				lastNode = lastNode.nextSibling;
			}
		}
	}

}
