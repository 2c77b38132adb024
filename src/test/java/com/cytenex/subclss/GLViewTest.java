/*
 * Robolectric tests that drive a GLView through surface creation and sizing, then through drops,
 * landings and frames, and check the flags its LinesListener receives. Coin landings are fed
 * straight in through animationComplete rather than waiting on real flights. The last test instead
 * runs sAnima flights by advancing the shadow clock.
 */
package com.cytenex.subclss;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;

import com.cytenex.interfaces.LinesListener;
import com.cytenex.opengl.Shape;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GLViewTest {
    /**
     * Each drawLines call appends its flag, so the assertions see every reported line in order.
     */
    private final List<Boolean> lines = new ArrayList<>();
    private GLView gl;

    @Before
    public void setUp() {
        gl = new GLView(RuntimeEnvironment.getApplication());
        gl.setLinesListener(new LinesListener() {
            @Override
            public void drawLines(boolean semi) {
                lines.add(semi);
            }
        });
        // Surface calls run first, with null GL arguments, so the view is set up before any drop.
        gl.onSurfaceCreated(null, null);
        gl.onSurfaceChanged(null, 480, 800);
    }

    /** Lands the coins of a drop on the given sides, before their flight ends. */
    private void land(int... sides) {
        for (int side : sides)
            gl.animationComplete(side);
        // One frame is drawn after the landings, and the assertions expect any line to be reported
        // by then.
        gl.onDrawFrame(null);
    }

    @Test
    public void anEvenCountOfOneSideGivesABrokenLine() {
        gl.playable();
        // Counts of side 1 run 0, 1, 2, 3, so the expected true, false, true, false means an even
        // count gives true.
        for (int[] sides : new int[][]{{0, 0, 0}, {1, 0, 0}, {1, 1, 0}, {1, 1, 1}}) {
            gl.dropCoins();
            land(sides);
        }
        assertEquals(List.of(true, false, true, false), lines);
    }

    @Test
    public void noDropWhenUnplayableOrInFlightAndResetStopsTheFlight() {
        // Before playable, this drop and its landings add nothing.
        gl.dropCoins();
        land(1, 1, 1);
        gl.playable();
        gl.dropCoins();
        land(1);
        // The assertion shows this drop is ignored while the last coin is in flight, so the
        // earlier landing plus these two give three ones and one false.
        gl.dropCoins();
        land(1, 1);
        assertEquals(List.of(false), lines);

        gl.dropCoins();
        // A reset after the drop means the next three landings report no line.
        gl.resetCoins();
        land(1, 1, 1);
        assertEquals(List.of(false), lines);
    }

    @Test
    public void aLandedCoinReportsTheFaceItShows() {
        // Durations give 3 to 5 whole turns, so thirty flights all but surely include odd ones.
        for (int i = 0; i < 30; ++i) {
            Shape coin = new Shape();
            final int[] side = {-1};
            sAnima flight = new sAnima(coin, 100, 100, new DropCoinsListener() {
                @Override
                public void animationComplete(int landed) {
                    side[0] = landed;
                }
            });
            flight.start();
            // The clock steps 10 ms at a time so animate sees time pass until a side is set.
            while (side[0] < 0) {
                ShadowSystemClock.advanceBy(Duration.ofMillis(10));
                flight.animate();
            }
            // The side is the parity of half-turns, e.g. an angle of 900 gives 5, so side 1.
            assertEquals(Math.round(coin.angle / 180) % 2, side[0]);
        }
    }
}
