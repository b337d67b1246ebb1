package host;

import android.app.Application;

import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Stand-in for the device's sound output: tells Robolectric's ShadowMediaPlayer that every data
 * source is a playable sound (one second long), so MediaPlayer.create gives players for the app's
 * R.raw sounds. robolectric.properties makes it the application of the start and of the tests.
 */
public class SoundApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }
}
