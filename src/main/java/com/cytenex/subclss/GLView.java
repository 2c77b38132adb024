/*
 * Draws three textured coin quads with OpenGL ES 2.0 and turns each throw into one line of a
 * hexagram. dropCoins, on the caller's thread, starts one sAnima per coin. animationComplete adds
 * up landings and the sides shown. onDrawFrame, on the GL thread, steps the animations, and once
 * all three coins are in it passes the line to the LinesListener. The view's own monitor guards
 * the coin, animation and counter state that both threads touch. onSurfaceChanged must run before
 * a throw, because the target spots and the resting row are computed from the width and height it
 * stores.
 */
package com.cytenex.subclss;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.SoundPool;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.opengl.Matrix;

import com.cytenex.bookofchanges.R;
import com.cytenex.interfaces.InitListener;
import com.cytenex.interfaces.LinesListener;
import com.cytenex.opengl.Shape;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The coin table: an OpenGL ES 2.0 view, translucent over the layout under it, that drops three
 * coins. When all three have landed, the line they give goes to the LinesListener, on the GL
 * thread.
 */
public class GLView extends GLSurfaceView implements GLSurfaceView.Renderer, DropCoinsListener {
    /** Side of a coin in pixels at scale 1. */
    private static final float COIN_SIZE = 64f;
    private static final String VERTEX_SHADER =
            "uniform mat4 u_MVPMatrix;\n" +
            "attribute vec4 a_Position;\n" +
            "attribute vec2 a_TexCoord;\n" +
            "varying vec2 v_TexCoord;\n" +
            "void main() {\n" +
            "  v_TexCoord = a_TexCoord;\n" +
            "  gl_Position = u_MVPMatrix * a_Position;\n" +
            "}\n";
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "uniform sampler2D u_Texture;\n" +
            "varying vec2 v_TexCoord;\n" +
            "void main() {\n" +
            "  gl_FragColor = texture2D(u_Texture, v_TexCoord);\n" +
            "}\n";
    /** A unit square around the origin, as x, y, u, v per corner. */
    private static final float[] QUAD = {-.5f, -.5f, 0, 1, .5f, -.5f, 1, 1, -.5f, .5f, 0, 0, .5f, .5f, 1, 0};

    /**
     * Multiplies COIN_SIZE for both the drawn size and the resting height, so 2 gives 128-pixel
     * coins resting 128 pixels up.
     */
    private final float _scale;
    private final Shape[] _coins = {new Shape(), new Shape(), new Shape()};
    /**
     * One animation per coin, null while that coin is idle.
     */
    private final sAnima[] _animations = new sAnima[_coins.length];
    /**
     * A direct buffer in native byte order, because GL reads it from outside the Java heap.
     */
    private final FloatBuffer _quad;
    private final float[] _projection = new float[16], _model = new float[16], _mvp = new float[16];
    private final SoundPool _sounds;
    private final int _click;
    private int _program, _texture, _width, _height;
    /**
     * _inFlight is true from dropCoins until onDrawFrame has counted three landings or resetCoins
     * runs. It blocks a second throw meanwhile.
     */
    private boolean _playable, _inFlight;
    /** Coins landed in the current drop, and how many of them show side 1. */
    private int _landed, _ones;
    private LinesListener _linesListener;
    private InitListener _initListener;

    public GLView(Context context) {
        this(context, 1f);
    }

    /**
     * @param scale coin size, 1 for the base size
     */
    public GLView(Context context, float scale) {
        super(context);
        _scale = scale;
        // Four bytes per float, so the 16 floats take 64 bytes. The position is reset to 0 so
        // reads start at the first corner.
        _quad = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        _quad.put(QUAD).position(0);
        setEGLContextClientVersion(2);
        // 8 bits each of red, green, blue and alpha. The alpha channel is what lets the
        // transparent clear color show the layout underneath. Also a 16-bit depth buffer and no
        // stencil.
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        setZOrderOnTop(true);
        setRenderer(this);
        // One stream at a time, so a new click can take over from one still playing.
        _sounds = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        _click = _sounds.load(context, R.raw.click, 1);
        // _width is still 0 here, so all three coins start at x 0 until onSurfaceChanged resets
        // them with the real size.
        resetCoins();
    }

    public void setLinesListener(LinesListener listener) {
        _linesListener = listener;
    }

    public void setInitListener(InitListener listener) {
        _initListener = listener;
    }

    /**
     * Synchronized so a change made on the UI thread is seen by the next dropCoins.
     */
    public synchronized void playable() {
        _playable = true;
    }

    public synchronized void unplayable() {
        _playable = false;
    }

    public void clickSound() {
        _sounds.play(_click, 1f, 1f, 1, 0, 1f);
    }

    /**
     * Throws the three coins toward spots in the middle of the view, unless play is off or the
     * coins are still in flight.
     */
    public synchronized void dropCoins() {
        // Taps during a throw are dropped rather than restarting it, so a line is never counted
        // from mixed throws.
        if (!_playable || _inFlight)
            return;
        _inFlight = true;
        _landed = 0;
        _ones = 0;
        for (int i = 0; i < _coins.length; ++i) {
            // Spot i is at (i+1)/4 of the width, shifted by up to an eighth of the width, centred.
            // With width 480, coin 0 lands in [90, 150), coin 1 in [210, 270) and coin 2 in [330,
            // 390).
            float x = _width * (i + 1) / 4f + (float) (Math.random() - .5) * _width / 8f;
            // Between 40% and 70% of the height up from the bottom edge, for example 320 to 560 on
            // an 800-pixel view.
            float y = _height * (.4f + (float) Math.random() * .3f);
            _animations[i] = new sAnima(_coins[i], x, y, this);
            _animations[i].start();
        }
    }

    /**
     * Stops any flight and puts the coins back in a row at the bottom of the view.
     */
    public synchronized void resetCoins() {
        _inFlight = false;
        for (int i = 0; i < _coins.length; ++i) {
            // Stopping each running animation first keeps an old throw from moving a coin after it
            // has been put back.
            if (_animations[i] != null)
                _animations[i].stop();
            _animations[i] = null;
            Shape coin = _coins[i];
            coin.x = _width * (i + 1) / 4f;
            // The projection has y going up from the bottom edge, so at scale 1 a coin rests 64
            // pixels above the bottom.
            coin.y = COIN_SIZE * _scale;
            coin.angle = 0;
            coin.scaleX = coin.scaleY = 1f;
        }
    }

    @Override
    public void animationComplete(int side) {
        _landed++;
        _ones += side;
    }

    @Override
    public void onSurfaceCreated(GL10 unused, EGLConfig config) {
        // Alpha 0 clears to fully transparent, so only the coins cover the layout.
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        // Program and texture are built again on each new surface, because GL objects do not
        // outlive the context they were made in.
        _program = GLES20.glCreateProgram();
        GLES20.glAttachShader(_program, loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(_program, loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        GLES20.glLinkProgram(_program);
        _texture = loadTexture();
        // Read into a local once, so the null check and the call see the same listener. It is
        // called on the GL thread.
        InitListener listener = _initListener;
        if (listener != null)
            listener.onComplete();
    }

    @Override
    public void onSurfaceChanged(GL10 unused, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        // Near and far planes at ±256 pixels at scale 1. A coin flipped about the x axis reaches
        // size*scaleY/2 in z, so it stays unclipped for scaleY up to 8.
        float depth = COIN_SIZE * _scale * 4;
        // One unit per pixel, with the origin at the bottom-left corner.
        Matrix.orthoM(_projection, 0, 0, width, 0, height, -depth, depth);
        synchronized (this) {
            _width = width;
            _height = height;
        }
        // Puts the coins back in their row for the new size. A throw in flight is dropped.
        resetCoins();
    }

    @Override
    public void onDrawFrame(GL10 unused) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        boolean lineDone = false, semi = false;
        synchronized (this) {
            for (sAnima animation : _animations)
                if (animation != null)
                    animation.animate();
            // A throw ends only when all three coins have reported. _inFlight is cleared here so
            // the line is reported once.
            if (_inFlight && _landed == _coins.length) {
                _inFlight = false;
                lineDone = true;
                // Three coins: an even count of one side gives a broken line.
                semi = _ones % 2 == 0;
            }
            // Drawn under the lock so a coin is never painted while dropCoins or resetCoins is
            // halfway through moving it.
            for (Shape coin : _coins)
                draw(coin);
        }
        // The listener runs after the lock is released, so the view's monitor is not held while it
        // works.
        LinesListener listener = _linesListener;
        if (lineDone && listener != null)
            listener.drawLines(semi);
    }

    private void draw(Shape coin) {
        float size = COIN_SIZE * _scale;
        Matrix.setIdentityM(_model, 0);
        // The transforms apply to each vertex in reverse order: the unit quad is scaled to coin
        // size, flipped about the x axis, then moved to the coin's spot.
        Matrix.translateM(_model, 0, coin.x, coin.y, 0);
        Matrix.rotateM(_model, 0, coin.angle, 1, 0, 0);
        Matrix.scaleM(_model, 0, size * coin.scaleX, size * coin.scaleY, 1);
        Matrix.multiplyMM(_mvp, 0, _projection, 0, _model, 0);

        GLES20.glUseProgram(_program);
        int position = GLES20.glGetAttribLocation(_program, "a_Position");
        int texCoord = GLES20.glGetAttribLocation(_program, "a_TexCoord");
        _quad.position(0);
        // A stride of 16 bytes is four floats per corner. Position takes floats 0–1 and the
        // texture coordinate floats 2–3, hence the buffer positions 0 and 2.
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, _quad);
        GLES20.glEnableVertexAttribArray(position);
        _quad.position(2);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 16, _quad);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(_program, "u_MVPMatrix"), 1, false, _mvp, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, _texture);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(_program, "u_Texture"), 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    /**
     * Returns the shader id without checking whether it compiled.
     */
    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    private int loadTexture() {
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.coins);
        // The bottom corners of QUAD take v = 1 because bitmap rows start at the top. Once
        // uploaded, GL holds its own copy of the pixels, so the bitmap can be recycled right
        // after.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        bitmap.recycle();
        return ids[0];
    }
}
