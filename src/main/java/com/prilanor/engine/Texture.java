/*
 * Loads an image by name from the sd card, the asset zip or the assets, and scales it by
 * game.scale. It uploads the image as an OpenGL texture, padded to power-of-two sizes when needed,
 * and builds a four-vertex quad buffer sized in game units. load does the work: loadBitmap picks
 * the source and the scaling, and upperPowerOfTwo gives the padded sizes. reload repeats load with
 * the stored file name, and unloadTexture and release free the GL name and buffers.
 */
package com.prilanor.engine;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;
import android.os.Environment;
import android.util.Log;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public final class Texture  {
	
	GameActivity game = null;
    public Bitmap bitmap;
    FloatBuffer vertexBuffer;
    /**
     * -9999 means no GL texture name is held; unloadTexture deletes only when the value differs
     * from it.
     */
    int textureId = -9999;
    boolean loaded = false;
    public int heightUnits;//height in game units
    public int widthUnits;//width in game units
    /**
     * Half of widthUnits and heightUnits by integer division, so an odd 101 gives 50.
     */
    public int halfWidth;
    public int halfHeight;
    /**
     * The quad's size in game units, as computed near the end of load.
     */
    public int scaledWidth;
    public int scaledHeight;
    public int index;
    /**
     * Set by load so reload can read the same file again.
     */
    String fileName;
    boolean ready = false;
    private final String TAG = "PrilaNor Game Engine";
    
    public Texture(GameActivity ga){
     game=ga;
    }
    
    // smallest power of two that is at least v, never below 4
     static private int upperPowerOfTwo(int v){    
              // Any v of 4 or less returns 4, so no texture side is smaller than 4.
              if(v<4){
            	  return 4;
            	  }
              if(v==4){
            	  return 4;
              }    
              // Decrementing first keeps an exact power of two from doubling: 64 becomes 63, stays
              // 63 after the shifts, and returns 64.
              v--;    
              // Each shift-or copies the highest set bit into all lower bits, for example 100
              // becomes 99, then 127, and the method returns 128.
              v|= v >> 1;    
              v|= v >> 2;    
              v|= v >> 4;    
              v|= v >> 8;    
              v|= v >> 16;    
              return v+1;
              } 
    
    /** Loads a bitmap from the sd card, the asset zip or the assets, also trying
     * the name with a .png or .jpg extension.
     */
    private Bitmap loadBitmap(String fileName, BitmapFactory.Options options) {
        // in stays null until a source opens, and each fallback runs only while it is still null.
        Bitmap bmp = null;
        InputStream in = null;
        

        if (GameActivity.useExternalStorage)
        {
            String absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath();

            // The path is the external storage root plus dataDirectory plus the name. A missing
            // file throws, the exception is swallowed, and the .png and then .jpg names are tried.
            try{
                in = new FileInputStream(absolutePath + "/" + GameActivity.dataDirectory + fileName);
            }catch (Exception e) {
            }


            //if not found see if it has a .png or .jpg extension
            if(in == null)
            {
                try{
                    in = new FileInputStream(absolutePath + "/" + GameActivity.dataDirectory + fileName + ".png");
                }catch (Exception e) {
                }
            }


            //if not found see if it has a .png or .jpg extension
            if(in == null)
            {
                try{
                    in = new FileInputStream(absolutePath + "/" + GameActivity.dataDirectory + fileName + ".jpg");
                }catch (Exception e) {}
            }
        }
        else
        {

            // Inside the zip the order is the bare name, then .png, then .jpg.
            if(game.useZip)
            {
                try {
                    in = game.assetZip.open(fileName);
                } catch (Exception e) {
                }

                if(in==null)
                {
                   try {
                         in = game.assetZip.open(fileName+".png");
                     } catch (Exception e) {
                     }
                }

                if(in==null)
                {
                    try {
                        in = game.assetZip.open(fileName+".jpg");
                    } catch (Exception e) {
                    }
                }

            }
            else
            {
                // Among the assets the order is the bare name, then .jpg, then .png, and each
                // fallback runs only from the previous one's catch.
                try {
                    in = game.getAssets().open(fileName);
                } catch (Exception e) {
                    try {
                        in = game.getAssets().open(fileName+".jpg");
                    } catch (Exception e1) {
                        try {
                            in = game.getAssets().open(fileName+".png");
                        } catch (Exception e2) {
                            // All three names failed, so no bitmap is decoded and null is
                            // returned.
                            in=null;
                        }
                    }
                }
            }
        }

       // With no stream, null is returned and load logs the name as not found.
       if (in != null) {
            // A scale between 0.5 and 1, both excluded, decodes at full size and then resizes. For
            // example, at 0.75 a 100x60 image becomes 75x45. Any other scale decodes with an
            // integer sample size instead.
            float aspect = 1.0f / game.scale;
            if (aspect > 1.0 && aspect < 2.0){
                    //use "tostretch" bitmap and resize it
                    bmp = BitmapFactory.decodeStream(in, null, options);
                    // Failed decodes and bitmaps of 4 pixels or less on a side are kept as
                    // decoded.
                    if(bmp != null && bmp.getWidth()>4 && bmp.getHeight()>4){
                        //resize to fit screen
                        int width = (int) Math.ceil(bmp.getWidth() * game.scale);
                        int height = (int) Math.ceil(bmp.getHeight() * game.scale);
                        Bitmap replacement = Bitmap.createScaledBitmap(bmp,width,height,true);
                        // The scaler can hand back the same object when the size is unchanged, so
                        // the original is recycled only when a new bitmap came back.
                        if(replacement!=bmp){
                            bmp.recycle();
                        }
                        bmp = replacement;
                    }
            }else{
                    //decode with a sample size of 1/scale
                    options.inSampleSize = (int) (1/game.scale);
                    bmp = BitmapFactory.decodeStream(in, null, options);
                    // Puts the sample size back to 1 so the options object is left at its normal
                    // value after this decode.
                    options.inSampleSize = 1;
            }
            // The stream is closed on both branches, and a failed close is only printed.
            try {
                in.close();
                in = null;
            }
            catch (Exception ex) {
            	ex.printStackTrace();
            }
        }

        return bmp;
    }
   public final void reload()
   {
	// Relies on a previous load having set fileName. The upload is repeated and a new texture name
	// is generated.
	load(fileName);
   }
    /** Loads the bitmap with the given name and uploads it as an OpenGL texture.
     */
    
   public final boolean load(String filename) {
        // Only an exception escaping the inner try makes this false. A missing bitmap or a caught
        // GL failure still returns true.
        boolean texload = true;
        fileName = filename;
        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // Turning off density scaling leaves game.scale as the only size change. ARGB_8888
            // keeps 32-bit pixels with alpha.
            options.inScaled = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

            bitmap = loadBitmap(filename,options);

            if(bitmap==null)
            {
                Log.e(TAG,filename+" not found");
            } else {

                // Pixels divided by scale undo the decode scaling, so 75 pixels at 0.75 gives 100
                // units, truncated to an int.
                heightUnits =(int) (bitmap.getHeight()/game.scale);
                widthUnits =(int) (bitmap.getWidth()/game.scale);
                try {
                    // glGenTextures fills the one-element array with a new name, which is then
                    // passed to game.bindTexture before the parameter and image calls that act on
                    // GL_TEXTURE_2D.
                    final int[] textureHandle = new int[1];
                    game.gl.glGenTextures(1, textureHandle, 0);
                    textureId = textureHandle[0];
                    
                    
                    game.bindTexture(textureId);

                    // Either flag gives nearest sampling, otherwise linear. No mipmaps are
                    // uploaded, so neither minification filter uses them.
                    if(game.nearestFilter || game.noFilter)
                    {
                    	 game.gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,
                                 GL10.GL_NEAREST);
                            game.gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,
                                    GL10.GL_NEAREST);
                    }
                    else
                    {
                    	game.gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,
                                GL10.GL_LINEAR);
                       game.gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,
                               GL10.GL_LINEAR);
                    }

                    // Clamping keeps samples at the quad border from wrapping to the opposite
                    // side.
                    game.gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S,
                            GL10.GL_CLAMP_TO_EDGE);
                    game.gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T,
                            GL10.GL_CLAMP_TO_EDGE);
                 

                   int width,height;
                   // The padded sizes are used for the fallback upload and, unless a plain upload
                   // succeeds, for the quad size.
                   width = upperPowerOfTwo(bitmap.getWidth());
                   height= upperPowerOfTwo(bitmap.getHeight());

                    // Texture is going to be rendered upwards and to the right from the
                    // co-ordinates given
                    if (game.npotSupported)
                    {
                        // With npot support the bitmap is uploaded as is. A GL error afterwards
                        // switches to the padded upload.
                        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0,
                                    bitmap, 0);
                        if(game.gl.glGetError()!=GL10.GL_NO_ERROR)
                        {
                        	// Clearing the flag makes every later load go straight to the padded
                        	// path.
                        	game.npotSupported=false;
                        	//non-power-of-two upload failed, fall back to a power-of-two texture
                            if (width!=bitmap.getWidth() || height!=bitmap.getHeight()) {//resize bitmap
                            	// A blank texture at the padded size is allocated and the bitmap
                            	// is copied into it at 0,0. For example, a 100x60 image sits
                            	// inside a 128x64 texture.
                            	Bitmap empty=Bitmap.createBitmap(width,height,Bitmap.Config.ARGB_8888);
                                    GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, empty, 0);
                                    empty.recycle();
                                    empty=null; 
                                    GLUtils.texSubImage2D(GL10.GL_TEXTURE_2D,0,0,0,bitmap);//copy smaller texture
                            }
                            else
                            {
                            	// Both sides are already powers of two, so the bitmap is uploaded
                            	// directly.
                            	GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0,
                                        bitmap, 0);
                            }
                        }
                        else
                        {
                            // On success the quad uses the real bitmap size instead of the padded
                            // one.
                            height=bitmap.getHeight();
                            width=bitmap.getWidth();
                        }
                    }
                    else
                    {
                        // Without npot support the same padding rule applies: pad and copy when a
                        // side is not a power of two, otherwise upload directly.
                        if (width!=bitmap.getWidth() || height!=bitmap.getHeight()) {//resize bitmap
                                Bitmap empty=Bitmap.createBitmap(width,height,Bitmap.Config.ARGB_8888);
                                GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, empty, 0);
                                empty.recycle();
                                empty=null;  
                                GLUtils.texSubImage2D(GL10.GL_TEXTURE_2D,0,0,0,bitmap);//copy smaller texture
                     }
                    else
                    {
                    	GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0,
                                bitmap, 0);
                    }
                    }

                   halfHeight=heightUnits/2;
                   halfWidth=widthUnits/2;

                   // tx and ty start as the texture size in pixels and become game units when
                   // scale is not 1 and both unit sizes exceed 4. For example, 128x64 at 0.75
                   // gives 170x85 after truncation.
                   float tx=width;
                   float ty=height;
                   if(game.scale!=1.0f && heightUnits>4 && widthUnits>4){
                    tx= tx/game.scale;
                    ty= ty/game.scale;
                   }

                   scaledWidth=(int)tx;
                   scaledHeight=(int)ty;
                    
                   // Four vertices of x, y and z = 1 go counterclockwise from the origin to (tx,
                   // ty), 12 floats in all.
                   float vertex[]={0,0,1,tx,0,1,tx,ty,1,0,ty,1};
                    // Buffers to be passed to gl*Pointer() functions
                    // must be direct, i.e., they must be placed on the
                    // native heap where the garbage collector cannot
                    // move them.
                    //
                    // Buffers with multi-byte datatypes (e.g., short, int, float)
                    // must have their byte order set to native order
                    ByteBuffer vbb = ByteBuffer.allocateDirect(vertex.length * 4);
                    vbb.order(ByteOrder.nativeOrder());
                    vertexBuffer = vbb.asFloatBuffer();
                    vertexBuffer.put(vertex);
                    // Rewinding to 0 makes a later reader start at the first vertex.
                    vertexBuffer.position(0);

                   // GL keeps its own copy of the pixels, so the bitmap is freed. A later reload
                   // reads the file again.
                   bitmap.recycle();
                   bitmap=null;
                }
                catch(Exception e1)
                {
                	// Errors during the GL setup are only printed, and texload stays true.
                	e1.printStackTrace();
                }
            }
        }  catch (Exception exception) {
        	// Only failures outside the inner try reach here and make load return false.
        	exception.printStackTrace();
            texload = false;
        }
        return texload;
    }



    /** Unloads this texture from native opengl
    */
    public final void unloadTexture() {
    
        // Resetting to -9999 after the delete makes a second call do nothing.
        if (textureId!=-9999)
        {
            int[] textureHandle = new int[1];
            textureHandle[0] = textureId;
            game.gl.glDeleteTextures(1, textureHandle, 0);
            textureId = -9999;
        }
    }
    public final Texture release()
    {    	
    	// Frees the GL name, any bitmap still held, for example when the upload threw before
    	// recycling, and the vertex buffer. It returns null, so a caller can clear its reference
    	// in the same statement.
    	unloadTexture();
    	if (bitmap != null)
    		bitmap.recycle();
    	bitmap = null;
    	loaded = false;
    	vertexBuffer = null;

    	return null;
    }

}
