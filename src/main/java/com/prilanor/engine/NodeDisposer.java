/*
 * Tears down the game's active overlay: it closes the overlay, returns this disposer's texture to
 * the slot pool if one is held, then clears the game's overlay field.
 */
package com.prilanor.engine;

final class NodeDisposer {

	GameActivity game;
	Texture texture;
    Vec2 offset = new Vec2(0,0);

    Renderer renderer;
    Rect drawParams;
    Rect backupParams;


    NodeDisposer(GameActivity game) {
		this.game = game;
		renderer = GameActivity.renderer;
	}

    final void dispose() {
		game.closeOverlay();
		if(texture != null) game.slotPool.release(texture);
		
		game.overlay = null;
	}
	
}
