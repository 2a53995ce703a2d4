/*
 * Robolectric tests of Animation2 timing, SlotPool sharing, SceneNode scene parsing and XmlUtils
 * defaults. Each test gets a game from Device that has already run three frames. Test data is
 * written to external storage with useExternalStorage switched on so that the engine reads it from
 * there, and @After switches it back for the tests that follow.
 */
package com.prilanor.engine;

import android.os.Environment;

import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The engine's rules: animation timing, the shared texture pool, scene parsing and XML defaults.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineTest
{
    GameActivity game;

    @Before
    public void start()
    {
        // Three frames run before any test uses the game.
        Device device = Device.start();
        device.frames(3);
        game = device.game;
    }

    @After
    public void useAssets()
    {
        // The write helper sets a static flag, so without this reset later tests would read from
        // storage too.
        GameActivity.useExternalStorage = false;
    }

    /** Writes a file to the external storage folder that data is read from while it is in use. */
    static void write(String name, byte[] data) throws Exception
    {
        // Paths are relative to the storage root, and missing subfolders are made.
        File file = new File(Environment.getExternalStorageDirectory(), name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), data);
        GameActivity.useExternalStorage = true;
        GameActivity.dataDirectory = "";
    }

    static byte[] asset(String name) throws Exception
    {
        // Read from the assets folder under the working directory.
        return Files.readAllBytes(Paths.get("assets", name));
    }

    @Test
    public void animationTimingModes() throws Exception
    {
        // Three copies of the same image serve as frames.
        for (int i = 1; i <= 3; i++)
            write("anim/" + i + ".png", asset("gfx/itemAmmo.png"));
        Animation2 animation = new Animation2(game);
        animation.loadFrames("anim", 10, 2);
        Texture[] frames = animation.frames.clone();
        assertEquals(3, frames.length);
        // With three frames 0.1 s apart, 0.15 s shows frame 1 and 0.35 s wraps to frame 0.
        animation.advance(0.15f);
        assertSame(frames[1], animation.currentFrame());
        animation.advance(0.2f);
        assertSame(frames[0], animation.currentFrame());
        assertFalse(animation.finished);
        // By 0.65 s the run is finished, and further time keeps the last frame.
        animation.advance(0.3f);
        assertTrue(animation.finished);
        animation.advance(0.1f);
        assertSame(frames[2], animation.currentFrame());
        // playOnce restarts at frame 0; playLooping clears finished.
        animation.playOnce();
        assertSame(frames[0], animation.currentFrame());
        animation.advance(0.3f);
        assertTrue(animation.finished);
        animation.playLooping();
        animation.advance(0.15f);
        assertSame(frames[1], animation.currentFrame());
        assertFalse(animation.finished);

        Animation2 endless = new Animation2(game);
        // With -1 the test expects the animation never to finish.
        endless.loadFrames("anim", 10, -1);
        endless.advance(0.35f);
        endless.advance(0.15f);
        assertSame(frames[1], endless.currentFrame());
        assertFalse(endless.finished);

        // Swaps in a three-row keyframe table; resetState must show frames[2] at once.
        endless.keyframes = new float[][] { { 2, 0.1f }, { 0, 0.1f }, { 1, 0.1f } };
        endless.keyframeCount = 3;
        endless.resetState();
        assertSame(frames[2], endless.currentFrame());
        endless.advance(0.1f);
        assertSame(frames[0], endless.currentFrame());
        endless.advance(0.1f);
        assertSame(frames[2], endless.currentFrame());
        endless.playOnce();
        endless.advance(0.1f);
        endless.advance(0.1f);
        assertSame(frames[0], endless.currentFrame());
    }

    @Test
    public void slotPoolSharesAcquiredTexturesUntilTheLastRelease()
    {
        // Textures from load are owned by their caller; those from acquire are shared by name.
        SlotPool pool = game.slotPool;
        Texture own = pool.load("gfx/itemAmmo");
        int index = own.index;
        // Releasing an owned texture empties its slot and sets its textureId back to -9999.
        pool.release(own);
        assertNull(pool.slots[index].texture);
        assertEquals(-9999, own.textureId);

        Texture shared = pool.acquire("gfx/itemAmmo");
        // Names match regardless of case, so both calls get one texture.
        assertSame(shared, pool.acquire("GFX/ITEMAMMO"));
        // unload drops the GL texture but keeps the slot; retain brings a GL name back.
        pool.unload(shared);
        assertEquals(-9999, shared.textureId);
        pool.retain(shared);
        assertNotEquals(-9999, shared.textureId);
        // The slot survives the first release and is freed by the second.
        pool.release(shared);
        assertSame(shared, pool.slots[shared.index].texture);
        pool.release(shared);
        assertNull(pool.slots[shared.index].texture);
        assertEquals(-9999, shared.textureId);
        // A freed slot index is reused by the next load.
        Texture plain = pool.load("gfx/itemAmmo");
        assertEquals(shared.index, plain.index);
        pool.release(plain);
        assertNull(pool.slots[plain.index].texture);
    }

    @Test
    public void sceneNodeParsesSpeedPagesAlphaIncludeAndText() throws Exception
    {
        // The scene, its included part and its image all come from storage.
        write("gfx/itemAmmo.png", asset("gfx/itemAmmo.png"));
        write("part.xml", "<part><node name=\"inner\" left=\"5\"/></part>".getBytes());
        write("main.xml", ("<scene speed=\"0.5\">"
                + "<image name=\"picture\" source=\"gfx/itemAmmo\" left=\"10\" top=\"20\" pagex=\"1\" alpha=\"50\" visible=\"0\"/>"
                + "<node name=\"fast\" xspeed=\"2\" yspeed=\"3\"><node name=\"child\" pagey=\"1\"/></node>"
                + "<node name=\"both\" xspeed=\"2\" speed=\"4\"/>"
                + "<include name=\"part\" source=\"part.xml\" left=\"100\" top=\"50\" speed=\"2\"/>"
                + "<text name=\"label\" text=\"Hi\" font=\"font.ttf\" fontsize=\"40\"/>"
                + "<text name=\"other\" text=\"\" font=\"FONT.TTF\" fontsize=\"40\"/></scene>").getBytes());
        // The first font entry's refs are kept so the test can check that loading the scene leaves
        // them unchanged.
        LoadEntry fonts = (LoadEntry) game.slotPool.fontEntries.firstElement();
        int refs = fonts.refs;
        SceneNode root = new SceneNode(game);
        root.loadScene("main.xml", 0, 0, 1.0f, 1.0f);
        SceneNode picture = root.findNode("PICTURE");
        assertEquals(0.5f, picture.speedX, 0.0f);
        // The scene speed 0.5 passes to the image, and pagex 1 adds one virtual width times it: 10
        // + 1024 = 1034.
        assertEquals(10 + 2048 * 0.5f, picture.position.x, 0.0f);
        assertEquals(20.0f, picture.position.y, 0.0f);
        // Alpha 50 becomes 0.5, and the image sets the width to 120.
        assertEquals(0.5f, picture.alpha, 0.0f);
        assertFalse(picture.visible);
        assertEquals(120, picture.width);
        SceneNode fast = root.findNode("fast");
        assertEquals(2.0f, fast.speedX, 0.0f);
        assertEquals(3.0f, fast.speedY, 0.0f);
        // pagey uses the virtual width times the parent's yspeed: 2048 x 3 = 6144.
        assertEquals(2048 * 3.0f, root.findNode("child").position.y, 0.0f);
        // speed overrides xspeed on both axes.
        assertEquals(4.0f, root.findNode("both").speedX, 0.0f);
        assertEquals(4.0f, root.findNode("both").speedY, 0.0f);
        SceneNode inner = root.findNode("inner");
        assertSame(root.findNode("part").firstChild, inner.parent);
        // The include's left and top offset the part: 100 + 5 = 105.
        assertEquals(105.0f, inner.position.x, 0.0f);
        assertEquals(50.0f, inner.position.y, 0.0f);
        assertEquals(2.0f, inner.speedX, 0.0f);
        SceneNode label = root.findNode("label");
        assertEquals("Hi", label.text);
        assertEquals(40, label.font.size);
        // Font names match regardless of case, so both texts share one Font.
        assertSame(label.font, root.findNode("other").font);
        // An empty text attribute leaves text null.
        assertNull(root.findNode("other").text);
        assertEquals((int) label.font.measure("Hi").x, label.width);
        // The pool gains a second font entry, and the first keeps its refs and a size of 48.
        assertEquals(refs, fonts.refs);
        assertEquals(48, fonts.font.size);
        assertEquals(2, game.slotPool.fontEntries.size());
    }

    @Test
    public void xmlUtilsGiveDefaultsForMissingEmptyAndBadValues() throws Exception
    {
        Element element = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader("<e n=\"5\" f=\"1.5\" b=\"TRUE\" bad=\"x\" empty=\"\"/>"))).getDocumentElement();
        NamedNodeMap attributes = element.getAttributes();
        assertEquals(5, XmlUtils.getIntAttribute(element, "n"));
        // A decimal is not an int, so "1.5" gives 0, as do an empty value and a null map.
        assertEquals(0, XmlUtils.getIntAttribute(element, "f"));
        assertEquals(0, XmlUtils.getIntAttribute(attributes, "empty"));
        assertEquals(0, XmlUtils.getIntAttribute((NamedNodeMap) null, "n"));
        assertEquals(1.5f, XmlUtils.getFloatAttribute(attributes, "f"), 0.0f);
        assertEquals(0.0f, XmlUtils.getFloatAttribute(attributes, "bad"), 0.0f);
        // "TRUE" counts as true; a bad or missing value is false.
        assertTrue(XmlUtils.getBooleanAttribute(element, "b"));
        assertFalse(XmlUtils.getBooleanAttribute(attributes, "bad"));
        assertFalse(XmlUtils.getBooleanAttribute(element, "missing"));
        // A missing attribute gives an empty string, but a null Node gives null.
        assertEquals("", XmlUtils.getStringAttribute(attributes, "missing"));
        assertEquals("", XmlUtils.getStringAttribute((NamedNodeMap) null, "n"));
        assertNull(XmlUtils.getStringAttribute((Node) null, "n"));
    }
}
