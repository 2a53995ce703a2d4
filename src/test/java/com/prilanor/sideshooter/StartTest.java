package com.prilanor.sideshooter;

import android.opengl.GLSurfaceView;
import android.view.ViewGroup;

import com.prilanor.engine.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest
{
    @Test
    public void onCreateSetsUpTheGame()
    {
        SideShooter game = Robolectric.buildActivity(SideShooter.class).setup().get();
        assertSame(game, GameActivity.instance);
        assertNotNull(game.loadingDialog);
        ViewGroup content = game.findViewById(android.R.id.content);
        assertTrue(((ViewGroup) content.getChildAt(0)).getChildAt(0) instanceof GLSurfaceView);
    }
}
