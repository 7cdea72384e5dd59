/*
 * Maps a numeric request code to a fixed set of Android runtime permissions and drives the grant
 * flow for that set. The constructor picks the set. requestIfMissing checks it with
 * hasAllPermissions and, when something is missing, either shows the system prompt through
 * requestPermissions or opens the app's settings page, depending on a CompassApp flag.
 * isPermanentlyDenied and showSettingsDialog cover the case where the prompt can no longer appear.
 * The context must be an Activity for the paths that prompt, open settings or finish.
 */
package app.permission;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.StringIds;
import app.log.AppUtils;
import app.settings.CompassApp;

public class PermissionHelper 
{
    Context context;
    /**
     * Passed back unchanged with both the permission request and the settings activity, so results
     * can be matched to this helper.
     */
    int requestCode;
    String[] permissions;

    String[] writeStorageOnly = { android.Manifest.permission.WRITE_EXTERNAL_STORAGE };
    String[] recordAudioOnly = { android.Manifest.permission.RECORD_AUDIO };
    String[] audioAndStorage = { android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.WRITE_EXTERNAL_STORAGE };
    String[] fineLocationOnly = { android.Manifest.permission.ACCESS_FINE_LOCATION };
    String[] locationAndCamera = { android.Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA };
    String[] readContactsOnly = { Manifest.permission.READ_CONTACTS };

    public PermissionHelper(Context context, int requestCode)
    {
        this.context  = context;
        this.requestCode = requestCode;

        // Codes 0–5 each select one array; any other code leaves permissions null.
        if (requestCode == 0)
            permissions = writeStorageOnly;
        else if (requestCode == 1)
            permissions = recordAudioOnly;
        else if (requestCode == 2)
            permissions = audioAndStorage;
        else if (requestCode == 3)
            permissions = fineLocationOnly;
        else if (requestCode == 4)
            permissions = locationAndCamera;
        else if (requestCode == 5)
            permissions = readContactsOnly;
    }

    public void openAppSettings()
    {
        // The package: URI opens the details page for this app itself.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    public boolean requestIfMissing()
    {
        try
        {
			// Returns false whenever a prompt or the settings page was launched, since the grant
			// result arrives later; true means nothing was missing.
			if (!hasAllPermissions())
			{
				if (CompassApp.getInstance().isNeverAskAgain())
					openAppSettings();
				else
					requestPermissions();
				
                return false;
			}
		} 
        catch (Exception e)
		{
			AppUtils.logError(e.getMessage());
		}
        
        return true;
    }

    public boolean hasAllPermissions()
    {
    	boolean result = false;
    	
        try
        {
       	 	// Below API 23 permissions are granted at install time, so the check is skipped and
       	 	// true is returned.
       	 	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
	        {
       	 		int grantCnt = 0; 
		        // Counts grants and requires all of them: with RECORD_AUDIO granted but storage
		        // denied, code 2 gives 1 of 2 and so false.
		        for (int i = 0; i < permissions.length; ++i) 
		        {
		        	if (context.checkSelfPermission(permissions[i]) == PackageManager.PERMISSION_GRANTED)
		        		++grantCnt;
		        }
	        
		        return grantCnt == permissions.length;
	        }      	 
       	 	
       	 	result = true;
		} 
        catch (Exception e)
		{
			AppUtils.logError(e.getMessage());
		}
       	
       	return result;
    }
    
    public boolean isPermanentlyDenied()
    {
    	boolean showRationale;
        boolean deniedPermissionNeverAsk = false;
        for (String permission : permissions) 
        {
            // shouldShowRequestPermissionRationale is false both after a "don't ask again" denial
            // and before the first request, so an ungranted, never-requested permission also
            // counts as permanently denied here.
            showRationale = ActivityCompat.shouldShowRequestPermissionRationale((Activity)context, permission);
            if (! showRationale && (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED)) 
            {
                deniedPermissionNeverAsk = true;
                break;
            }
        }
        return deniedPermissionNeverAsk;
    }
    
    public void requestPermissions()
    {
		// The result is delivered to the activity's onRequestPermissionsResult with the same
		// requestCode; nothing happens below API 23.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{			
			AppUtils.logDebug("request:%d", requestCode);
			((Activity)context).requestPermissions(permissions, requestCode);
		}
    }
    
	public void showSettingsDialog()
	{
	    AlertDialog.Builder builder = new AlertDialog.Builder(context);
	    
		builder.setMessage(StringIds.permissionSettingsMessage);
		
		builder.setPositiveButton(StringIds.settingsButton, new DialogInterface.OnClickListener() 
	    {
	        @Override
	        public void onClick(DialogInterface dialog, int which) 
	        {
	            openAppSettings();
	        }
	    })
		;
	    builder.setNegativeButton(StringIds.cancelButton, new DialogInterface.OnClickListener() 
	    {
	        @Override
	        public void onClick(DialogInterface dialog, int which) 
	        {
	            // Cancel closes the activity only for codes 2 and 4, the sets holding audio with
	            // storage or location with camera.
	            if (requestCode == 4 || requestCode == 2)
	            	((Activity)context).finish();
	        }
	    });

	    // Not cancelable, so back or an outside tap cannot dismiss it; one of the two buttons must
	    // be chosen.
	    builder.setCancelable(false);
	    builder.show();
	}
}
