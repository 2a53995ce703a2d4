/*
 * Checks the single rules the player tasks rely on. These cover what the slot, profile and config
 * files restore, shop prices and sounds, kill rewards and pickups, enemy damage, the time bonus,
 * the rate dialog's marker file, and the news requests. Most tests reuse JobsTest's helpers and
 * drive the game through Device. Saving is checked by starting a second activity in the same test,
 * which reads the files the first one wrote.
 */
package com.prilanor.sideshooter;

import android.app.AlertDialog;
import android.view.KeyEvent;

import com.prilanor.engine.Device;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the jobs rest on, each group with a harmless mistake where the job has one.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest
{
    static String read(File file) throws Exception
    {
        // Reads the whole file as UTF-8; the config test only searches it for text.
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    /** A sound that plays restarts the rate limit clock; true when one played since the last call. */
    static boolean soundPlayed(Device device)
    {
        // The marker is read before it is re-armed. Each call writes 1.0, so finding 0 means a
        // sound restarted the clock in between. The first call's result means nothing.
        boolean played = device.game.lastPlayTime == 0.0f;
        device.game.limitRate = true;
        device.game.lastPlayTime = 1.0f;
        return played;
    }

    @Test
    public void slotProfileAndGameStateRoundTrip() throws Exception
    {
        Device device = JobsTest.menu();
        GameController level = device.game.gameScreen;
        device.tap(1000, 580);
        level.player.score = 500;
        // Buys weapons[1] for 100, which leaves 400.
        device.tap(549, 425);
        level.level = 3;
        device.pause();

        Device again = Device.start();
        again.frames(3);
        // A used slot shows its indicator and delete button instead of the new frame.
        assertTrue(again.game.slotSelectScreen.slot1Indicator.visible);
        assertFalse(again.game.slotSelectScreen.slot1NewFrame.visible);
        assertTrue(again.game.slotSelectScreen.slot1DeleteButton.visible);
        again.tap(400, 650);
        level = again.game.gameScreen;
        assertEquals(400, level.player.score);
        assertEquals(3, level.level);
        assertTrue(level.weapons[1].available);
        assertFalse(level.weapons[2].available);
        assertSame(level.weapons[1], level.player.alternateWeapon);
        // The owned weapons[1] hides its price (weapon2PriceLabel), while the price for weapons[2]
        // stays shown.
        assertFalse(again.game.shopScreen.weapon2PriceLabel.visible);
        assertTrue(again.game.shopScreen.weapon3PriceLabel.visible);

        // A slot whose state file is gone opens with a new game.
        assertTrue(again.game.deleteFile("slot1_gamestate"));
        Device third = Device.start();
        third.frames(3);
        third.tap(400, 650);
        // The slot still opens the menu, with score and level at their new-game values of 0 and 1.
        assertEquals(GameMode.GMODE_MENU, third.game.gameMode);
        assertEquals(0, third.game.gameScreen.player.score);
        assertEquals(1, third.game.gameScreen.level);
    }

    @Test
    public void soundButtonCyclesThreeStatesSavedInConfigData() throws Exception
    {
        Device device = JobsTest.menu();
        OverlayRenderer menu = device.game.mainMenuScreen;
        // The sound button cycles through all on, music off, everything off, and back to all on.
        // This first tap stops the music and shows the effects-only button.
        device.tap(250, 1380);
        assertTrue(device.game.noMusic);
        assertFalse(device.game.noSound);
        assertTrue(menu.soundFxButton.visible);
        assertFalse(device.music().isPlaying());
        // The second tap mutes sound effects too, and the choice is written to ConfigData at once,
        // before any pause.
        device.tap(250, 1380);
        assertTrue(device.game.noSound);
        assertTrue(menu.soundOffButton.visible);
        assertFalse(menu.soundFxButton.visible);
        assertTrue(read(JobsTest.file(device, "ConfigData")).contains("noSound=\"true\" noMusic=\"true\""));

        // Config is read at start, before a slot is picked: after three frames the flags and
        // buttons are restored and no music plays.
        Device again = Device.start();
        again.frames(3);
        assertTrue(again.game.noSound);
        assertTrue(again.game.noMusic);
        assertTrue(again.game.mainMenuScreen.soundOffButton.visible);
        assertFalse(again.game.mainMenuScreen.soundOnButton.visible);
        assertFalse(again.music().isPlaying());
        again.tap(400, 650);
        again.frames(15);
        // The third step clears both flags and starts the music again.
        again.tap(250, 1380);
        assertFalse(again.game.noSound);
        assertFalse(again.game.noMusic);
        assertTrue(again.game.mainMenuScreen.soundOnButton.visible);
        assertTrue(again.music().isPlaying());
    }

    @Test
    public void shopSelectsOwnedWeaponsFreeAndRefusesWithASound()
    {
        Device device = JobsTest.menu();
        device.tap(1000, 580);
        GameController level = device.game.gameScreen;
        // Arms the sound check; its result is dropped.
        soundPlayed(device);
        // The ammo button at score 0 plays no sound.
        device.tap(1024, 1080);
        assertFalse(soundPlayed(device));
        level.player.score = 40;
        level.weapons[3].available = true;
        // An owned weapon is picked for free: the score stays 40, it becomes the alternate weapon,
        // and a sound plays.
        device.tap(1149, 425);
        assertEquals(40, level.player.score);
        assertSame(level.weapons[3], level.player.alternateWeapon);
        assertTrue(soundPlayed(device));
        // Ammo costs 50, more than the 40 held, so ammo stays at initialAmmo and the refusal plays
        // a sound.
        device.tap(1024, 1080);
        assertEquals(40, level.player.score);
        assertEquals(level.weapons[3].weapon.initialAmmo, level.weapons[3].ammo);
        assertTrue(soundPlayed(device));
        device.tap(1749, 425);
        assertFalse(level.weapons[5].available);
        assertTrue(soundPlayed(device));
        // A tap on no button plays nothing.
        device.tap(1000, 200);
        assertFalse(soundPlayed(device));
    }

    @Test
    public void aKillPaysMoneyAndDropsAPickupThatHeals()
    {
        Device device = JobsTest.game();
        GameController level = device.game.gameScreen;
        Level enemy = JobsTest.enemy(device, ObjectType.OBJECT_ENEMY1, 300);
        assertEquals(22, enemy.health);
        device.tap(1898, 1426);
        device.tap(1898, 1426);
        long seed = 0;
        // Finds the smallest seed whose first nextInt(20) draw is from 0 to 4, a one-in-four
        // chance per seed. Seeding the game with it makes the kill below drop a MEDI pickup.
        while (new Random(seed).nextInt(20) >= 5)
            seed++;
        device.seed(seed);
        device.tap(1898, 1426);
        assertTrue(enemy.dying);
        assertEquals(1, level.kills);
        // A kill pays 5, and the money label follows the score.
        assertEquals(5, level.player.score);
        assertEquals("5", level.moneyLabel.text);
        assertEquals(1, level.pickups.size());
        assertEquals(PickupType.MEDI, level.pickups.get(0).type);
        // Ten frames finish the death, after which the enemy is gone from level.enemies.
        device.frames(10);
        assertFalse(level.enemies.contains(enemy));

        level.player.health = 50;
        // Walking right over the pickup takes it: 50 + 30 = 80 health, and the bar shrinks to 80%
        // of its full width.
        device.key(KeyEvent.KEYCODE_DPAD_RIGHT, 20);
        assertTrue(level.pickups.isEmpty());
        assertEquals(80, level.player.health);
        assertEquals((int) (level.healthBarWidth * 0.8f), level.healthBar.width);
    }

    @Test
    public void enemyAttacksWearHealthDownToGameOver()
    {
        Device device = JobsTest.game();
        GameController level = device.game.gameScreen;
        Level enemy = JobsTest.enemy(device, ObjectType.OBJECT_ENEMY3, 100);
        // Two frames bring the first hit. The bar width is health/100 of full, cut to an int; for
        // example, a damage of 10 leaves 90 and 90% of healthBarWidth.
        device.frames(2);
        assertEquals(100 - enemy.damage, level.player.health);
        assertEquals((int) (level.healthBarWidth * level.player.health / 100.0f), level.healthBar.width);
        assertTrue(device.report().contains("gfx/enemy3/fight/1.png"));
        // Another 300 frames of attacks bring health and the bar to 0 and show game over without a
        // next-level button. The level number stays 1.
        device.frames(300);
        assertEquals(GameMode.GMODE_LEVELENDSCREEN, device.game.gameMode);
        assertEquals(0, level.player.health);
        assertEquals(0, level.healthBar.width);
        assertTrue(device.game.levelEndScreen.gameOverSprite.visible);
        assertFalse(device.game.levelEndScreen.nextLevelButton.visible);
        assertEquals(1, level.level);
    }

    @Test
    public void levelCompletePaysTheTimeBonus()
    {
        Device device = JobsTest.game();
        GameController level = device.game.gameScreen;
        level.enemy.remove();
        // With the boss gone and the player just past minForwardPos, walking right completes the
        // level.
        level.player.totalTraveled.x = level.player.minForwardPos + 1.0f;
        device.key(KeyEvent.KEYCODE_DPAD_RIGHT, 40);
        assertEquals(GameMode.GMODE_LEVELENDSCREEN, device.game.gameMode);
        HudController end = device.game.levelEndScreen;
        // The bonus pays 2 per remaining second, so 45 seconds give 90. A new slot starts at 0, so
        // the score is the bonus alone.
        int seconds = Integer.parseInt(end.bonusTimeLabel.text);
        assertEquals(Integer.toString(seconds * 2), end.bonusTimeMoneyLabel.text);
        assertEquals(seconds * 2, level.player.score);
        assertEquals(2, level.level);
        assertTrue(end.levelCompleteSprite.visible);
        assertTrue(end.nextLevelButton.visible);
        // 1574,1290 is the next-level button; the same GameController carries on and now shows
        // level 2.
        device.tap(1574, 1290);
        device.frames(2);
        assertEquals(GameMode.GMODE_GAME, device.game.gameMode);
        assertEquals("Level: 2", level.levelLabel.text);
    }

    @Test
    public void rateDialogButtonsWriteTheMarkerThatStopsTheDialog()
    {
        Device device = JobsTest.menu();
        device.back();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(JobsTest.file(device, "buyDialog").exists());
        // All three buttons write the marker, and neutral and positive also open a URL. The frame
        // lets the click's work run before the check.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        device.frames(1);
        assertEquals(device.game.fullVersionUrl, JobsTest.startedUrl(device));
        // Deleting the marker lets the dialog show again for the next button.
        assertTrue(JobsTest.file(device, "buyDialog").delete());
        device.game.showRateDialog();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        device.frames(1);
        assertEquals(device.game.adFreeUrl, JobsTest.startedUrl(device));
        assertTrue(JobsTest.file(device, "buyDialog").delete());
        device.game.showRateDialog();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        device.frames(1);
        // Negative starts no activity but still writes the marker.
        assertNull(shadowOf(device.game).getNextStartedActivity());
        assertTrue(JobsTest.file(device, "buyDialog").exists());

        // Clears Robolectric's record of the latest dialog, so the null check below sees only
        // dialogs from the new activity.
        ShadowAlertDialog.reset();
        Device again = Device.start();
        // With the marker present, the new activity builds no rate dialog, and back reaches the
        // end screen without one.
        assertNull(again.game.rateDialogBuilder);
        again.frames(3);
        again.tap(400, 650);
        again.back();
        assertEquals(GameMode.GMODE_ENDSCREEN, again.game.gameMode);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void newsRequestsReachTheNewsHostWithPlatformGameAndLanguage() throws Exception
    {
        List<String> requests = new ArrayList<>();
        // Port 0 lets the system choose a free loopback port. Each request URI is recorded,
        // waiters are woken, and the reply is 200 with no body.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            synchronized (requests)
            {
                requests.add(exchange.getRequestURI().toString());
                requests.notifyAll();
            }
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        String host = System.getProperty("newsHost");
        // Points the game's news requests at the local server; finally puts the old value back.
        System.setProperty("newsHost", "127.0.0.1:" + server.getAddress().getPort());
        try
        {
            Device device = JobsTest.menu();
            device.back();
            device.tap(1024, 600);
            synchronized (requests)
            {
                // Requests arrive on the server's thread, so this waits under the list's lock for
                // two of them, up to 10 s in 500 ms steps.
                long end = System.currentTimeMillis() + 10000;
                while (requests.size() < 2 && System.currentTimeMillis() < end)
                    requests.wait(500);
            }
            assertTrue(requests.contains("/client/news.php?platform=android&game=com.prilanor.sideshooter&language=en&clientNewsId=0"));
            assertTrue(requests.contains("/client/news.php?platform=android&game=monstershootoutquitbanner&language=en&clientNewsId=0"));

            // The start's request goes once per installation.
            Device.start();
            // The short wait gives any further request time to arrive, and the count must still be
            // 2.
            Thread.sleep(500);
            assertEquals(2, requests.size());
        }
        finally
        {
            System.setProperty("newsHost", host);
            server.stop(0);
        }
    }
}
