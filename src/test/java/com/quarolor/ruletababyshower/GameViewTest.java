package com.quarolor.ruletababyshower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import host.SurfaceStandIn;

@RunWith(RobolectricTestRunner.class)
public class GameViewTest {

    private ActivityController<MainActivity> controller;
    private GameView gameView;
    private SurfaceStandIn.Screen screen;

    @Before
    public void launch() throws InterruptedException {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        gameView = controller.get().gameView;
        screen = (SurfaceStandIn.Screen) gameView.getHolder();
        // Waits for one posted frame so each test starts from the drawn initial screen.
        frames(1);
    }

    @After
    public void stopRenderThread() {
        if (gameView.gameViewThread != null) {
            controller.pause();
        }
    }

    @Test
    public void gameScreenDrawsTheCoinCountWhileResumed() {
        ViewGroup content = controller.get().findViewById(android.R.id.content);
        assertSame(gameView, content.getChildAt(0));
        assertEquals("6", shadowOf(screen.posted).getDrawnTextEvent(0).text);

        Thread renderThread = gameView.gameViewThread;
        // The pause must have ended the render thread by the time it returns.
        controller.pause();
        assertFalse(renderThread.isAlive());
    }

    @Test
    public void dragOfFortyDegreesSpinsTwentySecondsThenShowsTheResultText() throws InterruptedException {
        // A 40-degree drag spends one of the six starting coins and starts the spin and its sound.
        drag(40);
        assertEquals(5, gameView.Coins);
        assertTrue(gameView.running);
        assertTrue(gameView.mp.isPlaying());

        // Advancing the looper clock 19 s leaves the wheel spinning; the twentieth second ends it.
        idle(19);
        assertTrue(gameView.running);
        // Pausing first stops the render thread, so no further frame moves the rotation set next.
        controller.pause();
        gameView.rotation = 16; // the angle the wheel stands at when the time is up
        idle(1);
        assertFalse(gameView.running);
        assertTrue(gameView.win.isPlaying());
        assertEquals("16", gameView.tipoBeso);

        controller.resume();
        // After resume, a new render thread must draw before mText shows the text for result 16.
        frames(2);
        assertEquals(controller.get().getString(R.string.texto_16), gameView.mText);
    }

    @Test
    public void dragOverFiftyDegreesSpinsTenSecondsAndNoCoinIsSpentBelowZero() {
        // Over fifty degrees the spin lasts 10 s: it is still running after 9 and stopped after
        // 10.
        drag(85);
        idle(9);
        assertTrue(gameView.running);
        idle(1);
        assertFalse(gameView.running);

        // While paused, no frame refills the zero coins before the touch, so the touch meets an
        // empty purse and spends nothing.
        controller.pause();
        gameView.Coins = 0;
        touch(MotionEvent.ACTION_DOWN, 740, 960);
        assertEquals(0, gameView.Coins);
    }

    @Test
    public void outOfCoinsOnlineRefillsAndRestartsTheLevelTimer() throws InterruptedException {
        gameView.Coins = 0;
        // With Robolectric's default network, the render thread refills zero coins to 6 within
        // three frames.
        frames(3);
        assertEquals(6, gameView.Coins);
        assertTrue(gameView.startTime > 0);
        // 75000 ms is 1 min 15 s, and the result is "15".
        assertEquals("15", GameView.getDateFromMillis(75000));
    }

    @Test
    public void outOfCoinsOfflineAsksForInternetAndStopsTheWheel() throws InterruptedException {
        // With no active network, the view counts as offline.
        shadowOf(controller.get().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        gameView.Coins = 0;
        frames(2);
        assertEquals(" necesita Conexion a internet", shadowOf(screen.posted).getDrawnTextEvent(1).text);
        assertFalse(gameView.running);
        assertFalse(gameView.gifpaint);
        assertEquals(0, gameView.Coins);
    }

    /** Touches the wheel right of its centre (540, 960) and drags it the given degrees clockwise. */
    private void drag(double degrees) {
        touch(MotionEvent.ACTION_DOWN, 740, 960);
        // The drag starts 200 px right of centre at angle 0; y grows downwards, so a positive
        // angle turns clockwise on screen. For 40 degrees the move ends near (693.2, 1088.6).
        float x = (float) (540 + 200 * Math.cos(Math.toRadians(degrees)));
        float y = (float) (960 + 200 * Math.sin(Math.toRadians(degrees)));
        touch(MotionEvent.ACTION_MOVE, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    private void touch(int action, float x, float y) {
        // Down time, event time and meta state are all 0.
        gameView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private void idle(int seconds) {
        // Runs main-looper messages due within the given time on Robolectric's clock; the render
        // thread still runs in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private void frames(int count) throws InterruptedException {
        int target = screen.frames + count;
        // Polls every 10 ms, at most 500 times (5 s), then returns without failing if the frames
        // did not come.
        for (int i = 0; i < 500 && screen.frames < target; i++) {
            Thread.sleep(10);
        }
    }
}
