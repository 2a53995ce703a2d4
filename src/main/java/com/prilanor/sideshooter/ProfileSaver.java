/*
 * Keeps the three save-slot descriptions of the profile screen and writes them as one SaveData XML
 * element to the app-private file profilestate. Each slot counts as in use when its indicator node
 * is visible, and in-use slots store a level and a date. save stamps only activeSlot with the
 * current time and gameScreen.level, and writes the stored values again for the other in-use
 * slots. openScreen clears the renderer and draws the menu background.
 */
package com.prilanor.sideshooter;

import android.content.Context;
import android.text.format.Time;
import android.util.Xml;

import java.io.FileOutputStream;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

import com.prilanor.engine.Color;
import com.prilanor.engine.Renderer;
import com.prilanor.engine.SceneNode;

/**
 * SideShooter
 * Description: A sidescrolling shoot'em up game
 *
 */
public final class ProfileSaver
{
    SideShooter game;
    Renderer screen;

    /** Slot that gets the current date and level when saving (1-3) */
    int activeSlot;
    SceneNode menuBackground;
    SceneNode slot1NewFrame;
    SceneNode slot2NewFrame;
    SceneNode slot3NewFrame;
    SceneNode slot1Indicator;
    SceneNode slot2Indicator;
    SceneNode slot3Indicator;
    SceneNode slot1Label;
    SceneNode slot2Label;
    SceneNode slot3Label;
    SceneNode slot1DeleteButton;
    SceneNode slot2DeleteButton;
    SceneNode slot3DeleteButton;

    /**
     * Level and date per slot. save overwrites the active slot's pair and writes the others as
     * held, so they must be set for every slot in use.
     */
    int slot1Level;
    int slot2Level;
    int slot3Level;

    String slot1Date;
    String slot2Date;
    String slot3Date;


    /**
     * activeSlot starts at 0, which matches no slot, so save refreshes nothing until slot 1, 2 or
     * 3 is chosen.
     */
    ProfileSaver(SideShooter game)
    {
        this.activeSlot = 0;
        this.game = game;
        this.screen = SideShooter.renderer;
    }

    final void save()
    {
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try
        {
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);
            serializer.startTag("", "SaveData");

            // Indicator visibility decides which slots are written; a slot whose indicator is
            // hidden gets only its false flag, even if it is activeSlot.
            boolean slot1Active = this.slot1Indicator.visible;
            boolean slot2Active = this.slot2Indicator.visible;
            boolean slot3Active = this.slot3Indicator.visible;

            serializer.attribute("", "slot1active", Boolean.toString(slot1Active));
            serializer.attribute("", "slot2active", Boolean.toString(slot2Active));
            serializer.attribute("", "slot3active", Boolean.toString(slot3Active));
            if (slot1Active)
            {
                if (this.activeSlot == 1)
                {
                    // The date is local time, formatted as year/month/day hour:minute.
                    Time now = new Time(Time.getCurrentTimezone());
                    now.setToNow();
                    this.slot1Date = now.format("%Y/%m/%d %H:%M");
                    this.slot1Level = this.game.gameScreen.level;
                }
                serializer.attribute("", "slot1level", Integer.toString(this.slot1Level));
                serializer.attribute("", "slot1date", this.slot1Date);
            }
            if (slot2Active)
            {
                if (this.activeSlot == 2)
                {
                    Time now = new Time(Time.getCurrentTimezone());
                    now.setToNow();
                    this.slot2Date = now.format("%Y/%m/%d %H:%M");
                    this.slot2Level = this.game.gameScreen.level;
                }
                serializer.attribute("", "slot2level", Integer.toString(this.slot2Level));
                serializer.attribute("", "slot2date", this.slot2Date);
            }

            if (slot3Active)
            {
                if (this.activeSlot == 3)
                {
                    Time now = new Time(Time.getCurrentTimezone());
                    now.setToNow();
                    this.slot3Date = now.format("%Y/%m/%d %H:%M");
                    this.slot3Level = this.game.gameScreen.level;
                }
                serializer.attribute("", "slot3level", Integer.toString(this.slot3Level));
                serializer.attribute("", "slot3date", this.slot3Date);
            }
            serializer.endTag("", "SaveData");
            serializer.endDocument();

            // MODE_PRIVATE replaces any earlier profilestate file and keeps it private to the app.
            FileOutputStream out = game.openFileOutput("profilestate", Context.MODE_PRIVATE);
            try
            {
                // The document is built in memory before the file is opened, so a serializer error
                // leaves the old file untouched; close runs even if write fails.
                out.write(writer.toString().getBytes());
            }
            finally
            {
                out.close();
            }
        }
        catch(Exception e)
        {
            // Errors are printed and not rethrown.
            e.printStackTrace();
        }

    }


    /** Clears the screen and draws the menu background with the given color */
    public final void openScreen(Color background)
    {
        this.screen.clear();
        this.menuBackground.draw(background);
    }

}
