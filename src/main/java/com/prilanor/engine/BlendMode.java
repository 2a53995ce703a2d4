/*
 * Chooses how a texture draw mixes with the frame: added on, or mixed by alpha.
 */
package com.prilanor.engine;

/**
 * Renderer.flush gives only Additive texture draws a GL_ONE destination factor; text is always
 * alpha blended.
 */
public enum BlendMode
{
    AlphaBlend,
    Additive
}
