/*
 * Declares load from a game, apply to a SceneNode, and parsing of XML elements.
 */
package com.prilanor.engine;

import org.w3c.dom.Node;

public interface NodeLoader {
SceneNode load(GameActivity game);
void  apply(SceneNode node);
void parseElement(String nodeTag, SceneNode result, Node xmlNode);
}
