/*
 * Forwards activity lifecycle events to ProBtn's static handlers. Create and pause send no
 * activity, resume and destroy pass the activity along, and the started, stopped and save-state
 * callbacks do nothing.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import ru.welrizo.ProBtn.ProBtn;

public final class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks
{
	@Override
	public final void onActivityCreated(Activity activity, Bundle bundle) 
	{
		ProBtn.onActivityCreated();
	}

	@Override
	public final void onActivityStarted(Activity activity) 
	{
		
	}

	@Override
	public final void onActivityResumed(Activity activity) 
	{
		// Resume and destroy are the only callbacks that give ProBtn the activity itself.
		ProBtn.onActivityResumed(activity);
	}

	@Override
	public final void onActivityPaused(Activity activity) 
	{
		ProBtn.onActivityPaused();
	}

    @Override
	public final void onActivityStopped(Activity activity) 
	{
		
	}

	@Override
	public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) 
	{
		
	}

	@Override
	public final void onActivityDestroyed(Activity activity) 
	{
		ProBtn.onActivityDestroyed(activity);
	}

}
