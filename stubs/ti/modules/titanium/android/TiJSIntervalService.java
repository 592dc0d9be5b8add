/* Stand-in for Titanium's TiJSIntervalService (host runtime, not rebuilt): a service that would run its script at intervals; with no script engine it reads the script and logs each start. */
package ti.modules.titanium.android;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import org.appcelerator.kroll.common.Log;
import org.appcelerator.kroll.util.KrollAssetHelper;

public class TiJSIntervalService extends Service
{
	private static final String TAG = "TiJSIntervalService";
	protected String url;

	public TiJSIntervalService(String url)
	{
		this.url = url;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		String source = KrollAssetHelper.readAsset("Resources/" + url);
		Log.i(TAG, "start " + url + (source == null ? " (no script)" : ""));
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
}
