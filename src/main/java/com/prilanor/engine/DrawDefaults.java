package com.prilanor.engine;

/**
 * Render modes; MIRROR is the bit that flips a draw horizontally, so the FACE_ and MODE_ names for
 * one direction share a value.
 */
public final class DrawDefaults
{
    public static final int DEFAULT = 0;
    public static final int MIRROR = 1;
    public static final int FACE_RIGHT = DEFAULT;
    public static final int FACE_LEFT = MIRROR;
    public static final int MODE_RIGHT = DEFAULT;
    public static final int MODE_LEFT = MIRROR;
}
