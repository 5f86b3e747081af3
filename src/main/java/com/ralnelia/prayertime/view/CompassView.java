/*
 * Draws a qibla compass that onDraw turns by -currentAngle. createBitmaps prerenders a dial with a
 * ring and temple icon turned to the qibla result's magnetic bearing, plus a calibration overlay.
 * bitmapDirty, which size changes and setQiblaResult set, makes onDraw rebuild these images. The
 * first orientation sensor found is registered on attach; on detach it is unregistered, the timer
 * is cancelled and both bitmaps are recycled. While targetAngle and currentAngle differ, a daemon
 * timer runs CompassRotateTask every 10 ms.
 */
package com.ralnelia.prayertime.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;

import java.util.List;
import java.util.Timer;

import com.ralnelia.islam.qibla.coord.QiblaResult;
import com.ralnelia.prayertime.common.AppLog;
import com.ralnelia.prayertime.util.ResourceUtil;

public class CompassView extends View {
	boolean calibrating = false;

	private Paint paint;
	private Context context;
	
	private Bitmap compassBitmap = null;
	private Bitmap calibrationBitmap = null;

	/**
	 * Cleared only when createBitmaps succeeds, so after an exception or OutOfMemoryError it stays
	 * set and the next onDraw retries.
	 */
	private boolean bitmapDirty = true;

	float targetAngle = 400f;
	float currentAngle = 0f;
	private Timer timer = null;
	boolean active = true;

	private SensorManager sensorManager = null;
	private Sensor compassSensor = null;

	private QiblaResult qiblaResult = null;
	
	final int stateNone = 0;
	final int stateOn = 1;

	Handler handler = new CompassHandler(this);

	final synchronized void cancelTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * Synchronized with cancelTimer over the shared timer field, so at most one timer runs at a
	 * time. It fires at once and then every 10 ms, and it is cancelled as soon as the two angles
	 * are equal.
	 */
	final synchronized void scheduleRotation() {
		if (targetAngle != currentAngle) {
			if (timer == null) {
				timer = new Timer(true);
				timer.schedule(new CompassRotateTask(this), 0, 10);
			}
		} else {
			cancelTimer();
		}
	}
	
	public CompassView(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
		context = ctx;
		initSensor();
	}
	
	/**
	 * Also creates the anti-aliased, bitmap-filtering paint. If no non-null orientation sensor
	 * exists or the lookup throws, compassSensor stays null and onAttachedToWindow registers
	 * nothing.
	 */
	protected void initSensor() {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		
		Context ctx = getContext();
		try {
			sensorManager = (SensorManager) ctx
					.getSystemService(Context.SENSOR_SERVICE);

			List<Sensor> sensors = sensorManager
					.getSensorList(Sensor.TYPE_ORIENTATION);

			int cnt = sensors.size();
			Sensor sensor = null;
			for (int i = 0; i < cnt; i++) {
				sensor = sensors.get(i);
				if (sensor != null) {
					compassSensor = sensor;
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	public void createBitmaps(float vWidth, float vHeight) {
		try {
			Resources res = getResources();
			
			Bitmap temple = BitmapFactory.decodeResource(res, ResourceUtil.getResourceId(context, "drawable", "qibla_icon_temple"));
			Bitmap compass_in = BitmapFactory.decodeResource(res, ResourceUtil.getResourceId(context, "drawable", "qibla_compass_in"));
			Bitmap compass_out = BitmapFactory.decodeResource(res, ResourceUtil.getResourceId(context, "drawable", "qibla_compass_out"));

			// Everything is sized to the view's shorter side. For a 1080×1600 view and a 400 px
			// ring image, the zoom is 1080×0.9/400 = 2.43, giving a ring of about 972 px. The zoom
			// is floored at 1, so images are only ever scaled up.
			int tg_len = (int) Math.min(vWidth, vHeight);

			int compass_out_len = compass_out.getWidth();
			int temple_len = temple.getWidth();
			int compass_in_len = compass_in.getWidth();

			float zoom_ratio = (float) (tg_len * 0.9) / (float) compass_out_len;

			if (zoom_ratio < 1f)
				zoom_ratio = 1f;

			compass_out_len = (int) (compass_out_len * zoom_ratio);
			temple_len = (int) (temple_len * zoom_ratio);
			compass_in_len = (int) (compass_in_len * zoom_ratio);

			float startX = 0;
			float startY = 0;

			Bitmap ring = Bitmap.createScaledBitmap(compass_out,
					compass_out_len, compass_out_len, true);
			Bitmap templeIcon = Bitmap.createScaledBitmap(temple, temple_len,
					temple_len, true);
			Bitmap dial = Bitmap.createScaledBitmap(compass_in,
					compass_in_len, compass_in_len, true);

			startX = tg_len / 2f;
			startY = tg_len / 2f;

			if (compassBitmap == null || compassBitmap.getWidth() != tg_len) {
				compassBitmap = Bitmap.createBitmap(tg_len, tg_len, Bitmap.Config.ARGB_8888);
			}
			

			Canvas canvas = new Canvas(compassBitmap);
			canvas.drawColor(0, PorterDuff.Mode.CLEAR);
			
			canvas.translate(startX, startY);

			// The dial is drawn upright. The canvas then turns by the bearing (0 without a result)
			// before the ring and temple are drawn, so only those two point toward the qibla.
			canvas.drawBitmap(dial, (float) -dial.getWidth() / 2,
					(float) -dial.getHeight() / 2, paint);
			canvas.rotate(qiblaResult != null ? (float) qiblaResult.magneticBearing : 0);

			canvas.drawBitmap(ring, (float) -ring.getWidth() / 2,
					(float) -ring.getHeight() / 2, paint);

			// The y offset (-ringHeight + templeHeight)/2 centres the icon horizontally and puts
			// its top edge half an icon height below the ring's top.
			canvas.drawBitmap(templeIcon, (float) -templeIcon.getWidth() / 2,
					(float) (-ring.getHeight() + templeIcon.getHeight()) / 2, paint);

			templeIcon.recycle();
			dial.recycle();
			ring.recycle();

			// calibration
			if (calibrationBitmap == null || calibrationBitmap.getWidth() != (int) vWidth
					|| calibrationBitmap.getHeight() != (int) vHeight) {
				calibrationBitmap = Bitmap.createBitmap((int) vWidth, (int) vHeight, Bitmap.Config.ARGB_8888);
			}

			canvas = new Canvas(calibrationBitmap);

			canvas.translate(startX, startY);

			Bitmap calibrationBG = BitmapFactory.decodeResource(res, ResourceUtil.getResourceId(context, "drawable", "compass_calibration_bg"));
			Bitmap backmap = Bitmap.createScaledBitmap(calibrationBG,
					compass_out_len, compass_out_len, true);

			Bitmap calibration = BitmapFactory.decodeResource(res, ResourceUtil.getResourceId(context, "drawable", "compass_calibration"));
			Bitmap compass_calibration = Bitmap.createScaledBitmap(
					calibration, compass_out_len, compass_out_len, true);

			canvas.drawBitmap(backmap, (float) -backmap.getWidth() / 2,
					(float) -backmap.getHeight() / 2, paint);
			canvas.drawBitmap(compass_calibration,
					(float) -compass_calibration.getWidth() / 2,
					(float) -compass_calibration.getHeight() / 2, paint);

			backmap.recycle();
			compass_calibration.recycle();

			bitmapDirty = false;
		} catch (Exception ex) {
			ex.printStackTrace();
		} catch (OutOfMemoryError ex) {
			ex.printStackTrace();
		}
	}

	private final SensorEventListener sensorListener = new CompassSensorListener(this);
	
	/**
	 * Marks the images dirty, so the next onDraw redraws the ring at the new bearing.
	 */
	public void setQiblaResult(QiblaResult obj, boolean active) {
		this.qiblaResult = obj;
		this.active = active;
		bitmapDirty = true;
	
		invalidate();
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// onDetachedFromWindow drops the sensor, so a view attached again looks it up anew.
		if (compassSensor == null)
			initSensor();

		if (compassSensor != null)
			sensorManager.registerListener(sensorListener, compassSensor,
					SensorManager.SENSOR_DELAY_UI);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Clears the sensor and both bitmaps, so a later attach looks up the sensor again and
		// onDraw rebuilds the images.
		if (compassBitmap != null) {
			compassBitmap.recycle();
			compassBitmap = null;
		}
		
		if (calibrationBitmap != null) {
			calibrationBitmap.recycle();
			calibrationBitmap = null;
		}
		cancelTimer();
		sensorManager.unregisterListener(sensorListener);
		compassSensor = null;

		super.onDetachedFromWindow();
	}

	private int lastWidth = 0;
	private int lastHeight = 0;

	@Override
	protected void onDraw(Canvas canvas) {
		try {
			int w = getWidth(), h = getHeight();

			if (w <= 0 || h <= 0)
				return;
			
			if (w != lastWidth || h != lastHeight) {
				lastWidth = w;
				lastHeight = h;

				bitmapDirty = true;
			}

			if (compassBitmap == null || bitmapDirty) {
				createBitmaps(w, h);
			}

			if (compassBitmap == null)
				return;

			int width = compassBitmap.getWidth();
			int height = compassBitmap.getHeight();

			// Centres the compass and shifts it down by a sixteenth of its height, which is 60 px
			// for a 960 px image.
			canvas.translate(w / 2f, h / 2f + height / 16f);
			
			// compensate for the screen orientation
			int screenAngle = AppLog.getScreenRotation(context);
			// Screen rotations of 90 and 270 add a turn of -90 or -270; the other rotations add
			// nothing.
			if (screenAngle == Surface.ROTATION_90) {
				canvas.rotate(-90f);
			} else if (screenAngle == Surface.ROTATION_270) {
				canvas.rotate(-270f);
			}
			
			canvas.rotate(-currentAngle);
						
			canvas.drawBitmap(compassBitmap, (float) -width / 2,
					(float) -height / 2, paint);

			
			// && binds first, so the overlay shows whenever there is no qibla result, or while
			// calibrating with an overlay bitmap. Turning back by currentAngle keeps the overlay
			// from spinning with the compass.
			if (qiblaResult == null || calibrating && calibrationBitmap != null) {
				canvas.rotate(currentAngle);
				canvas.drawBitmap(calibrationBitmap, (float) -width / 2,
						(float) -height / 2, paint);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}


}
