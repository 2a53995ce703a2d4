/*
 * Groups vertex, index and optional texture coordinate buffers with an int count.
 */
package com.prilanor.engine;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public final class MeshBuffers {
    FloatBuffer vertexBuffer;
    FloatBuffer texCoordBuffer=null;
    ShortBuffer indexBuffer;
    int count;
}
