package com.prilanor.engine;

/**
 * What a DrawCommand draws: a texture quad or a line of text.
 */
public enum DrawType
{
    Texture,
    Font
}
