package com.quarolor.ruletababyshower;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Game screen: its content is the GameView, whose render thread runs while the activity is resumed.
 */
public class MainActivity extends AppCompatActivity {

    GameView gameView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gameView = new GameView(this);
        setContentView(gameView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        gameView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        gameView.pause();
    }
}
