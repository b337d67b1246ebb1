/*
 * Shows a splash screen: it plays a startup sound, animates the logo and, after three seconds,
 * opens MainActivity and closes itself.
 */
package com.quarolor.ruletababyshower;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

public class SplassScreen extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splass_screen);
        ImageView logo = findViewById(R.id.imageView2);
    Animation myanim = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.move);
            MediaPlayer mp = MediaPlayer.create(SplassScreen.this, R.raw.inicio);
            // Releases the player once playback ends, since the player is held only in this local
            // variable.
            mp.setOnCompletionListener(player -> player.release());
            mp.start();
            logo.startAnimation(myanim);
            // Background thread waits 3000 ms, then starts MainActivity and finishes this
            // activity. If interrupted, it only prints the stack trace, and no navigation happens.
            Thread timer=new Thread(){
                public void run(){
                    try{
                        sleep(3000);

                        Intent intent=new Intent(getApplicationContext(),MainActivity.class);
                        startActivity(intent);
                        finish();

                    }
                    catch (InterruptedException e){
                        e.printStackTrace();}
                }
            };
            timer.start();
        }
}
