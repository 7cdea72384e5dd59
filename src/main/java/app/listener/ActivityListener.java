/*
 * Declares a boolean button-click handler and resume, pause and destroy callbacks.
 */
package app.listener;

import android.view.View;

public interface ActivityListener 
{
	public boolean onButtonClick(View view);
		
	void onResume();
	void onPause();
	void onDestroy();
}
