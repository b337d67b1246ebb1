package host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Stand-in for the device's surface behind a SurfaceView: under Robolectric its holder has no
 * surface and gives no canvas. This holder's surface is valid, lockCanvas gives a canvas over a
 * display-sized bitmap, and unlockCanvasAndPost keeps that bitmap as the screen.
 */
@Implements(SurfaceView.class)
public class SurfaceStandIn extends ShadowSurfaceView {

    private final Screen screen = new Screen();

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return screen;
    }

    /** The holder: {@code shown} is the screen, {@code posted} the last frame's canvas. */
    public static class Screen extends FakeSurfaceHolder {
        private final Surface surface = new Surface() {
            @Override
            public boolean isValid() {
                return true;
            }
        };
        public volatile Bitmap shown;
        public volatile Canvas posted;
        public volatile int frames;

        @Override
        public Surface getSurface() {
            return surface;
        }

        @Override
        public Canvas lockCanvas() {
            if (shown == null) {
                DisplayMetrics display = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
                shown = Bitmap.createBitmap(display.widthPixels, display.heightPixels, Bitmap.Config.ARGB_8888);
            }
            return new Canvas(shown);
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            posted = canvas;
            frames++;
        }
    }
}
