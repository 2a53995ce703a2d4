package com.prilanor.engine;

import android.content.res.AssetManager;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Two timing modes. With keyframes null, elapsed time over frameDuration picks the frame.
 * Otherwise each keyframe row holds a frames index and a duration that counts down in
 * frameTimeLeft.
 */
public final class Animation2 {
    public boolean loopable;
    public boolean finished;
    public BlendMode  listener;
    float[][] keyframes = null;

    public int frameIndex;
    int frameCount;
    int keyframeCount;
    public int loopsDone;

    double frameDuration; // frame duration in seconds
    float  frameTimeLeft;
    float  elapsed;
    float  totalDuration;  // total duration of animation
    GameActivity game;
    public Texture[] frames;
    int loopLimit;       // <0 = loop forever, otherwise number of plays
    boolean frameChanged = true;

    public Animation2(GameActivity g){
        game = g;
    }

    public Animation2(Animation2 other,GameActivity g) {
    	
        // Copies the frame references of another animation and raises the reference
        // count of the cache entries that hold a loaded frame's file.
    	game = g;
        frames = new Texture[other.frameCount];
        for (int i = 0; i < other.frameCount; i++)
        {
            frames[i] = other.frames[i];
            // References are raised only for loaded slots; a frame that failed to load is null.
            // Every active entry whose key matches the file name, ignoring case, is incremented.
            if (frames[i] != null && game.slotPool.slots[frames[i].index].loaded)
            {

                Iterator<CacheEntry> iter=game.slotPool.activeEntries.iterator();
                while(iter.hasNext())
                {
                    CacheEntry e = iter.next();
                    if (e.key.equalsIgnoreCase(frames[i].fileName))
                    {
                         e.refs++;
                    }
                } 
            }
        }
        // Keyframes are not copied, so the copy uses elapsed-time mode, starting with elapsed and
        // loopsDone at 0.
        frameCount = other.frameCount;
        frameDuration= other.frameDuration;
        totalDuration= other.totalDuration;
        finished = false;
        loopLimit = other.loopLimit;
        listener = other.listener;
        loopable = other.loopable;
    }

    // Releases all frames back to the slot pool; always returns null.
    public final Animation2 release()
    {
        if (frames != null)
        {
            // Only the first frameCount entries are released, and null entries are skipped.
            for (int i = 0; i < frameCount; i++)
            {
                if (frames[i] != null)
                {
                    game.slotPool.release(frames[i]);
                    frames[i] = null;
                }
            }
            frames = null;
            return null;
        }
        return null;
    }

    // Advances the animation by dt seconds.
    public final void advance(float dt)
    {
        frameChanged = false;
        if (keyframes == null)
        {
            // In finite mode, advancing stops after loopLimit plays; a loopLimit of 0 never
            // advances.
            if (loopLimit >= 0 && loopsDone >= loopLimit)
            return;

            elapsed += dt;
            // For example, 10 frames at 20 fps give 0.5 s. With loopLimit 2, the first pass
            // restarts from 0 and the second pins elapsed at 0.5 and sets finished.
            if (elapsed >= totalDuration)
            {
                if (loopLimit >= 0)  // finite-loop mode
                {
                    loopsDone++;
                    if (loopsDone < loopLimit)
                    {
                        elapsed = 0;
                    }
                    else
                    {
                        elapsed = totalDuration;
                        finished = true;
                        frameChanged = true;
                    }
                }
                else
                {
                    elapsed = 0;  // infinite-loop mode: repeat from start
                }
            }
        }
        else
        {
            frameTimeLeft -= dt;
            if (frameTimeLeft <= 0.0f)
            {
                frameIndex++;
                // The row at keyframeCount - 1 is never shown. The index steps back one, or wraps
                // to 0 when loopLimit is -1.
                if (frameIndex == keyframeCount - 1)
                {
                    frameIndex = loopLimit != -1 ? frameIndex - 1 : 0;
                    frameChanged = true;
                }
                frameTimeLeft = keyframes[frameIndex][1];
            }
        }
    }

    // Loads the frames of the given folder, from the sd card, the asset zip or the assets.
    public final void loadFrames(String folderPath, int fps, int loopMode)
    {
            if(GameActivity.useExternalStorage) {
                    try {
                        final String absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath();

                        // Shorter names sort first, so "2.png" comes before "10.png". A missing
                        // folder throws and is caught below.
                        File[] files = new File(absolutePath + "/" + GameActivity.dataDirectory + folderPath).listFiles();
                        Arrays.sort(files, Comparator.comparing((File f) -> f.getName().length()).thenComparing(File::getName));
                        Texture[] acquired = new Texture[files.length];
                        int s=0;
                        for (File entry : files) {
                            acquired[s++] = game.slotPool.acquire(folderPath+"/"+entry.getName());
                        }

                        // Files whose acquire returned null are dropped, so n can be smaller than
                        // the file count.
                        int n = 0;
                        for (Texture f : acquired) {
                            if (f != null) {
                                n++;
                            }
                        }
                        Texture[] found = new Texture[n];
                        n = 0;

                        for (Texture f : acquired) {
                            if (f != null) {
                                found[n++] = f;
                            }
                        }
                        setFrames(found, n, fps, loopMode);


                    }catch(Exception e){
                        e.printStackTrace();
                    }
            }
            else {
                AssetManager mgr = game.getAssets();
                try {
                    InputStream in;
                if(game.useZip)
                {
                    in = game.assetZip.open(folderPath+"/files.txt");
                }
                else{
                    in = mgr.open(folderPath+"/files.txt");
                }
                    if (in != null) {
                        // files.txt lists one frame name per line in play order. Unlike the sd
                        // card branch, null results from acquire are kept.
                        final BufferedReader r = new BufferedReader(new InputStreamReader(in,Charset.forName("US-ASCII")));
                        List<String> lines = new LinkedList<String>();
                        String line = r.readLine();
                        while (line != null) {
                            // the list itself is not a frame
                            if (line.compareTo("files.txt") != 0) {
                                lines.add(line);
                            }
                            line = r.readLine();
                        }
                        r.close();
                        Texture[] acquired = new Texture[lines.size()];
                        int s=0;
                    for (String entry : lines) {
                            acquired[s++] = game.slotPool.acquire(folderPath+"/"+entry);
                        }

                        setFrames(acquired, lines.size(), fps, loopMode);

                    }
                    else {//no files.txt use 1.png
                        setFrames(new Texture[]{game.slotPool.acquire(folderPath + "/1.png")},
                                1, fps, loopMode);
                    }

                } catch (IOException e) {
                    // Without files.txt, plain assets list the folder, while the zip falls back to
                    // a single 1.png.
                    try
                        {

                            if(!game.useZip) {
                                String[] filePaths = mgr.list(folderPath);
                                int length = filePaths.length;
                                Texture[] acquired = new Texture[length];
                                int n = 0;
                                for (String file : filePaths) {
                                    // Skipping files.txt leaves a trailing empty slot in acquired; the
                                    // reduced length keeps setFrames from copying it.
                                    if (file.compareTo("files.txt") == 0) {
                                        length--;
                                    } else {
                                        acquired[n++] = game.slotPool.acquire(folderPath + "/" + file);
                                    }
                                }
                                setFrames(acquired, length, fps, loopMode);

                            }
                            else{
                                setFrames(new Texture[]{game.slotPool.acquire(folderPath + "/1.png")},
                                        1, fps, loopMode);
                            }
                    }catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
        }
    }

    // Copies the given frame textures and sets up the frame timing.
    private void setFrames(Texture[] srcFrames, int fc, int fps, int loopMode)
    {
        frames = new Texture[fc];
        for (int i = 0; i < fc; i++)
        {
            frames[i] = srcFrames[i];
        }

        frameCount = fc;
        // For example, 20 fps gives 0.05 s per frame.
        frameDuration = (float) (1.0 / fps);
        totalDuration = (float)(frameDuration * frameCount);
        loopLimit = loopMode;
        loopsDone = 0;
    }

    // Reset playback position to beginning
    public final void resetState()
    {
        if (keyframes == null)
        {
            elapsed = 0;
        }
        else
        {
            frameIndex = 0;
            frameTimeLeft = keyframes[0][1];
        }
        loopsDone = 0;
        finished = false;
        frameChanged = false;
    }

    // Start the animation from the beginning, repeat endlessly.
    public final void playLooping()
    {
        // A loopLimit below 0 makes advance start again from the first frame after each pass.
        resetState();
        loopsDone = 0;
        finished = false;
        loopLimit = -1;
        

    }

    // Start the animation from the beginning, play once.
    public final void playOnce()
    {
        resetState();
        // After one pass, advance pins elapsed at totalDuration and sets finished.
        loopLimit = 1;


    }

    // Get the texture for the current frame
    public final Texture currentFrame()
    {
        if (keyframes != null)
        {
            // Column 0 of a keyframe row is a frames index stored as a float.
            return frames[(int) keyframes[frameIndex][0]];
        }

        // For example, elapsed 0.12 s with 0.05 s frames gives index 2. The clamp keeps elapsed ==
        // totalDuration (0.5 / 0.05 = 10) on frame 9.
        int frameIdx = (int) (elapsed / frameDuration);
        if (frameIdx < 0) frameIdx = 0;
        else if (frameIdx > frameCount - 1) frameIdx = frameCount - 1;
        return frames[frameIdx];
    }
};
