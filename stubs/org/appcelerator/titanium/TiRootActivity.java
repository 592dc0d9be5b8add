/* Stand-in for Titanium's TiRootActivity (host runtime, not rebuilt): the launcher screen, which launches activities for results. */
package org.appcelerator.titanium;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import org.appcelerator.titanium.util.TiActivityResultHandler;
import org.appcelerator.titanium.util.TiActivitySupport;

public class TiRootActivity extends Activity implements TiActivitySupport
{
	private final SparseArray<TiActivityResultHandler> resultHandlers = new SparseArray<>();
	private int nextResultCode = 1000;

	/**
	 * Here onCreate only checks modules, while Titanium's root activity also starts the app's
	 * script.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		TiApplication.getInstance().verifyCustomModules(this);
	}

	@Override
	public int getUniqueResultCode()
	{
		return nextResultCode++;
	}

	@Override
	public void launchActivityForResult(Intent intent, int code, TiActivityResultHandler resultHandler)
	{
		resultHandlers.put(code, resultHandler);
		try {
			startActivityForResult(intent, code);
		} catch (Exception e) {
			resultHandlers.remove(code);
			resultHandler.onError(this, code, e);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		TiActivityResultHandler resultHandler = resultHandlers.get(requestCode);
		if (resultHandler == null) {
			super.onActivityResult(requestCode, resultCode, data);
			return;
		}
		resultHandlers.remove(requestCode);
		resultHandler.onResult(this, requestCode, resultCode, data);
	}
}
