/*
 * Animates one coin Shape over a random 700 to 1199 ms. The coin moves in a straight line to a
 * target, spins by whole turns, and grows then shrinks, advancing in fixed 10 ms steps. Call
 * start() to set the clock, then animate() on each frame. When the time runs out, it stops and
 * reports the start face (0 or 1) to the DropCoinsListener.
 */
package com.cytenex.subclss;

import android.os.SystemClock;

import com.cytenex.opengl.Shape;

public class sAnima {
	private static final float SCALE = .5f;
	private static final int step = 10;
	private static final int TIME = 700; // in millisecods
	private static final int ROTATION_SPEED = 200; // each rotation takes .2 seconds
	
	private final float scale;
	private float rotation_per_step = 0f;
	private float scale_per_step = 0f;
	
	private final int animationTime;
	private final float[] trans_per_step = new float[2];
	private float initialAngle;
	private float current_rotation = 0;
	private float current_scale = 0;
	private final float[] current_trans = new float[] { 0, 0 };
	private int currentTime = 0;
	
	private long lastTime;
	private boolean start = true;
	
	private final float[] initXY = new float[2];
	private final float[] initialScale = new float[2];
	private final Shape shape;
	private final DropCoinsListener listener;
	private int rotation = 0;
	private final int side;
	
	private boolean upScale = true; // first growing
	
	public sAnima(final Shape shape_, float target_x, float target_y, DropCoinsListener listener_) {
		listener = listener_;
		
		animationTime = (int)(Math.random() * 500) + TIME;
		scale = (float)(SCALE + Math.random() * (SCALE / 5));
		shape = shape_;
		// The scale peaks halfway through: for 1000 ms and scale 0.5 this gives 0.5 / 50 = 0.01
		// per step, so it rises for 50 steps and falls for 50.
		scale_per_step = scale / ((animationTime * SCALE)/ step);
		
		// This is integer division before the float conversion, so rotations is a whole 3, 4 or 5.
		float rotations = animationTime / ROTATION_SPEED; // number of rotations
		float rot = Math.round(rotations) - rotations;
		int round_rot = (int)(rot >= 0 ? rotations - rot : Math.round(rotations));
		
		rotation = animationTime / round_rot;
		
		// The start face is random. Whole turns end on the start face, so that is the side reported.
		float flip = (float)(Math.random() * 100);
		shape.angle = flip > 50 ? 180 : 0;
		side = flip > 50 ? 1 : 0;
		
		trans_per_step[0] = (target_x - shape.x) / (animationTime / step);
		trans_per_step[1] = (target_y - shape.y) / (animationTime / step);
		
		// For 1000 ms this is 5 × 360 / 100 = 18 degrees per step, totalling 1800 degrees, whole
		// turns that land back on the start face.
		rotation_per_step = rotations * 360f / (animationTime / step);
		
		initXY[0] = shape.x; initXY[1] = shape.y;
		
		initialAngle = shape.angle;
		initialScale[0] = shape.scaleX;
		initialScale[1] = shape.scaleY;
	}
	
	public void animate() {
		if (!start)
			return;
		
		long time = SystemClock.uptimeMillis();
		int iterations = 0;
        // Counts the whole 10 ms steps since lastTime; any remainder under 10 ms carries to the
        // next frame because lastTime advances only by full steps.
        while (lastTime + step <= time) {
        	lastTime += step;
        	currentTime += step;
        	// The step that passes animationTime is not counted, and the listener fires once,
        	// since start is then false and later calls return early.
        	if (currentTime > animationTime) {
        		start = false;
        		currentTime = 0;
        		
				listener.animationComplete(side);
        		break;
        	}
        	iterations++;
        }
        current_rotation += rotation_per_step * iterations;
        current_trans[0] += trans_per_step[0] * iterations;
        current_trans[1] += trans_per_step[1] * iterations;
        if (upScale)
        	current_scale += scale_per_step * iterations;
        else
        	current_scale -= scale_per_step * iterations;
        
        // An overshoot past the peak is mirrored back: 0.52 with peak 0.5 becomes 0.48, and from
        // then on the scale shrinks.
        if (current_scale > scale) {
        	upScale = false;
        	current_scale = scale * 2 - current_scale;
        }
        
        
        shape.scaleX = initialScale[0] + current_scale;
        shape.scaleY = initialScale[1] + current_scale;
        
        shape.x = initXY[0] + current_trans[0];
        shape.y = initXY[1] + current_trans[1];
        
        shape.angle = initialAngle + current_rotation;
	}
	
	public void start() {
		start = true;
		// This resets the clock to now, so the first animate() only counts steps from this moment.
		lastTime = SystemClock.uptimeMillis();
		currentTime = 0;
		
	}
	
	
	public void stop() {
		start = false;
	}
	
}
