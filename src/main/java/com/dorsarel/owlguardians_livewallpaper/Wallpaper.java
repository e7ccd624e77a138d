/*
 * Runs an animated owl as an Android live wallpaper: the service hands out engines, and each
 * engine loads day or night bitmaps scaled to the screen width and redraws a scene on a handler
 * timer while visible. Each frame draws a scrolling background, then builds the head in an
 * offscreen bitmap from eyes, head and a two-part beak, and draws it with wobble and tilt
 * transforms. Eye position comes from orientation-sensor deltas and from touch targets, eased and
 * clamped. Shared preferences control tracking and day/night mode. onSurfaceChanged must load the
 * graphics before drawFrame runs, since drawing dereferences the bitmaps and the head canvas.
 */
package com.dorsarel.owlguardians_livewallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.util.Calendar;

public class Wallpaper extends WallpaperService {

    public static final String SHARED_PREFS_NAME="wallpaper_settings" ;

    public Context context ;
    
    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public WallpaperService.Engine onCreateEngine() {
        return new WallpaperEngine();
    }

    /**
     * One engine per wallpaper instance; it also listens to the shared preferences so settings
     * changes reach the running animation.
     */
    class WallpaperEngine extends WallpaperService.Engine 
        implements SharedPreferences.OnSharedPreferenceChangeListener {

        private final Handler mHandler = new Handler();
        private boolean mVisible;

        public float xOffset = 0;
        public float yOffset = 0;
        /**
         * Horizontal background shift in pixels, computed each frame and reused so the head
         * scrolls with the background.
         */
        public float Offset = 0;
        private float mTouchX = -1;
        private float mTouchY = -1;
		/**
		 * Screen width divided by 480, so positions and limits written for a 480-pixel-wide layout
		 * scale to the real screen; a 720-pixel screen gives 1.5.
		 */
		public float ScaleFactor =1;

	    public Canvas mCanvas;
	    
	    Bitmap background;
	    Bitmap eyes;
	    Bitmap head;
	    Bitmap beak_below ;
	    Bitmap beak_top;
	    Bitmap combined_head;
	    Canvas head_canvas;
	    
        public float mWidth;
        public float mHeight;
        public float mCenterX;
        public float mCenterY;

        public float x;
        public float y;
		 
		public float DeltaHeadingAngleMax = 0;
		public float DeltaPitchAngleMax=0;
		public float DeltaRollAngleMax = 0;   
		
		public float xTarget=0;
		public float yTarget=0; 
		/**
		 * Fraction of the remaining distance to the target that x and y cover per frame; touch
		 * sets it to 0.1 and releases it to 0.05.
		 */
		public float speed = 0.001f;
		
		public float headingAngle = 0;
		public float headingAnglePrev;
		public float headingAngleDelta;
		
		public float pitchAngle = 0;
		public float pitchAnglePrev;
		public float pitchAngleDelta;
		
		public float rollAngle = 0;
		public float rollAnglePrev;
		public float rollAngleDelta;
		
		public boolean IsSensorRegistered = false;
		public boolean IsSensorEnabled = true;
		
	    private final SensorEventListener myOrientationListener 
    	= new SensorEventListener() {

    	@Override
		public void onSensorChanged(SensorEvent sensorEvent) {
			// Stores the raw heading, pitch and roll; drawFrame turns them into per-frame deltas
			// against the previous frame's values.
			if (sensorEvent.sensor.getType() == Sensor.TYPE_ORIENTATION) {
				
				headingAngle = sensorEvent.values[0];
				pitchAngle = sensorEvent.values[1];
				rollAngle = sensorEvent.values[2];
				}
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {

		}
    };    
	    
	    
    	/**
    	 * Eye travel limits in the 480-wide layout; drawFrame multiplies them by ScaleFactor
    	 * before clamping.
    	 */
    	int maxXleft = 25;
		int maxXright = 25;
		int maxYtop = 25;
		int maxYbottom = 25;
		
       public float xEyeCenter = 240;
       public float yEyeCenter = 423;
       
        /**
         * Animation clock in seconds, advanced by 1/SETTINGS_FPS per frame and reset to 0 when a
         * touch starts a new head gesture.
         */
        double time = 0.0f;
        float Head_x=0;
        float Head_y=0;
        float Head_x_Amplitude = 0;
        float Head_y_Amplitude = 0;
        float Head_Speed = 10;
        float Beak_amplitude = 0;
        float Head_angle=0;
        
        Paint paint = new Paint();
        Matrix matrix = new Matrix();
        
        private final Runnable mDrawWallpaper = new Runnable() {
            public void run() {
                drawFrame();
            }
        };

        float NN =0;
        long accumulated_time = 0; 
        /**
         * Flag set when the day/night state flips; onVisibilityChanged consumes it by reloading
         * the bitmaps.
         */
        public boolean UpdateGraphics = false;

        public float SETTINGS_FPS = 24.0f;
        public boolean SETTINGS_IsTracking = true;
        
        public boolean SETTINGS_ISDAY = true;
        public String SETTINGS_MODE = "Automatic";
        public int SETTINGS_STARTOFDAY = 8;
        public int SETTINGS_ENDOFDAY = 18;
        
        public SensorManager sm =(SensorManager) getSystemService(SENSOR_SERVICE);
        
        private SharedPreferences mPrefs = Wallpaper.this.getSharedPreferences(SHARED_PREFS_NAME, MODE_PRIVATE);

        WallpaperEngine() {
            super();
            mPrefs.registerOnSharedPreferenceChangeListener(this);
            // A null key makes the listener read every setting once, so the engine starts with
            // stored preferences; head_canvas is still null here, so its reset is skipped.
            onSharedPreferenceChanged(mPrefs, null);

            paint.setFilterBitmap(true);
        }

        /**
         * Loads images
         */
        public void SetGraphics() {
            // Load the size of the screen
            Display display 
                =((WindowManager)getSystemService(
                            Context.WINDOW_SERVICE    )).getDefaultDisplay(); 
            // Uses the display width; onSurfaceChanged later reloads with the surface width.
            UpdateGraphics(display.getWidth());
        }

        public void UpdateGraphics(float Width) {
            // The eyes use the day image in both modes; the other four images switch with
            // SETTINGS_ISDAY.
            eyes = LoadImage(getResources(),R.drawable.eyes_day,Width);

	            if (SETTINGS_ISDAY) {
	            background = LoadImage(getResources(),R.drawable.background_day,Width);
	            head = LoadImage(getResources(),R.drawable.head_day,Width );
	            beak_below = LoadImage(getResources(),R.drawable.beak_below_day,Width);
	            beak_top = LoadImage(getResources(),R.drawable.beak_top_day,Width);

	            }
	            else {
	            background = LoadImage(getResources(),R.drawable.background_night,Width);
	            head = LoadImage(getResources(),R.drawable.head_night,Width );
	            beak_below = LoadImage(getResources(),R.drawable.beak_below_night,Width);
	            beak_top = LoadImage(getResources(),R.drawable.beak_top_night,Width);
	            	
	            }
	            ScaleFactor = Width/480.0f;
	            
	            // Offscreen bitmap the size of the head, into which drawFrame layers eyes, head
	            // and beak before drawing the result as one image.
	            combined_head = Bitmap.createBitmap(head.getWidth(), head.getHeight(), 
	            		head.getConfig());
	            head_canvas = new Canvas(combined_head);
	            head_canvas.drawColor(0,PorterDuff.Mode.CLEAR);
        }

        public Bitmap LoadImage(Resources ResourceManager, 
        		int ResourceID, float RequiredWidth) {
        	// The reference image sets a common scale, ratio = required width / reference width,
        	// applied to every loaded image so their relative sizes and positions stay matched;
        	// this decode always uses getResources(), not the ResourceManager argument.
        	Bitmap toRender = BitmapFactory.decodeResource(getResources(),R.drawable.reference);
        	float ScaleRATIO = RequiredWidth/ toRender.getWidth(); 
        	
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPurgeable = true;
        	toRender = BitmapFactory.decodeResource(ResourceManager,ResourceID,options);
            // Skips the extra scaled copy when the requested width already equals the reference
            // width.
            if (ScaleRATIO != 1) {
                toRender = Bitmap.createScaledBitmap(toRender,
                		(int) (toRender.getWidth()*ScaleRATIO), 
                		(int) (toRender.getHeight()*ScaleRATIO), true);
            }
            	
			return toRender;
			}
        
        /**
         * Sets the wallpaper parameters
         */
        @Override
        public void onSharedPreferenceChanged(
                SharedPreferences prefs, String key) {
            // Every setting is reread whatever key changed; a DAYSTART or DAYEND value that is not
            // a whole number makes parseInt throw.
            this.SETTINGS_IsTracking = prefs.getBoolean("tracking", true);
            this.SETTINGS_MODE = prefs.getString("DAYCHOOSER", "Automatic");
            this.SETTINGS_STARTOFDAY = Integer.parseInt(prefs.getString("DAYSTART", "8"));
            this.SETTINGS_ENDOFDAY = Integer.parseInt(prefs.getString("DAYEND", "20"));
            
		    boolean SETTINGS_ISDAY_OLD = SETTINGS_ISDAY; 
            SETTINGS_ISDAY = CheckDay();
            
            // Bitmaps are not reloaded here; the flag defers the reload to the next time the
            // wallpaper becomes visible.
            if (SETTINGS_ISDAY != SETTINGS_ISDAY_OLD) {
            	UpdateGraphics = true;
            }

            // Reset canvas if needed
    		if (head_canvas!= null) {
            	head_canvas.drawColor(0,PorterDuff.Mode.CLEAR);
            }
       }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);

            setTouchEventsEnabled(true);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Pending draws are cancelled first so no frame runs against bitmaps that are recycled
            // below.
            mHandler.removeCallbacks(mDrawWallpaper);
            RegisterSensors(false);
            mPrefs.unregisterOnSharedPreferenceChangeListener(this);
            background.recycle();
            eyes.recycle();
            head.recycle();
            beak_below.recycle();
            beak_top.recycle();
            head.recycle();
            combined_head.recycle();
            System.gc();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            mVisible = visible;
            if (visible) {
 
			    // The hour may have crossed the day boundary while hidden, so the mode is
			    // rechecked each time the wallpaper is shown.
			    boolean SETTINGS_ISDAY_OLD = SETTINGS_ISDAY; 
	            SETTINGS_ISDAY = CheckDay();
	            
	            if (SETTINGS_ISDAY != SETTINGS_ISDAY_OLD) {
	            	UpdateGraphics = true;
	            }

	            
	            if (UpdateGraphics) {
	            	// Uses mWidth, which only holds the surface width once onSurfaceChanged has
	            	// run.
	            	UpdateGraphics(mWidth);
	            	UpdateGraphics = false;
	            }
            
	            RegisterSensors(true);
                // Draws immediately; drawFrame then keeps rescheduling itself while mVisible stays
                // true.
                drawFrame();
            } else {
                // Hiding stops the frame loop and the sensor so nothing runs in the background.
                mHandler.removeCallbacks(mDrawWallpaper);
                RegisterSensors(false);
            }
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, 
                int height) {
            super.onSurfaceChanged(holder, format, width, height);
            mCenterX = width / 2.0f;
            mCenterY = height /2.0f;
            mWidth = width;
            mHeight = height;
            
            // Reloads all bitmaps at the new width, which also recomputes ScaleFactor and
            // recreates the head canvas.
            UpdateGraphics(width);
            
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            mVisible = false;
            mHandler.removeCallbacks(mDrawWallpaper);
            RegisterSensors(false);
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, 
                float xOffsetStep, float yOffsetStep, 
                int xPixelOffset, int yPixelOffset) {
            // Launcher scroll fraction from 0 to 1; drawFrame uses it to pan the wider background.
            this.xOffset = xOffset;
            this.yOffset = yOffset;
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
 		        // The target is the finger position relative to the scaled eye centre, so the eyes
 		        // drift toward where the finger is.
 		        xTarget = event.getX() - (ScaleFactor*xEyeCenter);
		        yTarget = event.getY() - (ScaleFactor*yEyeCenter);
		        speed = 0.1f;
		        
		        // A new head gesture starts only once the previous one has fully decayed to zero.
		        if (Head_angle==0 && Head_x_Amplitude ==0) {
		        
		        if (Math.random() < 0.5) {
			        // Half the time a circular wobble with x amplitude 5 to 25 and y amplitude 2
			        // to 22; otherwise a tilt of 5 to 15 degrees.
			        Head_x_Amplitude=(float) (5+ Math.random()*20);
			        Head_y_Amplitude=(float) (2+ Math.random()*20);
		        }
		        else {
		        	Head_angle=(float) (5 + 10*Math.random());
		        }
		        // Beak chatter is chosen independently, so a touch may wobble or tilt the head
		        // with or without moving the beak.
		        if (Math.random()<0.5) {
		        	Beak_amplitude=0.035f;
		        }
		        // Restarts the clock so the sine-driven motions begin from zero.
		        time=0;
		        }
    	        
	        } else {
  		        // Any action other than a move sends the eyes back toward the centre at a slower
  		        // speed.
  		        xTarget = 0;
		        yTarget =0;
		        speed = 0.05f;
    	        
	        }
         super.onTouchEvent(event);
        }

        /**
        * This method is called repeatedly to redraw the changed screen
        */
        void drawFrame() {
            final SurfaceHolder holder = getSurfaceHolder();

            Canvas c = null;
            try {
                c = holder.lockCanvas();
                if (c != null) {
                	
                	time = time + 1.0f/SETTINGS_FPS;                    
                	if (time == Double.MAX_VALUE) {
                		time=0;
                	}
                	
                    // Pans the background by the launcher offset; a 1440-wide background on a
                    // 720-wide screen at xOffset 0.5 gives Offset = -360.
                    Offset = -(background.getWidth()-mWidth) * xOffset;

                    // Draw the background
                    c.drawBitmap(background, Offset,0, null);

                    if (SETTINGS_IsTracking) {
                    // Roll has no wrap handling, unlike pitch and heading below.
                    rollAngleDelta = rollAngle - rollAnglePrev;

                    // Filter pitch direction
			        if (Math.abs(pitchAngle - pitchAnglePrev) > 100) {
			        	if (pitchAngle > pitchAnglePrev) {
				        	// Pitch runs from -180 to 180, so a jump of more than 100 degrees
				        	// between frames is taken as crossing the ±180 seam, and the delta is
				        	// measured across it. With the previous value -170 and the new one
				        	// 170, this gives -(|180-170| + |-180+170|) = -20 instead of 340.
				        	pitchAngleDelta = -(Math.abs(180-pitchAngle) + Math.abs(-180-pitchAnglePrev));
				        }
			        	else {
				        	// The mirror case of the seam crossing: previous 170 and new -170 give
				        	// |180-170| + |-180+170| = 20.
				        	pitchAngleDelta = Math.abs(180-pitchAnglePrev) + Math.abs(-180-pitchAngle);
			        	}
			        }
			        else {
			        	pitchAngleDelta = pitchAngle - pitchAnglePrev;
			        }


			        // Filter heading direction
			        if (Math.abs(headingAngle - headingAnglePrev) > 100) {
			        	if (headingAngle > headingAnglePrev) {
				        	// Heading runs from 0 to 360, so a jump of more than 100 degrees is
				        	// treated as wrapping past 0. With the previous value 5 and the new
				        	// one 355, this gives -(|360-355| + 5) = -10.
				        	headingAngleDelta = -(Math.abs(360-headingAngle) + headingAnglePrev);
			        	}
			        	else {
				        	// Wrapping forward past 360: previous 355 and new 5 give |360-355| + 5
				        	// = 10.
				        	headingAngleDelta = Math.abs(360-headingAnglePrev) + headingAngle;
			        	}
			        }
			        else {
			        	headingAngleDelta = headingAngle - headingAnglePrev;
			        }

			        // Apply low cut-off
			        float LowCutOffAngle=2.0f;
			        // Changes under 2 degrees per frame are treated as sensor jitter and ignored.
			        if (Math.abs(pitchAngleDelta) < LowCutOffAngle) {
			        	pitchAngleDelta =0;
			        }
			        if (Math.abs(headingAngleDelta) < LowCutOffAngle) {
			        	headingAngleDelta =0;
			        }
			        if (Math.abs(rollAngleDelta) < LowCutOffAngle) {
			        	rollAngleDelta =0;
			        }
			        
                    // Roll and heading both move the eyes sideways at 0.4 scaled pixels per
                    // degree; pitch moves them vertically at 0.7.
                    x=x+(float)((ScaleFactor*0.4)*rollAngleDelta + ScaleFactor*0.4*headingAngleDelta);
                    y=y+(float)((ScaleFactor*0.7)*pitchAngleDelta);
                    
                    } //end of IF statement
                    
                    // Eases toward the target: with x = 0, target 100 and speed 0.1, x becomes 10
                    // this frame, then 19 the next.
                    x += (xTarget - x)*speed;
				    y += (yTarget - y)*speed;
			        // Clamps the eyes within ±25 scaled pixels, ±37.5 when ScaleFactor is 1.5.
			        if (x > ScaleFactor*maxXright) {
			        	x = ScaleFactor*maxXright;
			        }
			        else if (x < -ScaleFactor*maxXleft) {
			        	x = -ScaleFactor*maxXleft;
			        }

			        if (y > ScaleFactor*maxYbottom) {
			        	y = ScaleFactor*maxYbottom;
			        }
			        else if (y < -ScaleFactor*maxYtop) {
			        	y = - ScaleFactor*maxYtop;
			        }    		
			        
                    // The head bitmap is cleared and rebuilt each frame; the eyes go in first so
                    // the head image is layered over them.
                    head_canvas.drawColor(0,PorterDuff.Mode.CLEAR);
                    head_canvas.drawBitmap(eyes,x+mWidth*0.184f, y+mWidth*0.277f,null);
                    head_canvas.drawBitmap(head, 0,0,null);

                    matrix.reset();
                              
                    // While the chatter is strong the lower beak is stretched vertically by 1 +
                    // amplitude·cos(20·time), pivoting on its bottom centre; the pivot uses the
                    // upper beak's dimensions.
                    if (Beak_amplitude > 0.005) {
                    paint.setFilterBitmap(true);
                    matrix.preScale(1,(float) (1+Beak_amplitude*Math.cos(2*Head_Speed*time))
                    		,beak_top.getWidth()/2, 
                    		beak_top.getHeight()
                    );
                    }//Animate the hinged beak transform
                    else {
                    	paint.setFilterBitmap(false);
                    }

                    matrix.postTranslate(mWidth*0.38f, mWidth *0.650f);
                    head_canvas.drawBitmap(beak_below, matrix, paint);
                    
                    matrix.reset();
                    if (Beak_amplitude > 0.005) {
                    // The upper beak stretches with the same factor but pivots on its top edge, so
                    // the two halves open and close together.
                    matrix.preScale(1,(float) (1+Beak_amplitude*Math.cos(2*Head_Speed*time))
                    		,beak_top.getWidth()/2, 
                    		0
                    );
                    }//Animate the hinged beak transform
                    matrix.postTranslate(mWidth*0.35f, mWidth*0.400f);
                    head_canvas.drawBitmap(beak_top, matrix, paint);
                    // Decays the chatter by 1% per frame, then by a further 10% once below 0.015,
                    // so it soon drops under the 0.005 threshold and bitmap filtering is switched
                    // off.
                    Beak_amplitude = (float) (Beak_amplitude*0.99);
                    if (Beak_amplitude < 0.015) {
                    	Beak_amplitude =(float)(Beak_amplitude*0.900);
                    }
           
                    // The threshold compares the unscaled amplitude with 2·ScaleFactor; when the
                    // wobble stops, both amplitudes are zeroed, which lets a new touch gesture
                    // start.
                    if (Head_x_Amplitude < 2.0f*ScaleFactor) {
               		Head_x_Amplitude = 0;
            		Head_y_Amplitude = 0;
            		}
                    else {
                    Head_x=(float) (Head_x_Amplitude*ScaleFactor*Math.sin(Head_Speed*time));
                    Head_y=(float) (Head_y_Amplitude*ScaleFactor*Math.cos(Head_Speed*time));
                    // A 2% decay per frame takes an amplitude of 25 below 2 after about 125
                    // frames, roughly 5 seconds at 24 fps.
                    Head_x_Amplitude = (float)(Head_x_Amplitude*0.98);
                    Head_y_Amplitude = (float)(Head_y_Amplitude*0.98);
                    }
                    
                    matrix.reset();
                    if (Head_angle < 0.5) {
                    	Head_angle = 0;
                    	paint.setFilterBitmap(false);
                    }
                    else {
                    // Tilts the head about its bottom centre with an angle that swings at 0.75 of
                    // the wobble rate and decays 3% per frame until it falls under 0.5 and is
                    // zeroed.
                    matrix.preRotate((float)(Head_angle*Math.sin(0.75f*Head_Speed*time)), 
                    		head.getWidth()/2,head.getHeight());
                    Head_angle = Head_angle*0.970f;
                    paint.setFilterBitmap(true);
                    }
                    // Adding Offset keeps the head fixed to the background as it pans.
                    matrix.postTranslate(Head_x+mWidth*0.05f + Offset,Head_y+ mWidth*0.320f);

                    
                    c.drawBitmap(combined_head, matrix, paint);

                    // Store the angles
                    rollAnglePrev = rollAngle;
			        // Saved every frame, even with tracking off, so the next frame's deltas cover
			        // exactly one frame.
			        pitchAnglePrev = pitchAngle;
			        headingAnglePrev = headingAngle;
                }
            } finally {
                // Unlocking in finally posts the canvas even if drawing throws, so the surface is
                // not left locked.
                if (c != null) holder.unlockCanvasAndPost(c);
            }

            // Ensure correct operation
            mHandler.removeCallbacks(mDrawWallpaper);

            // Set the refresh rate for the drawing
            if (mVisible) {
                // Removing before posting keeps at most one pending frame; 24 fps gives a delay of
                // about 41 ms.
                mHandler.postDelayed(mDrawWallpaper, (long) (1000.0f/SETTINGS_FPS));
            }
        }

        /**
         * Draws the bitmap and its horizontally mirrored copy
         */
        public void DrawMirror(Canvas c, Matrix matrix, Bitmap input, float OffsetX, float OffsetY) {
    		matrix.reset();
    		matrix.postTranslate(OffsetX, OffsetY);
    		c.drawBitmap(input, matrix,null);
    		matrix.reset();
    		// Flipping with scale -1 moves the image to -width..0; translating by twice the width
    		// plus OffsetX puts the mirrored copy directly to the right of the original.
    		matrix.preScale(-1,1);
    		matrix.postTranslate(input.getWidth()*2+OffsetX, OffsetY);
			c.drawBitmap(input, matrix,null);
		}

        void drawTouchPoint(Canvas c) {
        }

        /**
         * Checks if day is currently present
         */
        public boolean CheckDay() {
    	Calendar calendar = Calendar.getInstance();
    	boolean Response=true;
    	int TimeOfDay = calendar.get(Calendar.HOUR_OF_DAY); 	
    	if (SETTINGS_MODE.compareTo("Automatic")==0) {
	    	// Both bounds are strict: with start 8 and end 20, hours 9 to 19 count as day, and 8
	    	// and 20 count as night.
	    	if ((TimeOfDay > SETTINGS_STARTOFDAY) && 
	    			(SETTINGS_ENDOFDAY > TimeOfDay )) {
	    		Response = true; 
	    	}
	    	else {
	    		Response = false;
	    	}
    	}
    	else {
    		// A mode other than Automatic, Day or Night leaves the default, day.
    		if (SETTINGS_MODE.compareTo("Day")==0) {
    			Response = true;
    		}
    		else if (SETTINGS_MODE.compareTo("Night")==0) {
    			Response = false;
    		}	
    	}
			return Response;
    }
        
        /**
         * (De)-activates the sensors for tracking movement
         * @param Activate true to register the listener, false to unregister it
         */
        public void RegisterSensors(boolean Activate) {
    	// Register or unregister orientation sensor listeners
	    	 if (SETTINGS_IsTracking) {
	    		 // IsSensorRegistered keeps repeated calls from registering or unregistering the
	    		 // listener twice.
	    		 if (!Activate && IsSensorRegistered) {
		            	sm.unregisterListener(myOrientationListener);
		                IsSensorRegistered = false;
		    	 }
	    		 else {
	                if (!IsSensorRegistered && Activate) {
	                sm.registerListener(myOrientationListener, 
	                        sm.getDefaultSensor(Sensor.TYPE_ORIENTATION), 
	                        SensorManager.SENSOR_DELAY_GAME);
	        		IsSensorRegistered = true;
	               	}
	    		 }
	    	 }
	    	 else {
	    		 if (IsSensorRegistered) {
		            	sm.unregisterListener(myOrientationListener);
		                IsSensorRegistered = false;	    			 
	    		 }
	    		 // With tracking off, the angles are zeroed so that stale readings are not held in
	    		 // the angle fields.
	    		 headingAngle = 0;
	    		 pitchAngle = 0;
	    		 rollAngle = 0;
	    	 }
    	 
    	 }
    }
}
