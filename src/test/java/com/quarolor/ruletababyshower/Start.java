package com.quarolor.ruletababyshower;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import host.SurfaceStandIn;

/**
 * The start (README): runs the app with Robolectric as its host. It launches SplassScreen, follows
 * the intent that it sends after 3 s, lets the game view's own render thread draw, saves the screen
 * to target/screen.png and prints the coin count and the result text shown. Not part of the test run:
 * mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        ActivityController<SplassScreen> splash = Robolectric.buildActivity(SplassScreen.class).setup();
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(100);
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        splash.pause().stop().destroy();
        Class<? extends Activity> activity = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> game = Robolectric.buildActivity(activity, next).setup();
        GameView gameView = ((MainActivity) game.get()).gameView;
        SurfaceStandIn.Screen screen = (SurfaceStandIn.Screen) gameView.getHolder();
        for (int i = 0; i < 100 && screen.frames < 3; i++) {
            Thread.sleep(100);
        }
        game.pause();
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            screen.shown.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Monedas: " + gameView.Coins + "\nTexto: " + gameView.mText);
    }
}
