/*
 * Collects device positions from two sources, the Play services fused client and the platform
 * LocationManager, and writes them into the shared CompassApp state before notifying one callback.
 * The constructor sets up the fused client, asks for its cached last location and prepares a
 * high-accuracy request. start registers the callback, feeds in the last known platform fix, then
 * subscribes both sources; stop unsubscribes both. Fused fixes go to the latitude, longitude and
 * altitude setters, platform fixes to the separate manager fields, and both overwrite
 * appState.location and geoidOffset. The context must be an Activity, since the task listeners are
 * bound to it.
 */
package app.sensor;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import app.log.AppUtils;
import app.settings.CompassApp;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

public class LocationProvider implements LocationListener
{
	public interface LocationCallback
	{
		/**
		 * fusedInd is true for fixes from the fused client and false for LocationManager fixes.
		 */
		void onLocationUpdated(boolean fusedInd, Location loc);
	}
	
	CompassApp appState;
	Context context;
    private LocationRequest locationRequest; 
    private com.google.android.gms.location.LocationCallback fusedCallback;
    private FusedLocationProviderClient fusedClient; 
    LocationManager locationManager;
	LocationCallback callback;
	
	public LocationProvider(Context context)
	{
		this.context = context;
 		appState = CompassApp.getInstance();
        
        setupFusedClient();
	}
	
	private void loadLastKnownLocation()
	{
		try
		{
	        // This is the only place locationManager is assigned, so start must call this before
	        // subscribing platform updates, and stop relies on start having run.
	        locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
	
	        // GPS is preferred; the network fix is used only when GPS has none cached, and a null
	        // from both is dropped in handleLocation.
	        Location loc = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
	        if (loc == null)
	        	loc = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
	        
	        handleLocation(loc);
        } 
	    catch (SecurityException e)
	    {
    		AppUtils.logError(e.getMessage());
	    }
	}
	
    private void requestFusedUpdates()
    {
        try
        {
            // A null Looper makes the client deliver fusedCallback on the calling thread's Looper.
            fusedClient.requestLocationUpdates(locationRequest, fusedCallback, null);
        } 
        catch (SecurityException e)
        {
            AppUtils.logError(e.getMessage());
        }
        catch (Exception e)
        {
            AppUtils.logError(e.getMessage());
        }
    }

    private void removeFusedUpdates()
    {
        try
        {
            fusedClient.removeLocationUpdates(fusedCallback);
        } 
        catch (Exception e)
        {
            AppUtils.logError(e.getMessage());
        }
    }

    private void onFusedLocation(Location location)
    {
        // The cached last location can be null when none exists yet; it is ignored.
        if (location == null)
        	return;

        try
        {
        	updateAppState(true, location);
        }
        catch (Exception e)
        {
            AppUtils.logError(e.getMessage());
        }
    }

    public void setupFusedClient()
    {
        try
        {
	    	fusedClient =  LocationServices.getFusedLocationProviderClient(context);
	        
	        Task<Location> task = fusedClient.getLastLocation();
	        // Listeners bound to the Activity are removed when it stops.
	        task.addOnFailureListener((Activity)context, new OnFailureListener()
	        {
	            @Override
	            public void onFailure(Exception e)
	            {
	                AppUtils.logError("location onFailure %s", e.getMessage());
	            }
	        });
	
	        task.addOnSuccessListener((Activity)context, new OnSuccessListener<Location>()
	        {
	            @Override
	            public void onSuccess(Location result)
	            {
	                onFusedLocation(result);
	            }
	        });
	        
            // Updates are asked for every 10 s and accepted as often as every 5 s, at high
            // accuracy; nothing is sent until requestFusedUpdates runs in start.
            locationRequest = new LocationRequest();
            locationRequest.setInterval(10000);
            locationRequest.setFastestInterval(5000);
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            
            fusedCallback = new com.google.android.gms.location.LocationCallback()
            {
                @Override
                public void onLocationResult(LocationResult locationResult)
                {
                    // A result can batch several fixes; each is applied in order, so the last one
                    // wins in appState.
                    for (Location location : locationResult.getLocations())
                    	onFusedLocation(location);
                }
            };
        }
        catch (SecurityException e)
        {
            AppUtils.logError(e.getMessage());
        }
    }
    
	public void updateAppState(boolean fusedInd, Location loc) 
	{	
		// location is written before the try for both sources, so the latest fix from either one
		// becomes the current location.
		appState.location = loc;
		
		try
		{
			if (fusedInd)
			{
				appState.lastFusedUpdate = System.currentTimeMillis();
				appState.setLatitude((float)loc.getLatitude());
				appState.setLongitude((float)loc.getLongitude());
				
				// An altitude of exactly 0.0 counts as absent: the pitch field keeps its last
				// value and geoidOffset is not recomputed.
				if (loc.getAltitude() != 0.0)
				{	
					// The stored altitude ends up as the reported altitude minus geoidOffset, e.g.
					// 120.0 with an offset of 30.5 leaves 89.5.
					appState.setAltitude((float)loc.getAltitude());
					appState.geoidOffset = (float) appState.orientationSource.computeOffset(appState.getLongitude(), appState.getLatitude(), appState.getAltitude());		
					appState.setAltitude(appState.getAltitude() - appState.geoidOffset);
				}
			}
			else
			{
				appState.lastManagerUpdate = System.currentTimeMillis();
				appState.managerLatitude = (float)loc.getLatitude();
				appState.managerLongitude = (float)loc.getLongitude();
				
				if (loc.getAltitude() != 0.0)
				{	
					appState.managerAltitude = (float)loc.getAltitude();
					appState.geoidOffset = (float) appState.orientationSource.computeOffset(appState.managerLongitude, appState.managerLatitude, appState.managerAltitude);
					appState.managerAltitude -= appState.geoidOffset;
				}
			}
	
			// The callback runs after all fields are written; an exception from it, or from a
			// callback still null before start, is caught below.
			callback.onLocationUpdated(fusedInd, loc);
		}
		catch (Exception e)
		{
			AppUtils.logError(e.getMessage());
		}
	}
	
	public void start(LocationCallback listener)
	{
		try
		{
			// The callback is set first because loadLastKnownLocation delivers through
			// updateAppState right away.
			callback = listener;
	
			loadLastKnownLocation();
			requestFusedUpdates();
			
			// Platform updates are requested at most every 1000 ms and after a move of at least 1
			// m, from both network and GPS.
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 1, this);	
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 1, this);	
		}
	    catch (SecurityException e)
	    {
    		AppUtils.logError(e.getMessage());
	    }
		catch (Exception e)
		{
			AppUtils.logError(e.getMessage());
		}
	}
	
	public void stop()
	{
		try
		{
			// Unsubscribes both sources and then drops the callback; start must be called again
			// with a listener to resume.
			removeFusedUpdates();
			locationManager.removeUpdates(this);
			callback = null;
		}
		catch (Exception e)
		{
			AppUtils.logError(e.getMessage());
		}
	}

	public void handleLocation(Location loc) 
	{
		// Platform fixes: nulls are skipped and failures are swallowed without logging.
		if (loc == null)
			return;
		
		try
		{
			updateAppState(false, loc);			
		}
		catch (Exception e)
		{
		}
	}
	
	/**
	 * Every platform fix from either provider goes through handleLocation.
	 */
	@Override
	public void onLocationChanged(Location loc) 
	{
		handleLocation(loc);
	}
	
	@Override
	public void onProviderDisabled(String provider) 
	{		
	}
	
	@Override
	public void onProviderEnabled(String provider) 
	{		
	}
	
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) 
	{		
	}
}
