package com.prilanor.engine;

import java.nio.FloatBuffer;

/**
 * GL state the Renderer left set; cleared whenever a texture is freed, since GL may reuse its name.
 */
final class RenderCache
{
    /** Texture last bound by the Renderer. */
    static Texture lastTexture;
    /** Vertex buffer last handed to glVertexPointer. */
    static FloatBuffer lastRegion;
}
