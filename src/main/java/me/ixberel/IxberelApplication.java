/*
 * Starts the Titanium runtime for the app when the process is created. onCreate installs fixed app
 * metadata, sets the asset decryptor, registers twenty native modules with a V8 runtime by module
 * id, and starts KrollRuntime with that runtime. After that it calls an onAppCreate hook on
 * fourteen of the modules and records KrollModuleInfo metadata for all twenty. The id passed to
 * addExternalModule is the same id used as the second KrollModuleInfo argument. Adding a module
 * therefore means editing both lists, plus its onAppCreate call if it has one.
 */
package me.ixberel;

import bencoding.alarmmanager.AlarmmanagerBootstrap;
import bencoding.android.tools.AndroidtoolsBootstrap;
import bencoding.android.tools.AndroidtoolsModule;

import com.billdawson.timodules.animation.AndroidAnimationBootstrap;
import com.liferay.beacons.LiferayBeaconsBootstrap;
import com.liferay.beacons.LiferayBeaconsModule;
import com.mamashai.alipay.AlipayAndroidBootstrap;
import com.mamashai.alipay.AlipayAndroidModule;
import com.sencoud.ptr.AndroidptrBootstrap;
import com.sencoud.ptr.AndroidptrModule;

import facebook.FacebookBootstrap;
import facebook.TiFacebookModule;

import me.ixberel.android.uihelper.UihelperBootstrap;
import me.ixberel.android.uihelper.UihelperModule;
import me.ixberel.barcode.BarcodeAndroidBootstrap;
import me.ixberel.barcode.BarcodeAndroidModule;
import me.ixberel.barcodesdk.BarcodesdkBootstrap;
import me.ixberel.barcodesdk.BarcodesdkModule;
import me.ixberel.brightness.TibrightnessBootstrap;
import me.ixberel.brightness.TibrightnessModule;
import me.ixberel.cardimage.CardimageBootstrap;
import me.ixberel.helper.HelperBootstrap;
import me.ixberel.helper.HelperModule;
import me.ixberel.network.NetworkBootstrap;
import me.ixberel.network.NetworkModule;
import me.ixberel.ringtone.RingtoneBootstrap;
import me.ixberel.ringtone.RingtoneModule;

import net.iamyellow.gcmjs.GcmjsBootstrap;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.KrollModuleInfo;
import org.appcelerator.kroll.KrollRuntime;
import org.appcelerator.kroll.runtime.v8.V8Runtime;
import org.appcelerator.kroll.util.KrollAssetHelper;
import org.appcelerator.titanium.TiApplication;
import org.appcelerator.titanium.TiRootActivity;
import org.iotashan.TiTouchImageView.TiTouchImageViewBootstrap;
import org.iotashan.TiTouchImageView.TiTouchImageViewModule;

import ti.androidpay.AndroidpaymentBootstrap;
import ti.androidpay.AndroidpaymentModule;
import ti.compression.CompressionBootstrap;
import ti.map.MapBootstrap;

public final class IxberelApplication extends TiApplication
{
	private static final String TAG = "IxberelApplication";
	/**
	 * The order matters here. The base onCreate runs first, and appInfo is set before postAppInfo
	 * and before the runtime starts. Module onAppCreate hooks are called only after
	 * KrollRuntime.init and postOnCreate, so each hook runs against a started runtime.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		// appInfo is the inherited TiApplication field that holds app metadata. It is filled after
		// super.onCreate and before postAppInfo is called.
		appInfo = new IxberelAppInfo(this);
		postAppInfo();

		// This is set before the V8 runtime is built and started, so the decryptor is already in
		// place when KrollRuntime.init runs.
		KrollAssetHelper.setAssetCrypt(new AssetCryptImpl());

		// This single V8 instance collects every native module binding. It becomes the live
		// runtime only when it is passed to KrollRuntime.init below, so all addExternalModule
		// calls come before that line and the runtime starts with the full set.
		V8Runtime v8 = new V8Runtime();
		// Each call maps a module id to its bootstrap class. For example, "ti.compression" maps to
		// CompressionBootstrap here and appears again as the id in its KrollModuleInfo entry
		// further down.
		v8.addExternalModule("me.ixberel.barcodesdk", BarcodesdkBootstrap.class);
		v8.addExternalModule("com.billdawson.timodules.animation", AndroidAnimationBootstrap.class);
		v8.addExternalModule("me.ixberel.network", NetworkBootstrap.class);
		v8.addExternalModule("bencoding.alarmmanager", AlarmmanagerBootstrap.class);
		v8.addExternalModule("net.iamyellow.gcmjs", GcmjsBootstrap.class);
		v8.addExternalModule("me.ixberel.android.uihelper", UihelperBootstrap.class);
		v8.addExternalModule("me.ixberel.ringtone", RingtoneBootstrap.class);
		v8.addExternalModule("me.ixberel.cardimage", CardimageBootstrap.class);
		v8.addExternalModule("facebook", FacebookBootstrap.class);
		v8.addExternalModule("ti.map", MapBootstrap.class);
		v8.addExternalModule("com.sencoud.ptr", AndroidptrBootstrap.class);
		v8.addExternalModule("bencoding.android.tools", AndroidtoolsBootstrap.class);
		v8.addExternalModule("me.ixberel.barcode", BarcodeAndroidBootstrap.class);
		v8.addExternalModule("ti.compression", CompressionBootstrap.class);
		v8.addExternalModule("org.iotashan.TiTouchImageView", TiTouchImageViewBootstrap.class);
		v8.addExternalModule("me.ixberel.brightness", TibrightnessBootstrap.class);
		v8.addExternalModule("me.ixberel.helper", HelperBootstrap.class);
		v8.addExternalModule("com.liferay.beacons", LiferayBeaconsBootstrap.class);
		v8.addExternalModule("ti.androidpay", AndroidpaymentBootstrap.class);
		v8.addExternalModule("com.mamashai.alipay", AlipayAndroidBootstrap.class);
		// Starts the Kroll runtime with the V8 instance built above. No module bindings are added
		// after this point.
		KrollRuntime.init(this, v8);
		// This base-class step runs once the runtime has started and before any module hook below.
		postOnCreate();
		// Hooks and metadata are interleaved. Where a module has an onAppCreate hook, it is called
		// just before that module's KrollModuleInfo is added, as with barcodesdk here.
		BarcodesdkModule.onAppCreate(this);
		
		KrollModule.addCustomModuleInfo(new KrollModuleInfo("barcodesdk", "me.ixberel.barcodesdk", "7b3a38a8-9f1b-42e8-a3b8-aeca33c57a9d", "3.1.4", "barcodesdk", "Your Name", "Specify your license", "Copyright (c) 2015 by Your Company"));
		// No onAppCreate call precedes this entry, so the module bound to
		// AndroidAnimationBootstrap gets only its registration and metadata. Six modules are
		// handled this way: this one, alarmmanager, gcmjs, cardimage, map and compression.
		KrollModule.addCustomModuleInfo(new KrollModuleInfo("AndroidAnimation", "com.billdawson.timodules.animation", "01240d5d-7b89-4754-8ddb-34fd6140137a", "0.9", "Wrap of Alex Example's (@alexexample) NineOldAndroids library to enable Honeycomb (and greater) animations in Titanium.", "Sam Sample", "Apache License, Version 2.0", "Copyright 2013 Sam Sample, original library code copyright 2012 Alex Example."));
		NetworkModule.onAppCreate(this);
		
		KrollModule.addCustomModuleInfo(new KrollModuleInfo("network", "me.ixberel.network", "90cb9040-604d-43ed-b371-e11c4b5e045e", "0.2.0", "My module", "Lee Sample Acmesoft", "Specify your license", "All Rights Reserved Acmesoft."));
		KrollModule.addCustomModuleInfo(new KrollModuleInfo("alarmmanager", "bencoding.alarmmanager", "000857f6-d854-47b1-9b51-7635efa31b2d", "1.0.0", "alarmmanager", "Your Name", "Specify your license", "Copyright (c) 2016 by Your Company"));
		KrollModule.addCustomModuleInfo(new KrollModuleInfo("gcmjs", "net.iamyellow.gcmjs", "0adfe2da-7c23-4f82-b803-88378b6c61db", "1.0", "gcmjs", "Your Name", "Specify your license", "Copyright (c) 2015 by Your Company"));
		UihelperModule.onAppCreate(this);
		
		KrollModule.addCustomModuleInfo(new KrollModuleInfo("uihelper", "me.ixberel.android.uihelper", "32a1e882-1096-4b3b-bbbf-2d214c489a6d", "0.1", "My module", "Your Name", "Specify your license", "Copyright (c) 2014 by Your Company"));
		RingtoneModule.onAppCreate(this);
		
		KrollModule.addCustomModuleInfo(new KrollModuleInfo("ringtone", "me.ixberel.ringtone", "0bff2585-c1e8-4447-8fdd-b29e36f1b580", "0.1.0", "provide volume control ability of android system", "dev@acmesoft.example", "Specify your license", "Copyright (c) 2014 by Acmesoft"));
		
		// cardimage also has no onAppCreate hook; only its metadata is recorded here.
		KrollModule.addCustomModuleInfo(new KrollModuleInfo("cardimage", "me.ixberel.cardimage", "9e792170-b932-4ac9-859a-79e5c5316872", "1.0", "cardimage", "Your Name", "Specify your license", "Copyright (c) 2015 by Your Company"));
		TiFacebookModule.onAppCreate(this);
		
		KrollModule.addCustomModuleInfo(new KrollModuleInfo("Facebook", "facebook", "e4f7ac61-1ee7-44c5-bc27-fa6876e2dce9", "5.0.0", "facebook", "Chris Demo and Pat Demo (Appcelerator)", "Apache License Version 2.0", "Copyright (c) 2014 by Chris Demo, Copyright (c) 2009-2015 by Appcelerator"));
		
		
		// The map module gets metadata only, with no onAppCreate hook.
		KrollModule.addCustomModuleInfo(new KrollModuleInfo("map", "ti.map", "f0d8fd44-86d2-4730-b67d-bd454577aeee", "3.3.1", "External version of Map module to support new Google Map v2 sdk", "Jordan Test", "Apache Public License v2", "Copyright (c) 2013-2017 by Appcelerator, Inc."));
		AndroidptrModule.onAppCreate(this);
		
		KrollModule.addCustomModuleInfo(new KrollModuleInfo("androidptr", "com.sencoud.ptr", "c9dbc503-fbc9-4d05-836f-b8565e7efbab", "2.1.0", "androidptr", "Your Name", "Specify your license", "Copyright (c) 2015 by Your Company"));
		AndroidtoolsModule.onAppCreate(this);
		
		KrollModule.addCustomModuleInfo(new KrollModuleInfo("AndroidTools", "bencoding.android.tools", "c8a9f567-5923-4534-a567-cefcc17a0a7d", "0.4", "A collection of utilities designed to make working with Titanium on Android alittle easier.", "Casey Example", "Apache 2 see attached licensing file", "Copyright (c) 2013 by Casey Example"));
		BarcodeAndroidModule.onAppCreate(this);
		
		KrollModule.addCustomModuleInfo(new KrollModuleInfo("barcode", "me.ixberel.barcode", "baec5a2b-44fb-41af-9555-962f0ddbe5fe", "0.1.7", "My module", "Kim Example", "Specify your license", "Samplecloud 2013"));
		
		// compression likewise gets metadata without an onAppCreate call.
		KrollModule.addCustomModuleInfo(new KrollModuleInfo("compression", "ti.compression", "c129f5f7-ace8-4cca-be47-b226f8b29f78", "2.0.4", "Lets you zip and unzip files.", "Taylor Test", "Apache License, Version 2.0", "Copyright (c) 2010-2013 by Appcelerator, Inc."));
		TiTouchImageViewModule.onAppCreate(this);
		
		KrollModule.addCustomModuleInfo(new KrollModuleInfo("TiTouchImageView", "org.iotashan.TiTouchImageView", "773f5121-35cb-47cc-9081-6d0f84bf1606", "1.0.2", "TiTouchImageView", "Morgan Sample", "MIT", "Copyright (c) 2014 by Morgan Sample"));
		TibrightnessModule.onAppCreate(this);
		
		KrollModule.addCustomModuleInfo(new KrollModuleInfo("tibrightness", "me.ixberel.brightness", "4f02dd5c-b696-4c8a-b331-c00aaf815479", "1.0.0", "tibrightness", "Your Name", "Specify your license", "Copyright (c) 2016 by Your Company"));
		HelperModule.onAppCreate(this);
		
		KrollModule.addCustomModuleInfo(new KrollModuleInfo("helper", "me.ixberel.helper", "4376b5c4-376a-4714-85c3-80f43723bb14", "0.2", "helper", "Drew Sample", "Specify your license", "Copyright (c) 2016 by Your Company"));
		
		///////////////// Liferay beacon support /////////////////
		LiferayBeaconsModule.onAppCreate(this);
		
		KrollModule.addCustomModuleInfo(new KrollModuleInfo("liferay.beacons", "com.liferay.beacons", "57bcb713-b5cd-4bb1-95d5-9141b6074802", "0.4", "Enables Titanium apps supporting android to interact with iBeacons", "Riley Example", "Apache Software License 2.0", "Copyright 2014 Liferay, Inc. All Rights Reserved."));
		
		///////////////// Android Pay support ///////////////////////
		AndroidpaymentModule.onAppCreate(this);
		
		KrollModule.addCustomModuleInfo(new KrollModuleInfo("androidpayment", "ti.androidpay", "9cb26552-fa18-4cf4-843f-3eb193da4553", "2.0.0", "Android payment for Axway Titanium", "Jamie Demo", "Specify your license", "Copyright (c) 2017 by"));
		/////////////// Alipay (Chinese payment) SDK support /////////////
		AlipayAndroidModule.onAppCreate(this);
		
		KrollModule.addCustomModuleInfo(new KrollModuleInfo("alipay_android", "com.mamashai.alipay", "cfad4c1b-53f0-436c-9b96-3b0f62e589d9", "1.0.0", "alipay_android", "devuser", "Specify your license", "Copyright (c) 2015 by Your Company"));
      
	}
	/**
	 * The body is empty, so this override replaces TiApplication's custom-module check with
	 * nothing when the root activity calls it.
	 */
	@Override
	public void verifyCustomModules(TiRootActivity tia) {
	}
}
