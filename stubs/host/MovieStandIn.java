/*
 * Decodes a GIF with javax.imageio into one bitmap per frame and the running end time of each
 * frame in ms (GIF delays are in hundredths). draw paints the first frame ending after the time
 * that setTime stored, else the last frame.
 */
package host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Movie;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadataNode;

/**
 * Stand-in for android.graphics.Movie, whose GIF decoder is native and missing under Robolectric.
 * It reads the GIF with javax.imageio, so the duration is the file's own (its frames' delays
 * summed), keeps the time that setTime gives, and draws the frame shown at that time.
 */
@Implements(Movie.class)
public class MovieStandIn {

    private Bitmap[] frames;
    private int[] frameEnds;
    private int time;

    @Implementation
    protected static Movie decodeStream(InputStream stream) throws IOException {
        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        reader.setInput(ImageIO.createImageInputStream(stream));
        int count = reader.getNumImages(true);
        Movie movie = ReflectionHelpers.callConstructor(Movie.class, ClassParameter.from(long.class, 1L));
        MovieStandIn standIn = Shadow.extract(movie);
        standIn.frames = new Bitmap[count];
        standIn.frameEnds = new int[count];
        int end = 0;
        for (int i = 0; i < count; i++) {
            BufferedImage image = reader.read(i);
            int width = image.getWidth();
            int height = image.getHeight();
            int[] pixels = image.getRGB(0, 0, width, height, null, 0, width);
            standIn.frames[i] = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
            IIOMetadataNode tree = (IIOMetadataNode) reader.getImageMetadata(i).getAsTree("javax_imageio_gif_image_1.0");
            IIOMetadataNode control = (IIOMetadataNode) tree.getElementsByTagName("GraphicControlExtension").item(0);
            end += control == null ? 0 : 10 * Integer.parseInt(control.getAttribute("delayTime"));
            standIn.frameEnds[i] = end;
        }
        return movie;
    }

    @Implementation
    protected int duration() {
        return frameEnds[frameEnds.length - 1];
    }

    @Implementation
    protected boolean setTime(int time) {
        this.time = time;
        return true;
    }

    @Implementation
    protected void draw(Canvas canvas, float x, float y) {
        int frame = 0;
        while (frame < frameEnds.length - 1 && time >= frameEnds[frame]) {
            frame++;
        }
        canvas.drawBitmap(frames[frame], x, y, null);
    }
}
