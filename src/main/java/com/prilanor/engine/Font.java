package com.prilanor.engine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.opengl.GLUtils;
import android.util.Log;

import javax.microedition.khronos.opengles.GL10;

/**
 * A TrueType font from the assets, drawn from one glyph texture that holds the characters 0 to
 * 127 in 16 x 8 cells.
 */
public final class Font
{
    /** Height of the text in game units. */
    public int size = 32;
    public Glyphs glyphs;
    final GameActivity game;
    Typeface typeface;
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    Font(GameActivity game)
    {
        this.game = game;
    }

    /** Loads the font file of that asset name; false when there is none. */
    public final boolean tryLoad(GameActivity game, String name)
    {
        try
        {
            typeface = Typeface.createFromAsset(game.getAssets(), name);
        }
        catch (Exception e)
        {
            return false;
        }
        glyphs = new Glyphs();
        return true;
    }

    /** Uses the system's default typeface in place of the named font. */
    public final void loadFallback(GameActivity game, String name)
    {
        Log.e("PrilaNor Game Engine", name + " not found, using the default font");
        typeface = Typeface.DEFAULT;
        glyphs = new Glyphs();
    }

    final float advance(char c)
    {
        paint.setTypeface(typeface);
        paint.setTextSize(size);
        return paint.measureText(String.valueOf(c));
    }

    final float lineHeight()
    {
        return size * 1.25f;
    }

    /** Width of the widest line and height of all lines, in game units. */
    public final Vec2 measure(String text)
    {
        float width = 0.0f;
        float line = 0.0f;
        int lines = 1;
        for (int i = 0; i < text.length(); i++)
        {
            if (text.charAt(i) == '\n')
            {
                lines++;
                line = 0.0f;
            }
            else
            {
                line += advance(text.charAt(i));
                width = Math.max(width, line);
            }
        }
        return new Vec2(width, lines * lineHeight());
    }

    /** The glyph texture; its GL name exists from the start, its pixels after upload. */
    public final class Glyphs
    {
        public int textureId = -9999;
        public boolean uploaded = false;
        /** Side of one glyph cell in game units. */
        float cell;

        Glyphs()
        {
            int[] names = new int[1];
            game.gl.glGenTextures(1, names, 0);
            textureId = names[0];
        }

        /** Draws the glyphs at the game's current scale and hands them to GL. */
        public final void upload()
        {
            int pixels = 4;
            while (pixels < lineHeight() * game.scale)
                pixels *= 2;
            cell = pixels / game.scale;
            Bitmap atlas = Bitmap.createBitmap(pixels * 16, pixels * 8, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(atlas);
            paint.setTypeface(typeface);
            paint.setTextSize(size * game.scale);
            paint.setColor(0xffffffff);
            char[] c = new char[1];
            for (c[0] = 32; c[0] < 128; c[0]++)
                canvas.drawText(c, 0, 1, (c[0] % 16) * pixels, (c[0] / 16) * pixels + size * game.scale, paint);
            game.bindTexture(textureId);
            game.gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
            game.gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
            GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, atlas, 0);
            atlas.recycle();
        }
    }
}
