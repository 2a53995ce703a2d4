/*
 * Base Android activity that runs a game on a GLSurfaceView whose renderer is the activity itself,
 * so the surface callbacks and each frame run on the GL thread. Each onDrawFrame takes a capped
 * time step, latches the back and pause flags set on the UI thread, and takes two touch snapshots
 * through StateCapture: held pointers first, then released ones. It then empties the draw queue
 * and calls onUpdate, drawFrame and Renderer.flush in that order. Touch and key handlers run on
 * the UI thread and share pointer state with the frame under touchLock, which beginCapture and
 * endCapture hold around each read. onSurfaceChanged sets the game-unit scale that both the
 * projection and touch coordinates use.
 */
package com.prilanor.engine;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;

import java.util.Locale;
import java.util.Random;
import java.util.concurrent.locks.ReentrantLock;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Base activity of a game: owns the GL surface, the texture SlotPool, the Renderer, sound, music,
 * touch and key input and the frame loop. Frames run on the GL thread, input arrives on the UI
 * thread.
 */
public abstract class GameActivity extends Activity implements GLSurfaceView.Renderer, Animation.AnimationListener, GameCallbacks
{
    public static GameActivity instance;
    /**
     * Replaced by each onCreate; onSurfaceChanged writes its offsetY and onTouchEvent reads it.
     */
    public static Renderer renderer;
    /** Given to each texture's ready flag as it loads. */
    public static boolean preload = false;
    /** Data is read from dataDirectory on external storage instead of the assets. */
    public static boolean useExternalStorage = false;
    public static String dataDirectory = "";

    /** Data is read from another asset source instead of this app's assets. */
    public boolean useZip = false;
    public AssetManager assetZip;

    /**
     * Set by onSurfaceCreated; bindTexture and the font glyphs issue their GL calls through it.
     */
    public GL10 gl;
    /**
     * Built only in the first onSurfaceCreated; later surface recreations keep the same pool.
     */
    public SlotPool slotPool;
    /** Asset pixels per game unit. */
    public float scale = 1.0f;
    public boolean nearestFilter = false;
    public boolean noFilter = false;
    public boolean npotSupported = true;
    /**
     * GL name bound last through bindTexture; onSurfaceCreated sets it to -1 so the first bind on
     * a new surface always reaches GL.
     */
    int selectedIndex = -1;

    public float displayDensity;
    public float screenInches;
    /**
     * World size in game units: its width fills the surface width, and its height is centred and
     * may be cut off or show extra rows.
     */
    final Vec2 virtualSize = new Vec2(2048.0f, 1536.0f);
    /** Visible height in game units. */
    public float viewHeight = 1536.0f;
    /**
     * Game units per surface pixel, set by onSurfaceChanged and used to turn touch pixels into
     * game units.
     */
    float unitsPerPixel = 1.0f;
    /**
     * Largest time step in seconds that one frame may pass on, so a long stall does not jump the
     * game forward.
     */
    public float maxFrameDelta = 0.1f;
    long lastFrameTime;

    public SoundPool soundPool;
    public boolean noSound = false;
    public boolean noMusic = false;
    public boolean limitRate = false;
    /**
     * Running sum of each frame's capped time step, in seconds.
     */
    public float lastPlayTime = 0.0f;
    /**
     * The current looping track, or null when none has loaded.
     */
    MediaPlayer music;

    public Locale locale = Locale.getDefault();
    public String language = locale.getLanguage();
    public int platformOption = 0;
    public boolean playStoreBuild = false;
    public boolean useLoadingDialog = false;
    public boolean loadingInProgress = false;
    final Random random = new Random();

    GLSurfaceView surfaceView;
    View decorView;
    ViewGroup rootLayout;
    ViewGroup layout;
    NodeDisposer overlay;
    Alignment alignment = Alignment.BOTTOM_CENTER;
    boolean slidePending = false;
    boolean layoutReady = false;

    /** Touch state of two pointers, written on the UI thread and read by capture. */
    final ReentrantLock touchLock = new ReentrantLock();
    /**
     * Index 0 and 1 are pointer ids; true while that pointer is held.
     */
    final boolean[] down = new boolean[2];
    /**
     * Set when a held pointer lifts and cleared only by a released capture, so each lift reaches
     * pointerUp once.
     */
    final boolean[] released = new boolean[2];
    /**
     * Per pointer: x and y in game units, then x and y velocity in game units per second.
     */
    final float[][] touch = new float[2][4];
    final float[][] release = new float[2][4];
    /**
     * Event time in milliseconds of each pointer's last event, the base for its velocity.
     */
    long[] moveTime = new long[2];
    /**
     * Makes the capture accessors read the release state instead of the held state.
     */
    boolean captureReleased;

    public Snapshot touchInput = new Snapshot();
    /**
     * Each frame assigns touchInput and pointerDown the same snapshot, and pointerUp the released
     * one.
     */
    public Snapshot pointerDown = touchInput;
    public Snapshot pointerUp = new Snapshot();
    public PlayerInput[] inputs = { new PlayerInput() };
    /**
     * Written on the UI thread and consumed by the next onDrawFrame; volatile so the GL thread
     * sees the write.
     */
    volatile boolean backPending;
    volatile boolean pausePending;
    /**
     * Latched from the pending flags for the length of one frame.
     */
    boolean backPressed;
    boolean endLevel;

    public abstract void drawFrame();

    public abstract void createRateDialog();

    public abstract void showRateDialog();

    /**
     * Creates the Renderer before the surface, since the surface's callbacks read it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        StateCapture.game = this;
        renderer = new Renderer(this);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        displayDensity = metrics.density;
        // Screen diagonal in inches: 1080 x 1920 pixels at 440 dpi gives 2.45 and 4.36 inches, so
        // about 5.0.
        screenInches = (float) Math.hypot(metrics.widthPixels / metrics.xdpi, metrics.heightPixels / metrics.ydpi);
        soundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
        decorView = getWindow().getDecorView();
        // The content view's first child, so the subclass must have set a content view before this
        // runs.
        rootLayout = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        surfaceView = new GLSurfaceView(this);
        surfaceView.setRenderer(this);
        // Index 0 draws the GL surface behind any other views in the layout.
        rootLayout.addView(surfaceView, 0);
        // The rate dialog is offered until one of its buttons has written the marker.
        if (!getFileStreamPath("buyDialog").exists())
            createRateDialog();
    }

    /**
     * Window features must be requested before content is added, so call this before
     * setContentView.
     */
    public final void setupWindow()
    {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * The viewport and touch scale only take the new size at the next onSurfaceChanged.
     */
    public final void setVirtualResolution(float width, float height)
    {
        virtualSize.x = width;
        virtualSize.y = height;
    }

    /**
     * Posted to the UI thread, so it can be called from the GL thread.
     */
    public final void hideSystemUi()
    {
        runOnUiThread(new HideSystemUiTask(this));
    }

    /** Override to set up an ad network; called from onCreate when the game asks for it. */
    public void initAds()
    {
    }

    final void closeOverlay()
    {
        runOnUiThread(new RemoveLayoutTask(this));
    }

    /**
     * The pause flag is raised first, so the next frame reports shouldEndLevel;
     * surfaceView.onPause then stops the GL thread.
     */
    @Override
    protected void onPause()
    {
        super.onPause();
        pausePending = true;
        surfaceView.onPause();
        onGamePause();
    }

    /**
     * surfaceView.onResume restarts the GL thread; the rest of resuming runs as a posted UI task.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        surfaceView.onResume();
        runOnUiThread(new ResumeTask(this));
    }

    @Override
    protected void onDestroy()
    {
        onGameDestroy();
        super.onDestroy();
    }

    @Override
    public void onGameResume()
    {
        soundPool.autoResume();
    }

    @Override
    public void onGamePause()
    {
        soundPool.autoPause();
    }

    /**
     * Frees the player and the sound pool; neither can play afterwards.
     */
    @Override
    public void onGameDestroy()
    {
        if (music != null)
            music.release();
        music = null;
        soundPool.release();
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }

    // --- GL surface and frame loop ---

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config)
    {
        // A new surface means a new GL context, so the cached binding and the Renderer's texture
        // and vertex caches are cleared.
        this.gl = gl;
        selectedIndex = -1;
        RenderCache.lastTexture = null;
        RenderCache.lastRegion = null;
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glEnable(GL10.GL_BLEND);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        // resetFrameTimer keeps the pool's load time out of the first frame's step.
        if (slotPool == null)
        {
            slotPool = new SlotPool(this);
            resetFrameTimer();
            onPoolCreated(slotPool);
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height)
    {
        // The virtual width fills the surface; offsetY centres the virtual height in what shows.
        unitsPerPixel = virtualSize.x / width;
        // With 2048 x 1536 virtual on a 1920 x 1080 surface: 2048 / 1920 is about 1.067 units per
        // pixel, so 1152 units show, and offsetY is (1536 - 1152) / 2 = 192.
        viewHeight = height * unitsPerPixel;
        renderer.offsetY = (virtualSize.y - viewHeight) / 2.0f;
        gl.glViewport(0, 0, width, height);
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        // Passing offsetY as the top and offsetY + viewHeight as the bottom makes y grow downward,
        // showing rows 192 to 1344 in that example.
        gl.glOrthof(0, virtualSize.x, renderer.offsetY + viewHeight, renderer.offsetY, -10.0f, 10.0f);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
    }

    @Override
    public void onDrawFrame(GL10 gl)
    {
        long now = SystemClock.uptimeMillis();
        // Milliseconds to seconds, then capped: a 500 ms stall becomes 0.1 s.
        float dt = (now - lastFrameTime) / 1000.0f;
        lastFrameTime = now;
        if (dt > maxFrameDelta)
            dt = maxFrameDelta;
        lastPlayTime += dt;

        // Each pending flag is read and cleared, so a back press or pause counts in one frame
        // only.
        backPressed = backPending;
        backPending = false;
        endLevel = backPressed || pausePending;
        pausePending = false;
        // The same capture call reads held pointers first, then with captureReleased the released
        // ones.
        captureReleased = false;
        pointerDown = touchInput = StateCapture.capture();
        captureReleased = true;
        pointerUp = StateCapture.capture();

        // Empties the single draw queue before onUpdate and drawFrame refill it.
        renderer.queueSizes[0] = 0;
        onUpdate(dt);
        drawFrame();
        renderer.flush(gl);
    }

    /**
     * Call after long work so the next frame's step does not include it.
     */
    public final void resetFrameTimer()
    {
        lastFrameTime = SystemClock.uptimeMillis();
    }

    /** True in the frame after the back key. */
    public final boolean finishing()
    {
        return backPressed;
    }

    /** True in the frame after the back key or a pause of the app. */
    public final boolean shouldEndLevel()
    {
        return endLevel;
    }

    /**
     * range must be positive, else Random.nextInt throws.
     */
    public final int randomInt(int range)
    {
        return random.nextInt(range);
    }

    public final int getSpawnInterval()
    {
        return 2500;
    }

    /** Converts a height in game units to the share of the visible height it covers. */
    public final float toScreenHeight(int units)
    {
        // With viewHeight 1152 and virtual height 1536, 100 units gives 75.
        return units * viewHeight / virtualSize.y;
    }

    /**
     * Skips the GL call when that name is already bound.
     */
    final void bindTexture(int textureId)
    {
        if (selectedIndex != textureId)
        {
            gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
            selectedIndex = textureId;
        }
    }

    // --- Music ---

    public final void playMusic(String file)
    {
        // The old player is released first; on any failure music stays null and startMusic does
        // nothing.
        if (music != null)
            music.release();
        music = null;
        try
        {
            AssetFileDescriptor fd = getAssets().openFd(file);
            music = new MediaPlayer();
            music.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            fd.close();
            music.setLooping(true);
            music.prepare();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            music = null;
        }
    }

    /**
     * noMusic only blocks starting; a track that is already playing keeps playing.
     */
    public final void startMusic()
    {
        if (music != null && !noMusic && !music.isPlaying())
            music.start();
    }

    /**
     * Pauses rather than stops, so startMusic goes on from the same point.
     */
    public final void stopMusic()
    {
        if (music != null && music.isPlaying())
            music.pause();
    }

    // --- Input ---

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back is consumed and only flagged; the next frame turns it into finishing and
        // shouldEndLevel.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            backPending = true;
            return true;
        }
        // Keys setKey does not map pass on to the Activity.
        return setKey(keyCode, 1.0f) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        // Back is consumed on release too, so the Activity never acts on it.
        return keyCode == KeyEvent.KEYCODE_BACK || setKey(keyCode, 0.0f) || super.onKeyUp(keyCode, event);
    }

    /**
     * Maps D-pad left to slot 4, right to 5, centre and A to 8, and B to 0, writing 1 on press and
     * 0 on release; any other key returns false.
     */
    private boolean setKey(int keyCode, float value)
    {
        int slot;
        switch (keyCode)
        {
        case KeyEvent.KEYCODE_DPAD_LEFT:
            slot = 4;
            break;
        case KeyEvent.KEYCODE_DPAD_RIGHT:
            slot = 5;
            break;
        case KeyEvent.KEYCODE_DPAD_CENTER:
        case KeyEvent.KEYCODE_BUTTON_A:
            slot = 8;
            break;
        case KeyEvent.KEYCODE_BUTTON_B:
            slot = 0;
            break;
        default:
            return false;
        }
        inputs[0].values[slot] = value;
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // The lock keeps a capture on the GL thread from reading a half-written pointer.
        int action = event.getActionMasked();
        touchLock.lock();
        try
        {
            for (int i = 0; i < event.getPointerCount(); i++)
            {
                int id = event.getPointerId(i);
                // Only pointer ids 0 and 1 are tracked; further fingers are ignored.
                if (id > 1)
                    continue;
                float x = event.getX(i) * unitsPerPixel;
                // Adding offsetY puts touches in the same game coordinates as draws.
                float y = event.getY(i) * unitsPerPixel + renderer.offsetY;
                // For ACTION_POINTER_UP only the pointer at the action index lifts; the others
                // stay held.
                boolean up = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
                        || (action == MotionEvent.ACTION_POINTER_UP && i == event.getActionIndex());
                float seconds = (event.getEventTime() - moveTime[id]) / 1000.0f;
                // Velocity only updates while already held: 30 units in 20 ms gives 1500 units per
                // second, and a new touch keeps the old value.
                if (down[id] && seconds > 0)
                {
                    touch[id][2] = (x - touch[id][0]) / seconds;
                    touch[id][3] = (y - touch[id][1]) / seconds;
                }
                moveTime[id] = event.getEventTime();
                touch[id][0] = x;
                touch[id][1] = y;
                if (up)
                {
                    // The release point is kept only for a pointer that was held.
                    if (down[id])
                    {
                        released[id] = true;
                        System.arraycopy(touch[id], 0, release[id], 0, 4);
                    }
                    down[id] = false;
                }
                else
                    down[id] = true;
            }
        }
        finally
        {
            touchLock.unlock();
        }
        return true;
    }

    // Read by StateCapture between beginCapture and endCapture: the pointers down, or with
    // captureReleased the pointers released since the last frame at their release point.
    final void beginCapture()
    {
        // Holds the lock until endCapture, which must follow every call.
        touchLock.lock();
    }

    final boolean isFlagSet(int pointer)
    {
        return captureReleased ? released[pointer] : down[pointer];
    }

    final int currentState()
    {
        // Counts the pointers, 0 to 2, that are held or released in this capture.
        return (isFlagSet(0) ? 1 : 0) + (isFlagSet(1) ? 1 : 0);
    }

    final float positionX(int pointer)
    {
        return (captureReleased ? release : touch)[pointer][0];
    }

    final float positionY(int pointer)
    {
        return (captureReleased ? release : touch)[pointer][1];
    }

    final float velocityX(int pointer)
    {
        return (captureReleased ? release : touch)[pointer][2];
    }

    final float velocityY(int pointer)
    {
        return (captureReleased ? release : touch)[pointer][3];
    }

    final void endCapture()
    {
        // Only a released capture clears the lift flags, so a held capture leaves them for the
        // same frame's pointerUp.
        if (captureReleased)
        {
            released[0] = false;
            released[1] = false;
        }
        touchLock.unlock();
    }
}
