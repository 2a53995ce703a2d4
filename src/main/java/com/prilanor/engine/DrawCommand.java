package com.prilanor.engine;

/**
 * One queued draw: a texture quad or a text, placed at x,y and drawn at the end of the frame.
 */
public final class DrawCommand
{
    public DrawType type;
    public Texture texture;
    public Font font;
    public String text;
    public float x;
    public float y;
    public float depth;
    public float scaleX = 1.0f;
    public float scaleY = 1.0f;
    public float originX;
    public float originY;
    public float rotation;
    public int mode;
    public BlendMode blend = BlendMode.AlphaBlend;
    public final Color color = new Color();
}
