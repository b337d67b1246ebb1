/*
 * Draws a spinning prize wheel on a SurfaceView from its own render thread and turns touches into
 * spins. A drag measures the angle swept around the canvas center. On release, that angle sets how
 * long a CountDownTimer lets the wheel turn, while each frame adds 16 degrees to rotation. When
 * the timer ends, the current angle is mapped to a result code through Levels.level1, and the code
 * picks one of nineteen resource strings to draw as text. Each touch-down spends a coin, and at
 * zero coins the level is reset if a network is available. resume() starts drawing and pause()
 * stops it.
 */
package com.quarolor.ruletababyshower;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;

public class GameView extends SurfaceView implements Runnable {

    Canvas canvasTmp;
    Context mContext;
    SurfaceHolder surfaceHolder;
    public GameCallback mGameCallback;
    /**
     * Render thread running run(). resume() creates it, and pause() joins it and sets it back to
     * null.
     */
    Thread gameViewThread = null;
    /**
     * Loop flag for run(). It is volatile so that a write from pause() on the UI thread is seen by
     * the render thread; the other fields shared with onTouch have no such guard.
     */
    volatile boolean okToRun = true;
    /**
     * Image resource ids for the current level. Element 0 is decoded as the wheel bitmap, so the
     * list must hold at least one id.
     */
    ArrayList<Integer> cocina;


    private Movie flecha_der,flecha_top;
    private Bitmap Coins_Img;
    private Bitmap bmp;
    private Bitmap background;
    private SurfaceHolder holder;
    Matrix matrix;
    /**
     * Wheel angle in degrees, drawn each frame. It advances 16 per frame while running and is set
     * back to 0 once it reaches 360, so it only takes multiples of 16 from 0 to 352.
     */
    int rotation = 0;
    boolean gifpaint = false;
    /**
     * True while the wheel advances. A touch release and reiniciarGiro set it; the timer's end and
     * paraGiro clear it.
     */
    boolean running = false;
    float x, y, px, py;
    /**
     * Touch-down point, used as the starting angle of a drag.
     */
    float _refX, _refY;
    /**
     * Angle swept by the current drag. On release it is added to _persistentRotation, which sets
     * the spin duration and is zeroed when the spin stops.
     */
    float _activeRotation = 0;
    float _persistentRotation = 0;
    /**
     * Canvas center saved by each frame so onTouch can measure angles around it.
     */
    int _canvasCenterX, _canvasCenterY;
    MediaPlayer mp, win;
    boolean Siguente_Nivel = false;
    int Nivel = 1;
            int Tiro_Autorizado = 0;
            boolean guardar_objeto = false;
     float tmpTiempo ;
    boolean reiniciar_estado = false;
     /**
      * Taps left. Each touch-down removes one while the count is above zero, and reaching zero
      * triggers the reset in customOnDraw.
      */
     int Coins = 6;
    boolean segundos_Texto = false;
    boolean Terceris_textos = false;
    /**
     * Result code of the last finished spin. "0", or any value without a case in customOnDraw,
     * draws no result text.
     */
    String tipoBeso = "0",second;
    /**
     * When true, the next frame draws mText and clears the flag. The result branch sets it again
     * on every frame while a code from "1" to "19" is held.
     */
    boolean descripcion = false;
    /**
     * Time base for both arrow animations. It is 0 until the first frame that reaches the gifpaint
     * branch sets it to that frame's uptime.
     */
    private long moviestart;
    long timeInMilliseconds = 0L;
    long startTime;
    String mText = "solo yo";

    Handler customHandler = new Handler();

    /**
     * Reposts itself every 1000 ms on customHandler until stopTiempo removes it. startTienpo sets
     * startTime first, so timeInMilliseconds is the time since that start.
     */
    private Runnable updateTimerThread = new Runnable() {
        public void run() {

            timeInMilliseconds = SystemClock.uptimeMillis() - startTime;
            Integer.parseInt(getDateFromMillis(timeInMilliseconds));
            customHandler.postDelayed(this, 1000);
        }

    };
    Paint paint = new Paint();
    /**
     * Field initializers run after super(context), so getResources() already works here; each
     * string is loaded once per view.
     */
    String texto_1 =  getResources().getString(R.string.texto_1);
    String texto_2 =  getResources().getString(R.string.texto_2);
    String texto_3 =  getResources().getString(R.string.texto_3);
    String texto_4 =  getResources().getString(R.string.texto_4);
    String texto_5 =  getResources().getString(R.string.texto_5);
    String texto_6 =  getResources().getString(R.string.texto_6);
    String texto_7 =  getResources().getString(R.string.texto_7);
    String texto_8 =  getResources().getString(R.string.texto_8);
    String texto_9 =  getResources().getString(R.string.texto_9);
    String texto_10 =  getResources().getString(R.string.texto_10);
    String texto_11 =  getResources().getString(R.string.texto_11);
    String texto_12 =  getResources().getString(R.string.texto_12);
    String texto_13 =  getResources().getString(R.string.texto_13);
    String texto_14 =  getResources().getString(R.string.texto_14);
    String texto_15 =  getResources().getString(R.string.texto_15);
    String texto_16 =  getResources().getString(R.string.texto_16);
    String texto_17 =  getResources().getString(R.string.texto_17);
    String texto_18 =  getResources().getString(R.string.texto_18);
    String texto_19 =  getResources().getString(R.string.texto_19);

    /**
     * Loads the animations, sounds and bitmaps, routes touches to onTouch and sets up level 1. It
     * does not start drawing; resume() does.
     */
    public GameView(Context context) {
        super(context);
        mContext = context;
        surfaceHolder = getHolder();

        cocina = new ArrayList<Integer>();
        flecha_der = Movie.decodeStream(getResources().openRawResource(R.raw.flecha_der));
        flecha_top = Movie.decodeStream(getResources().openRawResource(R.raw.flecha_top));
        mp = MediaPlayer.create(context, R.raw.rulet);
        win = MediaPlayer.create(context, R.raw.win);

        bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.ruleta);
        Coins_Img = BitmapFactory.decodeResource(getResources(), R.mipmap.coins);
        background = BitmapFactory.decodeResource(getResources(), R.drawable.background);
        holder = getHolder();
        matrix = new Matrix();

        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return GameView.this.onTouch(event);
            }
        });
        // The surface callbacks are empty, so drawing relies on resume() and pause() being called
        // from outside and on run() checking that the surface is valid.
        holder.addCallback(new SurfaceHolder.Callback() {

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                       int height) {
            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
            }


            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });

        // Nivel is always 1 here, so level 1 supplies the image list, 20 for tmpTiempo and 9 for
        // Tiro_Autorizado, and both draw flags start true.
        if (Nivel == 1) {
            Levels.level1 level1 = new Levels.level1("");
            cocina = level1.getCocina();
            tmpTiempo = level1.getTIEMPO();
            Tiro_Autorizado = level1.getNTIROS();
            gifpaint = true;
            descripcion = true;
        }

        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        // Replaces the bitmap decoded above with the level's first image, scaled to a square as
        // wide as the display, e.g. 1080x1080 on a 1080-pixel-wide screen.
        bmp = BitmapFactory.decodeResource(getResources(), cocina.get(0));
        bmp = Bitmap.createScaledBitmap(bmp, width, width, false);

    }

    /**
     * Draws one frame on the render thread: background, rotated wheel, two animated arrows and the
     * coin count, then handles the zero-coin case and the result text.
     */
    protected void customOnDraw(Canvas canvasTmp) {
        canvasTmp.drawColor(Color.argb(255, 255, 236, 179));
        Matrix matrix = new Matrix();
        // Advancing here ties spin speed to frame rate: 16 degrees per drawn frame, with no time
        // scaling.
        if(running)
        rotation = rotation+16;
        // Setting it to 0 instead of subtracting 360 means 352 + 16 gives 0, not 8.
        if (rotation >= 360) {
            rotation = 0;
        }
      float centerX = canvasTmp.getWidth() / 2;
        float centerY = canvasTmp.getHeight() / 2;
        _canvasCenterX = (int) centerX;
        _canvasCenterY = (int) centerY;

        px = (canvasTmp.getWidth() / 2)-100;
        py = (canvasTmp.getHeight() / 2)-100;

        int anchoRuleta = getResources().getDisplayMetrics().widthPixels;
        int largoRuleta = getResources().getDisplayMetrics().heightPixels;

        // The background is rescaled to the display size on every frame before being drawn at the
        // origin.
        background = Bitmap.createScaledBitmap(background, anchoRuleta, largoRuleta, false);
        canvasTmp.drawBitmap(background, matrix, null);
        // Moves the wheel's center to the origin, rotates about it, then moves it to the canvas
        // center, so the wheel turns in place.
        matrix.postTranslate(-bmp.getWidth() / 2, -bmp.getHeight() / 2);
        matrix.postRotate(rotation);
        matrix.postTranslate(centerX, centerY);
        canvasTmp.drawBitmap(bmp, matrix, null);
        long now = SystemClock.uptimeMillis();


        // The playback position loops over the animation's length. Both arrows share moviestart,
        // so they stay in step.
        int relTime = (int)((now - moviestart) % flecha_der.duration());
        flecha_der.setTime(relTime);
        int anchoFlecha_der = canvasTmp.getWidth()-100;

        flecha_der.draw(canvasTmp, anchoFlecha_der, centerY-200);

        long nowT = SystemClock.uptimeMillis();

        int relTimeT = (int)((nowT - moviestart) % flecha_top.duration());
        flecha_top.setTime(relTimeT);
        // E.g. on a 1080x1920 display this gives x = 960 - 540 - 42 = 378, with y = 1080 / 4 =
        // 270.
        int largoptoFlecha_top = largoRuleta/2-anchoRuleta/2-42;

        flecha_top.draw(canvasTmp, largoptoFlecha_top, (anchoRuleta/4));


        Paint mpaint = new Paint();
        mpaint.setStyle(Paint.Style.FILL);
        mpaint.setColor(Color.BLUE);
        mpaint.setTextSize(70);
        String coins = ""+ Coins;
        canvasTmp.drawText(coins, 100 + centerX, 50, mpaint);

        canvasTmp.drawBitmap(Coins_Img, centerX+200, 0, null);
        // Zero coins is checked on every frame. With a network, Nivel goes from 1 to 2, case 2
        // sets it to 0, and Coins stays 0. On the next frame Nivel becomes 1, and case 1 reloads
        // level 1 and restores 6 coins. The reset therefore spans two frames and calls paraGiro
        // twice.
        if (Coins==0){
            if (isConnected()) {

            Nivel = Nivel +1;
            guardar_objeto = false;

                paraGiro();
                stopTiempo();
                switch (Nivel) {
                    case 1:
                        Levels.level1 level1 = new Levels.level1("");

                        cocina = level1.getCocina();
                        tmpTiempo  = level1.getTIEMPO();
                        Tiro_Autorizado = level1.getNTIROS();
                        gifpaint = true;
                        descripcion = true;
                        segundos_Texto = false;
                        Terceris_textos = false;
                        reiniciarGiro();
                        startTienpo();
                        Coins = 6;
                        break;
                    case 2:
                        Nivel = 0;
                        break;
                }
            } else {
                // Without a network, the message and paraGiro repeat on every frame while coins
                // stay at zero.
                mpaint.setColor(Color.BLACK);
                mpaint.setTextSize(60);
                canvasTmp.drawText(" necesita Conexion a internet", 10, 60, mpaint);
                paraGiro();
                    descripcion = false;
                    gifpaint = false;
            }
            int width2 = getResources().getDisplayMetrics().widthPixels;
            int height2 = getResources().getDisplayMetrics().heightPixels;
            // Reloads the wheel image from cocina on each zero-coin frame, whichever branch ran.
            bmp = BitmapFactory.decodeResource(getResources(), cocina.get(0));
            bmp = Bitmap.createScaledBitmap(bmp, width2, width2, false);
        }
        if(descripcion){
            this.canvasTmp = canvasTmp;
            drawTextOnCanvas(canvasTmp , mText);
            descripcion = false;
        }
        if(gifpaint){

        long now2 = SystemClock.uptimeMillis();
        Paint p = new Paint();
        p.setAntiAlias(true);
        // Sets the arrow time base on the first frame that reaches this branch.
        if (moviestart == 0) {
            moviestart = now2;
        }
        // Each matching code copies its string into mText and sets descripcion, so the text is
        // drawn again on the next frame. "0" matches no case and leaves the text off.
        switch (tipoBeso){
            case "1":
                setText(texto_1);
                descripcion=true;
                break;
            case "2":
                setText(texto_2);
                descripcion=true;
                break;
            case "3":
                setText(texto_3);
                descripcion=true;
                break;
            case "4":
                setText(texto_4);
                descripcion=true;
                break;
            case "5":
                setText(texto_5);
                descripcion=true;
                break;
            case "6":
                setText(texto_6);
                descripcion=true;
                break;
            case "7":
                setText(texto_7);
                descripcion=true;
                break;
            case "8":
                setText(texto_8);
                descripcion=true;
                break;
            case "9":
                setText(texto_9);
                descripcion=true;
                break;
            case "10":
                setText(texto_10);
                descripcion=true;
                break;
            case "11":
                setText(texto_11);
                descripcion=true;
                break;
            case "12":
                setText(texto_12);
                descripcion=true;
                break;
            case "13":
                setText(texto_13);
                descripcion=true;
                break;
            case "14":
                setText(texto_14);
                descripcion=true;
                break;
            case "15":
                setText(texto_15);
                descripcion=true;
                break;
            case "16":
                setText(texto_16);
                descripcion=true;
                break;
            case "17":
                setText(texto_17);
                descripcion=true;
                break;
            case "18":
                setText(texto_18);
                descripcion=true;
                break;
            case "19":
                setText(texto_19);
                descripcion=true;
                break;
        }
        }
    }

    /**
     * Called by the listener set in the constructor. It returns true for every event, so it keeps
     * receiving the rest of the gesture.
     */
    public boolean onTouch(MotionEvent event) {
        x = event.getX();
        y = event.getY();
        int actionMask = event.getAction();
        int touchEvent = event.getActionMasked();
        switch (touchEvent) {
            case MotionEvent.ACTION_DOWN:
                _refX = event.getX();
                _refY = event.getY();
                // Every press costs a coin, whether or not it becomes a drag. At 0 no coin is
                // taken, but the release still starts a spin.
                if (Coins >0){
                    Coins --;
                }
                return true;

            case MotionEvent.ACTION_MOVE:
                float mvX = event.getX() - _canvasCenterX;
                float mvY = _canvasCenterY - event.getY();

                // Prevent the atan2 function from blowing out (when the touch is
                // directly in the middle of the canvas).
                //
                if (mvX == 0 || mvY == 0)
                    break;
                // Convert to polar coordinates, taking care of quadrants
                double mvAngle = ComputeAngle(mvX, mvY);
                // The drag angle is the touch-down angle minus the current angle, with y flipped
                // so angles grow counterclockwise. E.g. touch-down straight above center (90) and
                // a move to its right (0) gives 90, so clockwise drags are positive.
                double refAngle = ComputeAngle(_refX - _canvasCenterX,
                        _canvasCenterY - _refY);
                // Store active angle
                _activeRotation = (float) (refAngle - mvAngle);

                this.invalidate(); // Trigger a redraw
                break;

            // ACTION_UP falls through to ACTION_CANCEL, so both start a spin.
            case MotionEvent.ACTION_UP:

            case MotionEvent.ACTION_CANCEL:

                // Folds the total into 0 to 360, e.g. -30 becomes 330. Exactly 360 is kept because
                // the first loop only subtracts above 360.
                _persistentRotation += _activeRotation;
                while (_persistentRotation > 360)
                    _persistentRotation -= 360;
                while (_persistentRotation < 0)
                    _persistentRotation += 360;
                // The drawn angle comes from rotation, not from the drag; the drag total only sets
                // how long the spin lasts.
                running = true;
                mp.start();

                // Totals above 50 degrees spin for 10 seconds. Smaller totals spin for half their
                // angle in seconds, e.g. 37 gives 18.5, which tiempo rounds to 19.
                if (_persistentRotation > 50) {
                    float Segundos = 10;
                    tiempo(Segundos);
                } else {
                    float Segundos = _persistentRotation / 2;
                    tiempo(Segundos);
                }
                // Clearing the drag angle keeps a later release from adding it a second time.
                _activeRotation = 0;
                return true;
        }
        return true;
    }

    /**
     * E.g. (-1, -1) gives atan2 = -135 degrees, which becomes 225.
     */
    double ComputeAngle(float x, float y) {
        // Angle in degrees, normalized to [0, 360)
        double angle = Math.atan2(y, x) * (180 / Math.PI);
        if (angle < 0)
            angle += 360;
        return angle;
    }

    /**
     * Rounds the seconds to a whole number and counts down in milliseconds. Each call starts a
     * separate timer, so overlapping spins each stop the wheel and pick a result when their own
     * timer ends.
     */
    public void tiempo(float tmpTiempo) {
        int newFormatedValue = Math.round(tmpTiempo);
        int milisegundos = newFormatedValue * 1000;
        CountDownTimer countDownTimer = new CountDownTimer(milisegundos, 1000) {
            public void onTick(long millisUntilFinished) {
            }
            @Override
            public void onFinish() {
                running = false;
                mp.pause();
                _persistentRotation = 0;
                win.start();
                seleccionBeso(rotation);
            }
        };
        countDownTimer.start();
    }

    /**
     * Only level 1 has a mapping; any other Nivel leaves tipoBeso unchanged. The level1
     * constructor ignores its argument.
     */
    public void seleccionBeso(float rotation){
        switch (Nivel){
            case 1:
                Levels.level1 level1 = new Levels.level1(second);
                level1.setTipoBeso(rotation);
                tipoBeso = level1.getTipoBeso();
                break;
        }
    }
    /**
     * Same stop sequence as the timer's end, but without choosing a result.
     */
    public void paraGiro(){
        running = false;
        mp.pause();
        _persistentRotation = 0;
        win.start();
    }

    public void stopTiempo(){
        customHandler.removeCallbacks(updateTimerThread);

    }
    public void startTienpo(){
        startTime = SystemClock.uptimeMillis();
        customHandler.postDelayed(updateTimerThread, 0);
    }


    /**
     * Only sets running; no timer is started here, so the wheel keeps turning until a later timer
     * ends or paraGiro runs.
     */
    public void reiniciarGiro(){
        running = true;
        reiniciar_estado = false;
    }

    /**
     * Formats d as a GMT time with pattern "ss", so only the seconds within the minute remain:
     * 65000 gives "05".
     */
    public static String getDateFromMillis(long d) {
        SimpleDateFormat format = new SimpleDateFormat("ss");
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(d);
    }
    /**
     * Renders mText through an off-screen TextView's drawing cache and draws it at (10, 10). The
     * layout box is a quarter of the canvas height wide and the canvas width tall.
     */
    private void drawTextOnCanvas(Canvas canvas, String text) {
        TextView textView = new TextView(mContext);
        textView.setText(mText);
        textView.setTextSize(18);
        textView.setTextColor(Color.argb(255, 255, 0, 153));
        textView.setTypeface(null, Typeface.BOLD);
        textView.setDrawingCacheEnabled(true);

        textView.layout(0, 0, canvas.getHeight() / 4, canvas.getWidth());

        canvas.drawBitmap(textView.getDrawingCache(), 10, 10, paint);
        textView.setDrawingCacheEnabled(false);
    }
    public void setText(String text){
        mText = text;
    }
    public void pausa(int ms) {
        Handler handler = new Handler();

        Runnable r = new Runnable() {
            @Override
            public void run() {
            }
        };
        handler.postDelayed(r, ms);
    }
    /**
     * True only when an active network exists and is connected or connecting; with no active
     * network it returns false.
     */
    public boolean isConnected(){
        ConnectivityManager
                cm = (ConnectivityManager) mContext.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();
        return isConnected;
    }
    /**
     * Draws frames back to back with no sleep, so the frame rate sets the spin speed.
     */
    @Override
    public void run() {
        while (okToRun) {
            if (surfaceHolder.getSurface().isValid()) {
                Canvas canvas = surfaceHolder.lockCanvas();
                if (canvas == null) continue; // the surface went away after the check
                this.customOnDraw(canvas);
                surfaceHolder.unlockCanvasAndPost(canvas);
            }
        }
    }


    /**
     * Must follow resume(), because join() is called on gameViewThread. It blocks the caller until
     * the current frame finishes and the loop exits.
     */
    public void pause() {
        okToRun = false;
        try {
            gameViewThread.join();
        } catch (InterruptedException e) {
            Log.v("ERROR", e.getMessage());
        }
        gameViewThread = null;
    }
    /**
     * Starts a fresh render thread and stores it for pause().
     */
    public void resume() {
        okToRun = true;
        gameViewThread = new Thread(this);
        gameViewThread.start();
    }
    public void setGameCallback(GameCallback gameCallback) {
        mGameCallback = gameCallback;
    }
}
