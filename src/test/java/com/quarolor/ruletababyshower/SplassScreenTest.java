/*
 * Creates SplassScreen only up to onCreate and checks that it animates the logo and plays the
 * intro sound. It then waits in real time until the screen starts MainActivity and finishes
 * itself.
 */
package com.quarolor.ruletababyshower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplassScreenTest {

    @Test
    public void animatesLogoPlaysIntroThenOpensGameAfterThreeSeconds() throws InterruptedException {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Records each MediaPlayer shadow as it is created, so players.get(0) is the first player
        // made during onCreate.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        long start = System.currentTimeMillis();
        SplassScreen splash = Robolectric.buildActivity(SplassScreen.class).create().get();

        ImageView logo = splash.findViewById(R.id.imageView2);
        assertFalse(shadowOf(logo).getAnimations().isEmpty());
        assertEquals(R.raw.inicio, players.get(0).getSourceResId());
        assertTrue(players.get(0).isReallyPlaying());

        // Waits by sleeping, up to 100 × 50 ms = 5 s, without advancing the looper.
        for (int i = 0; i < 100 && !splash.isFinishing(); i++) {
            Thread.sleep(50);
        }
        assertTrue(splash.isFinishing());
        // At least 3000 ms of wall time must have passed since just before the launch.
        assertTrue(System.currentTimeMillis() - start >= 3000);
        assertEquals(MainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
