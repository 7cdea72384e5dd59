/*
 * Turns sensor readings into compass and camera angles and writes them into the shared CompassApp
 * state. Rotation-vector events (fusedInd true) and accelerometer plus magnetometer readings
 * (fusedInd false) each become a rotation matrix. computeOrientation remaps it for the current
 * screen rotation, kept up to date by the inner OrientationEventListener, and derives camera
 * azimuth, pitch and roll, while computeAzimuth derives a heading with a remap chosen by how far
 * the device is tilted. updateAppState keeps both sources' magnetic azimuths but reports to the
 * listener only for the source selected by useGyro and isUseGyro, tracking whether the two agree
 * and adding magnetic declination for true values. register starts the sensors and unregister
 * stops them.
 */
package app.sensor;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.OrientationEventListener;
import android.view.Surface;

import app.log.AppUtils;
import app.settings.CompassApp;

public class OrientationTracker implements SensorEventListener
{
	public interface OrientationListener
	{
		void onOrientationUpdated(boolean fusedInd, boolean same, float heading, float cameraAzimuth, float pitch, float roll);
        void onAccuracyChanged(Sensor sen, int accu);
	}
	
	private SensorManager sensorManager = null;
	private OrientationListener listener;
	private OrientationEventListener orientationListener;

    /**
     * Latest magnetometer and accelerometer readings, copied in by onSensorChanged and combined in
     * updateFromAccelMag.
     */
    private float[] geomagnetic = new float[3];
    private float[] gravity = new float[3];
	/**
	 * Time at which the two sources started to disagree by more than 5°, or 0 while they agree.
	 */
	public long stableSince = 0;
	private Sensor rotationSensor = null;	
	/**
	 * Screen rotation as a Surface constant, bucketed from the device orientation; it starts at 0,
	 * the ROTATION_0 value, until the first orientation event.
	 */
	private int rotation;
	private CompassApp appState;
	private Context context;
	
	public OrientationTracker(Activity activity)
	{
		try
		{
			appState = CompassApp.getInstance();
			context = activity;
			activity.getWindow().getWindowManager();
			sensorManager = (SensorManager)activity.getSystemService(Context.SENSOR_SERVICE);
			rotationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
			// useGyro records only whether a rotation vector sensor exists; the user's choice is
			// read separately in updateAppState.
			appState.useGyro = rotationSensor != null;

			orientationListener = createOrientationListener();
		} 
		catch (Exception e)
		{
			AppUtils.logError(e.getMessage());
		}
	}
	
	private OrientationEventListener createOrientationListener()
	{
		return new OrientationEventListener(context, SensorManager.SENSOR_DELAY_NORMAL)
		{
		    @Override
		    public void onOrientationChanged(int orientation) 
		    {
		        // Negative values mean the orientation is unknown, e.g. the device lies flat, and
		        // the last rotation is kept.
		        if (orientation < 0)
		            return;
		        
		        try
		        {
			        // 90° buckets centred on each rotation: 100 falls in 46–135 and gives
			        // ROTATION_90, while 330 wraps back to ROTATION_0.
			        if (orientation <= 45) 
			            rotation = Surface.ROTATION_0;
			        else if (orientation <= 135) 
			            rotation = Surface.ROTATION_90;
			        else if (orientation <= 225) 
			            rotation = Surface.ROTATION_180;
			        else if (orientation <= 315) 
			            rotation = Surface.ROTATION_270;
			        else 
			            rotation = Surface.ROTATION_0;
		        } 
				catch (Exception e)
				{
					AppUtils.logError(e.getMessage());
		        }
		    }
		};
	}

    /**
     * R is a 3×3 rotation matrix in 9 floats; it is only read here.
     */
    private void computeOrientation(boolean fusedInd, float[] R)
    {
        try 
        {
        	float R2[] = new float[9];
        	int mappingX = SensorManager.AXIS_X, mappingY = SensorManager.AXIS_Y;

    		// The X/Z remaps treat the device as upright with its back facing the view, so the
    		// angles describe the camera direction. rotation only ever holds these four values, so
    		// the defaults above are always replaced.
    		switch (rotation)
    		{
    			case Surface.ROTATION_0:      mappingX = SensorManager.AXIS_X;   mappingY = SensorManager.AXIS_Z;   break;
    			case Surface.ROTATION_90:     mappingX = SensorManager.AXIS_MINUS_Z; mappingY = SensorManager.AXIS_X;   break;
    			case Surface.ROTATION_180:    mappingX = SensorManager.AXIS_MINUS_X; mappingY = SensorManager.AXIS_MINUS_Z; break;
    			case Surface.ROTATION_270:    mappingX = SensorManager.AXIS_Z;   mappingY = SensorManager.AXIS_MINUS_X; break;
    		}
    				
    		SensorManager.remapCoordinateSystem(R, mappingX, mappingY, R2);

            float[] angles = new float[3];

            // getOrientation yields azimuth, pitch and roll in radians, in that order.
            SensorManager.getOrientation(R2, angles);
            // The heading is taken from the unremapped R, since computeAzimuth picks its own
            // remap.
            float heading =  computeAzimuth(R);

            // 57.29578 is degrees per radian (180/π). The roll sign is flipped.
            float cameraAzimuth  = angles[0] * 57.29578F; 
            float pitch = angles[1] * 57.29578F;
            float roll = angles[2] * -57.29578F;

            updateAppState(fusedInd, heading, cameraAzimuth, pitch, roll);
        } 
        catch (Exception e) 
        {
			AppUtils.logError(e.getMessage());
        }
    }
	
	/**
	 * The rotation vector alone gives the full matrix, so each event yields an orientation.
	 */
	private void onRotationVector(float[] values)
	{
		try
		{			
			float[] R= new float[9];
			
			SensorManager.getRotationMatrixFromVector(R, values);
			
			computeOrientation(true, R);					
		} 
		catch (Exception e)
		{
			AppUtils.logError(e.getMessage());
		}
	}

	public void updateFromAccelMag() 
	{
		try
		{
			float[] R = new float[9];

			// getRotationMatrix returns false when the gravity and field readings cannot give a
			// matrix, and no orientation is produced for that reading.
			if (SensorManager.getRotationMatrix(R, null, this.gravity, this.geomagnetic))
				computeOrientation(false, R);
		} 
		catch (Exception e)
		{
			AppUtils.logError(e.getMessage());
		}
	}
	
	float computeAzimuth(float[] R) 
	{
		float[] outR = new float[9];
		
		isUpright(R[8]);
		// R[8] is the cosine between the device z axis and world up, so acos gives the tilt: R[8]
		// = 0.95 gives about 18.2°, face up; 0 gives 90°, upright.
		float zenithAngle =  (float) Math.acos(R[8]) * 57.29578F;
		
		int mappingX = SensorManager.AXIS_X, mappingY = SensorManager.AXIS_Y;
		
		// Face up and face down remap X and Y so the heading follows the screen's upward direction
		// for each rotation; the upright case uses the same X/Z remap as computeOrientation.
		if (zenithAngle < 25) 
		{
			// face up
			switch (rotation) 
			{
				case Surface.ROTATION_0:      mappingX = SensorManager.AXIS_X;   mappingY = SensorManager.AXIS_Y;   break;
				case Surface.ROTATION_90:     mappingX = SensorManager.AXIS_MINUS_Y; mappingY = SensorManager.AXIS_X;   break;
				case Surface.ROTATION_180:    mappingX = SensorManager.AXIS_MINUS_X; mappingY = SensorManager.AXIS_MINUS_Y; break;
				case Surface.ROTATION_270:    mappingX = SensorManager.AXIS_Y;   mappingY = SensorManager.AXIS_MINUS_X; break;
			}
		} 
		else if (zenithAngle > 155) 
		{
			// face down
			switch (rotation)
			{
				case Surface.ROTATION_0:      mappingX = SensorManager.AXIS_X;   mappingY = SensorManager.AXIS_MINUS_Y; break;
				case Surface.ROTATION_90:     mappingX = SensorManager.AXIS_Y;   mappingY = SensorManager.AXIS_X;   break;
				case Surface.ROTATION_180:    mappingX = SensorManager.AXIS_MINUS_X; mappingY = SensorManager.AXIS_Y;   break;
				case Surface.ROTATION_270:    mappingX = SensorManager.AXIS_MINUS_Y; mappingY = SensorManager.AXIS_MINUS_X; break;
			}
		} 
		else 
		{
			// upright
			switch (rotation)
			{
				case Surface.ROTATION_0:      mappingX = SensorManager.AXIS_X;   mappingY = SensorManager.AXIS_Z;   break;
				case Surface.ROTATION_90:     mappingX = SensorManager.AXIS_MINUS_Z; mappingY = SensorManager.AXIS_X;   break;
				case Surface.ROTATION_180:    mappingX = SensorManager.AXIS_MINUS_X; mappingY = SensorManager.AXIS_MINUS_Z; break;
				case Surface.ROTATION_270:    mappingX = SensorManager.AXIS_Z;   mappingY = SensorManager.AXIS_MINUS_X; break;
			}
		}
		
		SensorManager.remapCoordinateSystem(R, mappingX, mappingY, outR);
		
		float[] angles = new float[3];
		
		SensorManager.getOrientation(outR, angles);
		
		return angles[0] * 57.29578F;
	}
	
    /**
     * Both ends are inclusive, matching the upright branch of computeAzimuth, where exactly 25°
     * and 155° also count as upright.
     */
    boolean isUpright(float R8)
    {
        float zenithAngle =  (float) Math.acos(R8);
        // between 25 and 155 degrees, in radians
        return zenithAngle >= 0.43633232F 
        	&& zenithAngle <= 2.7052603F;
    }
    
	void updateAppState(boolean fusedInd, float heading, float cameraAzimuth, float pitch, float roll)
	{
		// Each source's magnetic azimuths are stored even when that source does not fire, so the
		// agreement check below can compare the two.
		if (fusedInd)
		{	
			appState.rotAzimuthM = heading;
			appState.rotCameraAzimuthM = cameraAzimuth;
		}
		else
		{
			appState.accAzimuthM = heading;
			appState.accCameraAzimuthM = cameraAzimuth;
		}

		boolean fusedMode = appState.useGyro && appState.isUseGyro();
		// Fires only when the event's source matches the active mode: with no rotation sensor or
		// the setting off, only accelerometer/magnetometer events report; otherwise only rotation
		// vector events do.
		boolean fireEvent = (fusedMode && fusedInd) || (!fusedMode && !fusedInd);

		if (fireEvent) 
		{
			boolean outputChanged = false;
            boolean currentSame = appState.sameRotation;

            // If the headings differ by more than 5° around the circle (179 and -179 differ by
            // 2) for over 3 s, sameRotation turns false.
            // outputChanged is true only on the call where sameRotation flips.
            if (appState.useGyro && Math.abs(AppUtils.normalizeAngle(appState.rotAzimuthM - appState.accAzimuthM + 180) - 180) > 5) 
            {
                // stableSince marks where the current disagreement began; it is reset to 0 only
                // when the headings agree again.
                if (stableSince == 0)
                    stableSince = System.currentTimeMillis();

                if (System.currentTimeMillis() - stableSince > 3000) 
                {  
                    appState.sameRotation = false;
                    if (currentSame)
                        outputChanged = true;                         
                } 
                else 
                {   
                    // During the first 3 s of a disagreement sameRotation still reads true.
                    appState.sameRotation = true;
                }
            } 
            else 
            {
                appState.sameRotation = true;
                stableSince = 0;
                if (!currentSame)
                    outputChanged = true;                             
            }

            if (appState.location != null)
            {
                // Without a location, magneticDeclination keeps its previous value, and that value
                // still feeds the normalized true values below.
                appState.magneticDeclination = appState.createGeomagneticField(appState.location).getDeclination();

                // Each T field is its M field plus the declination, e.g. 100 with a declination of
                // 4 gives 104; these sums are not wrapped, so 358 + 4 stays 362.
                appState.accAzimuthT = appState.accAzimuthM + appState.magneticDeclination;
                appState.rotAzimuthT = appState.rotAzimuthM + appState.magneticDeclination;
                appState.accCameraAzimuthT = appState.accCameraAzimuthM + appState.magneticDeclination;
                appState.rotCameraAzimuthT = appState.rotCameraAzimuthM + appState.magneticDeclination;
            } 
            else 
            {
                appState.accAzimuthT = appState.accAzimuthM;
                appState.rotAzimuthT = appState.rotAzimuthM;
                appState.accCameraAzimuthT = appState.accCameraAzimuthM;
                appState.rotCameraAzimuthT = appState.rotCameraAzimuthM;
            }

            // The raw values come from this event's own angles and are passed through
            // normalizeAngle, unlike the T fields above.
            appState.rawHeadingM =  AppUtils.normalizeAngle(heading);
            appState.rawHeadingT =  AppUtils.normalizeAngle(appState.magneticDeclination + heading);
            appState.rawCameraAzimuthM =  AppUtils.normalizeAngle(cameraAzimuth);
            appState.rawCameraAzimuthT =  AppUtils.normalizeAngle(appState.magneticDeclination + cameraAzimuth);
            appState.rawPitch =  pitch;
            appState.rawRoll =  roll;

            appState.screenRotation = rotation;
            
            // This runs inside computeOrientation's try, so an exception from the listener is
            // caught and logged there.
            listener.onOrientationUpdated(fusedInd, outputChanged, heading, cameraAzimuth, pitch, roll);
		}
	}
  
    public void register(OrientationListener listen)
    {
    	// Re-registering the same listener returns early, so the sensors are not added twice.
    	if (listener == listen)
            return;  // Already registered.
    	
    	try
    	{
            // The disagreement timer restarts for each new listener.
            stableSince = 0;
	    	listener = listen;
	        // Accelerometer and magnetometer are always subscribed; the rotation vector only when
	        // the device has one.
	        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
	        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_UI);
	                            
	        if (rotationSensor != null)
	            sensorManager.registerListener(this, rotationSensor, SensorManager.SENSOR_DELAY_UI);
	        
			orientationListener.enable();

    	} 
		catch (Exception e)
		{
			AppUtils.logError(e.getMessage());
		}
    }
    

    public void unregister()
    {
    	try
    	{
	        // This single call removes every sensor this object registered.
	        sensorManager.unregisterListener(this);
	        listener = null;

			orientationListener.disable();
    	} 
		catch (Exception e)
		{
			AppUtils.logError(e.getMessage());
		}
    }

	@Override
	public void onAccuracyChanged(Sensor sensor, int accu) 
	{
    	try
    	{
	        AppUtils.logDebug("sensor:%s %d %d", sensor.getName(), sensor.getType(), accu);

	        // Accuracy levels are stored by sensor type; other types are only logged and
	        // forwarded.
	        if (sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD)
				appState.magneticAccuracy = accu;
	        else if (sensor.getType() == Sensor.TYPE_ACCELEROMETER)
				appState.accelAccuracy = accu;
	        else if (sensor.getType() == Sensor.TYPE_ROTATION_VECTOR)
				appState.rotationAccuracy = accu;
	        
			// useTrueNorth is set to true on every accuracy report, whatever the sensor or level.
			appState.useTrueNorth = true;
        
			listener.onAccuracyChanged(sensor, accu);
    	} 
		catch (Exception e)
		{
			AppUtils.logError(e.getMessage());
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) 
	{
		switch (event.sensor.getType()) 
		{
			case Sensor.TYPE_ROTATION_VECTOR:
				onRotationVector(event.values);
				return;

			case Sensor.TYPE_ACCELEROMETER:
				// Values are copied because the framework may reuse the event's array between
				// events.
				System.arraycopy (event.values, 0, gravity, 0, 3);
				// Only accelerometer events trigger the accelerometer/magnetometer solution, so it
				// runs at accelerometer rate using the latest stored field.
				if (geomagnetic != null)
	            	updateFromAccelMag();
				break;

			case Sensor.TYPE_MAGNETIC_FIELD:
				// Magnetometer events only update the stored field and magneticStrength; the
				// orientation waits for the next accelerometer event.
				System.arraycopy (event.values, 0, geomagnetic, 0, 3);
				// magnitude of this magnetic reading
				appState.magneticStrength = (float) Math.sqrt(geomagnetic[0] * geomagnetic[0] + geomagnetic[1] * geomagnetic[1] + geomagnetic[2] * geomagnetic[2]);
				break;
			}        	
		}
}
