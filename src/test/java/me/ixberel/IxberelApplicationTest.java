/*
 * Checks the Titanium app's start under Robolectric in one pass. The application the runner
 * creates must be an IxberelApplication with the expected app id, the V8 runtime must hold 20
 * external modules that match the custom module infos, and six modules must log their onAppCreate.
 * It then sets up the root activity and starts both interval services, reading their start
 * messages from the log.
 */
package me.ixberel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.ixberel.barcodesdk.BarcodesdkBootstrap;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.KrollModuleInfo;
import org.appcelerator.kroll.KrollRuntime;
import org.appcelerator.kroll.runtime.v8.V8Runtime;
import org.appcelerator.titanium.TiApplication;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class IxberelApplicationTest
{
	@Test
	public void startRegistersTheModulesOpensTheRootActivityAndStartsTheServices()
	{
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof IxberelApplication);
		assertEquals("me.ixberel", ((TiApplication) app).getAppInfo().getId());

		V8Runtime runtime = (V8Runtime) KrollRuntime.getInstance();
		assertEquals(20, runtime.getExternalModules().size());
		assertSame(BarcodesdkBootstrap.class, runtime.getExternalModules().get("me.ixberel.barcodesdk"));
		List<KrollModuleInfo> infos = KrollModule.getCustomModuleInfoList();
		Set<String> infoIds = new HashSet<>();
		// Only the last 20 infos are compared, so entries ahead of them in the shared list don't
		// affect the set equality.
		for (KrollModuleInfo info : infos.subList(infos.size() - 20, infos.size())) {
			infoIds.add(info.getId());
		}
		assertEquals(runtime.getExternalModules().keySet(), infoIds);
		for (String tag : new String[] { "BarcodesdkModule", "RingtoneModule", "HelperModule", "TibrightnessModule", "TiFacebookModule", "AlipayAndroidModule" }) {
			assertTrue(tag, ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.equals("inside onAppCreate")));
		}

		Robolectric.buildActivity(IxberelActivity.class).setup();

		// Each service gets startId 1 and no intent; the log checks below expect the bgservice
		// start to be logged before the reminder one.
		Robolectric.buildService(BgserviceService.class).create().startCommand(0, 1);
		Robolectric.buildService(ReminderService.class).create().startCommand(0, 1);
		List<ShadowLog.LogItem> starts = ShadowLog.getLogsForTag("TiJSIntervalService");
		assertEquals("start bgservice.js (no script)", starts.get(0).msg);
		assertEquals("start reminder.js (no script)", starts.get(1).msg);
	}
}
