package com.prilanor.engine;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * The viewport and the draw queue. Screens queue their draws during the frame; flush draws the
 * queue in order with GL10 at the frame's end.
 */
public final class Renderer
{
    public final GameActivity game;
    public final DrawCommand[][] queues = new DrawCommand[1][1000];
    public final int[] queueSizes = new int[1];
    public int layer = 0;
    public float depth = 0.0f;
    /** Game units of the virtual height cut off above the visible area. */
    public float offsetY = 0.0f;
    BlendMode blendMode = BlendMode.AlphaBlend;
    boolean clearFrame = false;
    final FloatBuffer unitQuad = buffer(new float[] { 0, 0, 1, 1, 0, 1, 1, 1, 1, 0, 1, 1 });
    final FloatBuffer unitCoords = buffer(new float[] { 0, 0, 1, 0, 1, 1, 0, 1 });

    Renderer(GameActivity game)
    {
        this.game = game;
        for (DrawCommand[] queue : queues)
            for (int i = 0; i < queue.length; i++)
                queue[i] = new DrawCommand();
    }

    private static FloatBuffer buffer(float[] values)
    {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    /** Starts a screen: its draws go to the first layer. */
    public final void begin()
    {
        layer = 0;
        depth = 0.0f;
    }

    /** Starts a screen on a frame cleared to black. */
    public final void clear()
    {
        begin();
        clearFrame = true;
    }

    public final void setBlendMode(BlendMode mode)
    {
        blendMode = mode;
    }

    public final void resetBlendMode()
    {
        blendMode = BlendMode.AlphaBlend;
    }

    public final void draw(Texture texture, Vec2 position, Color color)
    {
        queue(texture, position.x, position.y, 1.0f, 1.0f, color, 0.0f, Vec2.ZERO, DrawDefaults.DEFAULT);
    }

    public final void drawSprite(Texture texture, Vec2 position, Color color)
    {
        draw(texture, position, color);
    }

    /** Stretches the texture over the rectangle. */
    public final void drawLevel(Texture texture, Rect area, Color color)
    {
        draw(texture, area, color, 0.0f, Vec2.ZERO, DrawDefaults.DEFAULT);
    }

    /**
     * Draws the texture sized to the rectangle's width and height; the texture point origin lands
     * on x,y and the rotation in radians turns around it.
     */
    public final void draw(Texture texture, Rect area, Color color, float rotation, Vec2 origin, int mode)
    {
        if (texture == null)
            return;
        queue(texture, area.x, area.y, (float) area.width / texture.widthUnits, (float) area.height / texture.heightUnits, color, rotation, origin, mode);
    }

    private void queue(Texture texture, float x, float y, float scaleX, float scaleY, Color color, float rotation, Vec2 origin, int mode)
    {
        // A texture whose file did not load has no quad; a full queue drops the draw.
        if (texture == null || texture.vertexBuffer == null || queueSizes[layer] >= 1000)
            return;
        DrawCommand cmd = queues[layer][queueSizes[layer]++];
        cmd.type = DrawType.Texture;
        cmd.texture = texture;
        cmd.x = x;
        cmd.y = y;
        cmd.depth = depth;
        cmd.scaleX = scaleX;
        cmd.scaleY = scaleY;
        cmd.originX = origin.x;
        cmd.originY = origin.y;
        cmd.rotation = rotation;
        cmd.mode = mode;
        cmd.blend = blendMode;
        cmd.color.set(color);
    }

    /** Draws the queued commands of every layer in order. */
    final void flush(GL10 gl)
    {
        if (clearFrame)
        {
            gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
            gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
            clearFrame = false;
        }
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, unitCoords);
        for (int l = 0; l < queues.length; l++)
        {
            for (int i = 0; i < queueSizes[l]; i++)
            {
                DrawCommand cmd = queues[l][i];
                gl.glColor4f(cmd.color.red / 255.0f, cmd.color.green / 255.0f, cmd.color.blue / 255.0f, cmd.color.alpha / 255.0f);
                // Text is always alpha blended; SceneNode queues it without a blend mode.
                boolean additive = cmd.type == DrawType.Texture && cmd.blend == BlendMode.Additive;
                gl.glBlendFunc(GL10.GL_SRC_ALPHA, additive ? GL10.GL_ONE : GL10.GL_ONE_MINUS_SRC_ALPHA);
                gl.glLoadIdentity();
                gl.glTranslatef(cmd.x, cmd.y, cmd.depth);
                if (cmd.type == DrawType.Font)
                    drawText(gl, cmd);
                else
                    drawTexture(gl, cmd);
            }
        }
    }

    private void vertices(GL10 gl, FloatBuffer buffer)
    {
        if (RenderCache.lastRegion != buffer)
        {
            gl.glVertexPointer(3, GL10.GL_FLOAT, 0, buffer);
            RenderCache.lastRegion = buffer;
        }
    }

    private void drawTexture(GL10 gl, DrawCommand cmd)
    {
        Texture texture = cmd.texture;
        gl.glRotatef(cmd.rotation * 57.29578f, 0.0f, 0.0f, 1.0f);
        gl.glScalef(cmd.scaleX, cmd.scaleY, 1.0f);
        gl.glTranslatef(-cmd.originX, -cmd.originY, 0.0f);
        if ((cmd.mode & DrawDefaults.MIRROR) != 0)
        {
            gl.glTranslatef(texture.widthUnits, 0.0f, 0.0f);
            gl.glScalef(-1.0f, 1.0f, 1.0f);
        }
        if (RenderCache.lastTexture != texture)
        {
            game.bindTexture(texture.textureId);
            RenderCache.lastTexture = texture;
        }
        vertices(gl, texture.vertexBuffer);
        gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, 4);
    }

    /** Draws each character as a cell of the font's glyph texture, picked by the texture matrix. */
    private void drawText(GL10 gl, DrawCommand cmd)
    {
        Font font = cmd.font;
        float cell = font.glyphs.cell;
        game.bindTexture(font.glyphs.textureId);
        RenderCache.lastTexture = null;
        vertices(gl, unitQuad);
        float x = 0.0f;
        float y = 0.0f;
        for (int i = 0; i < cmd.text.length(); i++)
        {
            char c = cmd.text.charAt(i);
            if (c == '\n')
            {
                x = 0.0f;
                y += font.lineHeight();
                continue;
            }
            if (c < 128)
            {
                gl.glMatrixMode(GL10.GL_TEXTURE);
                gl.glLoadIdentity();
                gl.glTranslatef((c % 16) / 16.0f, (c / 16) / 8.0f, 0.0f);
                gl.glScalef(1.0f / 16.0f, 1.0f / 8.0f, 1.0f);
                gl.glMatrixMode(GL10.GL_MODELVIEW);
                gl.glPushMatrix();
                gl.glTranslatef(x, y, 0.0f);
                gl.glScalef(cell, cell, 1.0f);
                gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, 4);
                gl.glPopMatrix();
            }
            x += font.advance(c);
        }
        gl.glMatrixMode(GL10.GL_TEXTURE);
        gl.glLoadIdentity();
        gl.glMatrixMode(GL10.GL_MODELVIEW);
    }
}
