/*
 * Copies two flags, the current state value, and two positions and two velocities from the static
 * game into a new Snapshot. game must be set before capture is called. All reads sit between
 * beginCapture and endCapture, in that order.
 */
package com.prilanor.engine;

public final class StateCapture {
    static GameActivity game;

    public static Snapshot capture()
    {
        Snapshot snap = new Snapshot();

        game.beginCapture();

        snap.flags[0] = game.isFlagSet(0);
        snap.flags[1] = game.isFlagSet(1);
        snap.current  = game.currentState();

        snap.positions[0].x = game.positionX(0);
        snap.positions[0].y = game.positionY(0);
        snap.positions[1].x = game.positionX(1);
        snap.positions[1].y = game.positionY(1);

        snap.velocities[0].x = game.velocityX(0);
        snap.velocities[0].y = game.velocityY(0);
        snap.velocities[1].x = game.velocityX(1);
        snap.velocities[1].y = game.velocityY(1);

        game.endCapture();

        return snap;
    }
}
