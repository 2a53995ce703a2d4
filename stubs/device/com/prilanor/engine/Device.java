// Device stand-in, not a real device or GL driver. Under Robolectric it starts SideShooter, plays its GL
// surface with a GL10 stand-in that hands out texture names, and feeds it the steps of
// a script: frames N, tap X Y, hold X Y N, key CODE N, back, pause, resume. After each step it prints
// the game mode and what the last frame drew. Run: mvn -q test -Dtest=Device -Dscript=FILE
package com.prilanor.engine;

import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.prilanor.sideshooter.SideShooter;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Device
{
    public ActivityController<SideShooter> controller;
    public SideShooter game;
    public GL10 gl;
    int textureNames;

    public static Device start()
    {
        // A device plays the music files; Robolectric's player needs to be told they exist. They last
        // a day here, as its looping player doubles its pending events at each loop.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(86400000, 0));
        Device device = new Device();
        device.controller = Robolectric.buildActivity(SideShooter.class).setup();
        device.game = device.controller.get();
        device.gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, (proxy, method, args) -> device.call(method, args));
        device.game.onSurfaceCreated(device.gl, null);
        device.game.onSurfaceChanged(device.gl, 2048, 1536);
        return device;
    }

    Object call(Method method, Object[] args)
    {
        if (method.getName().equals("glGenTextures"))
        {
            int[] names = (int[]) args[1];
            for (int i = 0; i < (Integer) args[0]; i++)
                names[(Integer) args[2] + i] = ++textureNames;
        }
        if (method.getReturnType() == int.class)
            return 0;
        return method.getReturnType() == boolean.class ? false : null;
    }

    /** Runs n frames of 1/30 s, with the UI thread's work due in between. */
    public void frames(int n)
    {
        for (int i = 0; i < n; i++)
        {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(33));
            game.onDrawFrame(gl);
        }
    }

    void touch(int action, float x, float y)
    {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        game.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A pointer down at x,y for n frames, then released and one more frame. */
    public void hold(float x, float y, int n)
    {
        touch(MotionEvent.ACTION_DOWN, x, y);
        frames(n);
        touch(MotionEvent.ACTION_UP, x, y);
        frames(1);
    }

    public void tap(float x, float y)
    {
        hold(x, y, 1);
    }

    /** An Android key held for n frames, then released and one more frame. */
    public void key(int code, int n)
    {
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        frames(n);
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        frames(1);
    }

    public void back()
    {
        key(KeyEvent.KEYCODE_BACK, 1);
    }

    public void pause()
    {
        controller.windowFocusChanged(false).pause();
    }

    public void resume()
    {
        controller.resume().windowFocusChanged(true);
        frames(1);
    }

    /** The game's music player. */
    public MediaPlayer music()
    {
        return ((GameActivity) game).music;
    }

    /** Seeds the game's random numbers. */
    public void seed(long seed)
    {
        ((GameActivity) game).random.setSeed(seed);
    }

    /** The game mode, then each texture file and each text the last frame drew, at its top left. */
    public String report()
    {
        StringBuilder line = new StringBuilder(game.gameMode.toString());
        Renderer renderer = GameActivity.renderer;
        for (int i = 0; i < renderer.queueSizes[0]; i++)
        {
            DrawCommand cmd = renderer.queues[0][i];
            String what = cmd.type == DrawType.Font ? '"' + cmd.text.replace('\n', ' ') + '"' : cmd.texture.fileName;
            line.append(' ').append(what).append(' ').append((int) (cmd.x - cmd.originX * cmd.scaleX)).append(',').append((int) (cmd.y - cmd.originY * cmd.scaleY));
        }
        return line.toString();
    }

    @Test
    public void play() throws Exception
    {
        List<String> lines = Files.readAllLines(Paths.get(System.getProperty("script", "stubs/device/example.script")));
        Device device = start();
        for (int n = 1; n <= lines.size(); n++)
        {
            String[] w = lines.get(n - 1).trim().split("\\s+");
            switch (w[0])
            {
            case "":
                continue;
            case "frames":
                device.frames(Integer.parseInt(w[1]));
                break;
            case "tap":
                device.tap(Float.parseFloat(w[1]), Float.parseFloat(w[2]));
                break;
            case "hold":
                device.hold(Float.parseFloat(w[1]), Float.parseFloat(w[2]), Integer.parseInt(w[3]));
                break;
            case "key":
                device.key(Integer.parseInt(w[1]), Integer.parseInt(w[2]));
                break;
            case "back":
                device.back();
                break;
            case "pause":
                device.pause();
                break;
            case "resume":
                device.resume();
                break;
            default:
                throw new IllegalArgumentException("script line " + n + ": unknown step '" + lines.get(n - 1) + "'");
            }
            System.out.println(device.report());
        }
    }
}
