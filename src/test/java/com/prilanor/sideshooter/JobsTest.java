/*
 * Drives the game from start to finish under Robolectric, with one test for each player task. Each
 * test uses Device's frames, taps, holds, keys, back, pause and resume, then checks game modes,
 * screen fields, saved files and started URLs. The static helpers build the shared starting
 * points. menu() reaches the main menu on slot 1, game() goes on into a running level with only
 * level.enemy left, and enemy() drops a chosen enemy near the player. Every tap runs two frames
 * (down, one frame, up, one frame), so its effect is in place when the next line asserts.
 */
package com.prilanor.sideshooter;

import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.prilanor.engine.Device;
import com.prilanor.engine.GameActivity;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * One test a job, played as a player plays it: taps on the scenes' buttons, keys and back.
 */
@RunWith(RobolectricTestRunner.class)
public class JobsTest
{
    /** Splash, then slot 1, then the main menu once its fade has ended. */
    static Device menu()
    {
        // Device.start sets up a 2048x1536 surface, and the tap positions below are pixel
        // positions on it.
        Device device = Device.start();
        // Three frames take the splash to the slot screen (GMODE_START), as the first test shows.
        device.frames(3);
        // 400,650 is slot 1; in the slot test, 1020,650 opens slot 2 instead.
        device.tap(400, 650);
        device.frames(15);
        return device;
    }

    /** The main menu's play button: a level is loaded, then random enemies and spawning stop. */
    static Device game()
    {
        Device device = menu();
        // The tap's own two frames plus two more take the game through loading into GMODE_GAME.
        // The loading test shows the dialog after the first extra frame and the running game after
        // the second.
        device.tap(1000, 380);
        device.frames(2);
        GameController level = device.game.gameScreen;
        // The loop runs over a copy, so it does not depend on whether remove() edits level.enemies
        // while it runs.
        for (Level enemy : new ArrayList<>(level.enemies))
            if (enemy != level.enemy)
                enemy.remove();
        level.spawnTimer = 1000.0f;
        return device;
    }

    /** An enemy of that type placed dx units beside the player on screen. */
    static Level enemy(Device device, ObjectType type, float dx)
    {
        GameController level = device.game.gameScreen;
        // The template is picked by the type's ordinal, so enemyTemplates must follow ObjectType's
        // order.
        Level enemy = new Level(level.enemyTemplates[type.ordinal()], false, device.game);
        // spawnAt takes x relative to enemyPosNode, so its posX is subtracted. With the player at
        // x 900, dx 300 and posX 200, spawnAt gets 1000. The y value is ground level plus the foot
        // offset.
        enemy.spawnAt(level.player.getPosition().x + dx - level.enemyPosNode.posX, PlayerController.groundY + PlayerController.footOffset);
        return enemy;
    }

    static File file(Device device, String name)
    {
        return device.game.getFileStreamPath(name);
    }

    static String startedUrl(Device device)
    {
        // Robolectric hands out each started intent once, so every call uses up the next one. With
        // none started it returns null, and getData() throws.
        return shadowOf(device.game).getNextStartedActivity().getData().toString();
    }

    @Test
    public void startShowsTheSplashThenBuildsEveryScreenAndOpensTheSlots()
    {
        // start has already created the activity and run both surface callbacks, so the singleton,
        // dialog and GL view exist before any frame.
        Device device = Device.start();
        assertSame(device.game, GameActivity.instance);
        assertNotNull(device.game.loadingDialog);
        ViewGroup content = device.game.findViewById(android.R.id.content);
        assertTrue(((ViewGroup) content.getChildAt(0)).getChildAt(0) instanceof GLSurfaceView);
        device.frames(1);
        // report gives the mode, then each drawn texture with its top-left position; after one
        // frame the splash is drawn twice at 0,0.
        assertEquals("GMODE_SPLASHSCREEN gfx/splashScreen 0,0 gfx/splashScreen 0,0", device.report());
        device.frames(2);
        assertEquals(GameMode.GMODE_START, device.game.gameMode);
        // By the third frame the menu, shop and level-end screens have all been built.
        assertNotNull(device.game.mainMenuScreen.adFreeButton);
        assertNotNull(device.game.shopScreen.moneyLabel);
        assertNotNull(device.game.levelEndScreen.summaryCanvas);
        assertEquals(3, device.game.levelCount);
        assertTrue(device.report().startsWith("GMODE_START gfx/slots/background 0,0 gfx/slots/slotNew 124,400"));
    }

    @Test
    public void slotsAreTakenOpenedAndDeleted()
    {
        Device device = Device.start();
        device.frames(20);
        // A tap that hits no slot button leaves the slot screen as it is.
        device.tap(1000, 200);
        assertEquals(GameMode.GMODE_START, device.game.gameMode);
        device.tap(1020, 650);
        assertEquals(GameMode.GMODE_MENU, device.game.gameMode);
        // The prefix names the slot's save files, so slot 2 saves to slot2_gamestate.
        assertEquals("slot2_", device.game.slotPrefix);
        device.game.gameScreen.level = 3;
        device.game.gameScreen.player.score = 70;
        device.pause();
        assertTrue(file(device, "slot2_gamestate").exists());

        // A second activity in the same test reads the files the first one wrote.
        Device again = Device.start();
        again.frames(3);
        // The slot label shows a level line followed by a yyyy/MM/dd HH:mm time stamp.
        assertTrue(again.game.slotSelectScreen.slot2Label.text.matches("Level: 1\n\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d"));
        again.tap(1020, 650);
        assertEquals(GameMode.GMODE_MENU, again.game.gameMode);
        assertEquals(3, again.game.gameScreen.level);
        assertEquals(70, again.game.gameScreen.player.score);

        Device third = Device.start();
        third.frames(3);
        // 1020,1020 is slot 2's delete button: it removes the state file and shows the slot as new
        // again.
        third.tap(1020, 1020);
        assertEquals(GameMode.GMODE_START, third.game.gameMode);
        assertFalse(file(third, "slot2_gamestate").exists());
        assertFalse(third.game.slotSelectScreen.slot2Indicator.visible);
        assertTrue(third.game.slotSelectScreen.slot2NewFrame.visible);
    }

    @Test
    public void mainMenuButtonsAndBack()
    {
        Device device = menu();
        device.tap(1000, 1000);
        assertEquals(GameMode.GMODE_MENU, device.game.gameMode);
        // The bottom row at y 1380 holds four buttons: sound at 250, and link buttons at 650, 1400
        // and 1800, each of which starts an activity with its URL.
        device.tap(650, 1380);
        assertEquals("http://www.facebook.com/ExampleDev", startedUrl(device));
        device.tap(1400, 1380);
        assertEquals(device.game.moreGamesUrl, startedUrl(device));
        device.tap(1800, 1380);
        assertEquals(device.game.adFreeUrl, startedUrl(device));
        device.tap(250, 1380);
        // The first tap on the sound button turns only the music off; RulesTest follows the full
        // cycle.
        assertTrue(device.game.noMusic);
        device.tap(1000, 580);
        assertEquals(GameMode.GMODE_SHOP, device.game.gameMode);
        // Back from the shop returns to the menu, which the next tap depends on.
        device.back();
        device.tap(1000, 780);
        assertEquals(GameMode.GMODE_HOWTOPLAY, device.game.gameMode);
        device.back();
        // Back from the main menu itself leads to the end screen.
        device.back();
        assertEquals(GameMode.GMODE_ENDSCREEN, device.game.gameMode);
    }

    @Test
    public void howToPlayFadesThroughBothHelpImages()
    {
        Device device = menu();
        device.tap(1000, 780);
        device.frames(15);
        assertEquals("GMODE_HOWTOPLAY gfx/help1 0,0", device.report());
        device.tap(1000, 700);
        // After the tap, help2 is drawn first and help1 over it, so help1 can fade out on top.
        assertEquals("GMODE_HOWTOPLAY gfx/help2 0,0 gfx/help1 0,0", device.report());
        // queues[0][1] is the second draw command, help1, which is still fully opaque right after
        // the tap.
        assertEquals(255, GameActivity.renderer.queues[0][1].color.alpha);
        device.frames(16);
        assertEquals(0, GameActivity.renderer.queues[0][1].color.alpha);
        // A tap on the last image returns to the menu.
        device.tap(1000, 700);
        assertEquals(GameMode.GMODE_MENU, device.game.gameMode);
    }

    @Test
    public void shopBuysSelectsRefusesAndSellsAmmo()
    {
        Device device = menu();
        device.tap(1000, 580);
        GameController level = device.game.gameScreen;
        WeaponSelector shop = device.game.shopScreen;
        level.player.score = 120;
        // Weapon buttons sit 300 apart at y 425: 549 is weapons[1], 849 is weapons[2], and in
        // RulesTest 1149 is weapons[3] and 1749 is weapons[5]. Here weapons[2] costs more than
        // 120, so nothing is bought.
        device.tap(849, 425);
        assertFalse(level.weapons[2].available);
        assertEquals(120, level.player.score);
        // weapons[1] costs 100, so 120 - 100 = 20. The bought weapon becomes the alternate one and
        // its frame is highlighted.
        device.tap(549, 425);
        assertTrue(level.weapons[1].available);
        assertEquals(20, level.player.score);
        assertEquals("20", shop.moneyLabel.text);
        // Price labels count from 1 while the array counts from 0, so weapon2PriceLabel belongs to
        // weapons[1].
        assertFalse(shop.weapon2PriceLabel.visible);
        assertSame(level.weapons[1], level.player.alternateWeapon);
        assertTrue(shop.weaponFrame1.visible);
        assertFalse(shop.weaponFrame0.visible);
        assertFalse(shop.weaponFrame2.visible);
        level.player.score = 60;
        // 1024,1080 buys ammo for the alternate weapon: 60 - 50 = 10, and its ammo ends at 40.
        device.tap(1024, 1080);
        assertEquals(10, level.player.score);
        assertEquals(40, level.weapons[1].ammo);
        assertEquals("40", shop.ammoCountLabel.text);
        // 400,1380 leaves the shop; 1648,1380 starts the level, which goes through the loading
        // screen first.
        device.tap(400, 1380);
        assertEquals(GameMode.GMODE_MENU, device.game.gameMode);
        device.tap(1000, 580);
        device.tap(1648, 1380);
        assertEquals(GameMode.GMODE_LOADINGSCREEN, device.game.gameMode);
    }

    @Test
    public void loadingShowsTheDialogAndAdThenBuildsALevelWithItsBoss()
    {
        Device device = menu();
        MediaPlayer titleMusic = device.music();
        device.tap(1000, 380);
        // On the first frame after the tap, the loading dialog is up and the ad is loaded.
        device.frames(1);
        assertTrue(device.game.loadingDialog.isShowing());
        assertTrue(device.game.adView.isLoaded());
        device.frames(1);
        assertEquals(GameMode.GMODE_GAME, device.game.gameMode);
        assertFalse(device.game.loadingDialog.isShowing());
        assertEquals(1, device.game.adView.timesShown);
        GameController level = device.game.gameScreen;
        assertNotNull(level.playerNode.animation);
        assertSame(level.weapons[0].weapon.gfx, level.weaponNode.texture);
        // The boss template index is OBJECT_ENEMY3's ordinal plus levelIndex, so each level index
        // moves one template further.
        assertSame(level.enemyTemplates[ObjectType.OBJECT_ENEMY3.ordinal() + device.game.levelIndex], level.enemy.definition);
        assertEquals(level.player.minForwardPos, level.enemy.getPosition().x, 0.0f);
        assertTrue(device.report().contains("gfx/player/idle/1.png 400,1000"));
        // Starting a level replaces the title music player with a new one that plays.
        assertNotSame(titleMusic, device.music());
        assertTrue(device.music().isPlaying());
    }

    @Test
    public void gameMovesShootsSwitchesAndPauses()
    {
        Device device = menu();
        GameController level = device.game.gameScreen;
        // Owning weapons[1] and picking slot 1 before play makes it the weapon the level starts
        // with; its damage is checked below.
        level.weapons[1].available = true;
        device.game.shopScreen.setWeaponSlot(1);
        device.tap(1000, 380);
        device.frames(2);
        level.spawnTimer = 1000.0f;
        float time = level.levelTime;
        // 380,1426 moves the player forward; held for ten frames it moves the player and counts
        // the level time down.
        device.hold(380, 1426, 10);
        assertTrue(level.levelTime < time);
        // The label shows the level time cut to whole seconds.
        assertEquals(Integer.toString((int) level.levelTime), level.timeLabel.text);
        float travelled = level.player.totalTraveled.x;
        assertTrue(travelled > 0.0f);
        device.frames(5);
        assertEquals(travelled, level.player.totalTraveled.x, 0.0f);
        device.key(KeyEvent.KEYCODE_DPAD_LEFT, 5);
        // DPAD_LEFT moves the player only while it is held: 5 frames × 0.033 s × 600 = 99 units,
        // with 0.1 tolerance. The release frame adds nothing.
        assertEquals(travelled - 5 * 0.033f * 600, level.player.totalTraveled.x, 0.1f);
        for (Level enemy : new ArrayList<>(level.enemies))
            if (enemy != level.enemy)
                enemy.remove();
        Level ahead = enemy(device, ObjectType.OBJECT_ENEMY1, 300);
        Level behind = enemy(device, ObjectType.OBJECT_ENEMY1, -600);
        int health = behind.health;
        // 1898,1426 fires. After the walk to the left, the shot hits only the enemy on that side
        // and takes exactly the current weapon's damage.
        device.tap(1898, 1426);
        assertEquals(health - level.weapons[1].weapon.damage, behind.health);
        assertEquals(health, ahead.health);
        // BUTTON_B swaps between the two carried weapons, so two presses return to weapons[1].
        device.key(KeyEvent.KEYCODE_BUTTON_B, 1);
        assertSame(level.weapons[0], level.player.currentWeapon);
        device.key(KeyEvent.KEYCODE_BUTTON_B, 1);
        assertSame(level.weapons[1], level.player.currentWeapon);
        // 1928,100 pauses the game: the mode becomes the level-end screen with hidden set.
        device.tap(1928, 100);
        assertEquals(GameMode.GMODE_LEVELENDSCREEN, device.game.gameMode);
        assertTrue(device.game.levelEndScreen.hidden);
    }

    @Test
    public void levelEndAfterGameOverSavesAndLeadsOn()
    {
        Device device = game();
        // An OBJECT_ENEMY6 at 100 units wears the player down within 150 frames, so the level ends
        // in game over.
        enemy(device, ObjectType.OBJECT_ENEMY6, 100);
        device.frames(150);
        HudController end = device.game.levelEndScreen;
        assertEquals(GameMode.GMODE_LEVELENDSCREEN, device.game.gameMode);
        assertTrue(end.gameOverSprite.visible);
        assertFalse(end.levelCompleteSprite.visible);
        assertTrue(file(device, "slot1_gamestate").exists());
        assertTrue(file(device, "profilestate").exists());
        // On the game-over screen, 1024,1290 goes to the shop, and the shop's start button begins
        // a new try.
        device.tap(1024, 1290);
        assertEquals(GameMode.GMODE_SHOP, device.game.gameMode);
        device.tap(1648, 1380);
        device.frames(2);
        assertEquals(GameMode.GMODE_GAME, device.game.gameMode);

        Object scene = device.game.gameScreen.rootNode;
        device.tap(1928, 100);
        // In the paused state, 1024,1290 leaves the mode unchanged, while 1574,1290 resumes.
        device.tap(1024, 1290);
        assertEquals(GameMode.GMODE_LEVELENDSCREEN, device.game.gameMode);
        device.tap(1574, 1290);
        assertEquals(GameMode.GMODE_GAME, device.game.gameMode);
        // Resuming keeps the same scene root instead of rebuilding the level.
        assertSame(scene, device.game.gameScreen.rootNode);
        device.back();
        device.back();
        assertEquals(GameMode.GMODE_GAME, device.game.gameMode);
        device.tap(1928, 100);
        // 474,1290 on the pause screen quits to the main menu.
        device.tap(474, 1290);
        assertEquals(GameMode.GMODE_MENU, device.game.gameMode);
    }

    @Test
    public void endScreenOffersTheRateDialogMoreGamesMenuAndExit()
    {
        Device device = menu();
        // Back from the menu opens the end screen, and with no buyDialog marker yet it also opens
        // the rate dialog.
        device.back();
        assertEquals(GameMode.GMODE_ENDSCREEN, device.game.gameMode);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        device.tap(1246, 1286);
        assertEquals(GameMode.GMODE_MENU, device.game.gameMode);
        device.back();
        // On the end screen, 1024,600 opens the more-games URL and 809,1286 finishes the activity.
        device.tap(1024, 600);
        assertEquals(device.game.moreGamesUrl, startedUrl(device));
        assertFalse(device.game.isFinishing());
        device.tap(809, 1286);
        assertTrue(device.game.isFinishing());
    }

    @Test
    public void pauseOfTheAppStopsMusicSavesAndResumeRestartsIt()
    {
        Device device = game();
        MediaPlayer music = device.music();
        assertTrue(music.isPlaying());
        // Pausing the activity stops the level music and writes slot 1's state.
        device.pause();
        assertFalse(music.isPlaying());
        assertTrue(file(device, "slot1_gamestate").exists());
        device.resume();
        assertTrue(music.isPlaying());
        // Resuming brings the level back in the hidden level-end state that the pause button also
        // sets.
        assertEquals(GameMode.GMODE_LEVELENDSCREEN, device.game.gameMode);
        assertTrue(device.game.levelEndScreen.hidden);
    }
}
