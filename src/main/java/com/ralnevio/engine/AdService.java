/*
 * Runs a bound and started Android service that sets up the ad, config, report and statistics
 * managers in onCreate and stops them in onDestroy. Clients talk to it through a Messenger built
 * on replyHandler, which is also handed to SdkController. At startup initConfigSdk reads the
 * stored publisher id and enable flag, and updateAdTask keeps exactly one AdTask registered with
 * AdEngine while that flag is on. A broadcast receiver for the control action is registered in
 * onCreate and unregistered in onDestroy.
 */
package com.ralnevio.engine;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.ralnevio.report.ReportManager;
import com.ralnevio.util.AdInitializer;
import com.ralnevio.util.PBLog;
import com.ralnevio.v4.config.ConfigManager;
import com.ralnevio.v4.ad.AdManager;
import com.ralnevio.v4.task.AdEngine;
import com.ralnevio.v4.task.AdTask;
import com.ralnevio.v4.task.EngineTask;
import com.ralnevio.v4.statistics.StatisticsManager;
import com.ralnevio.v4.settings.SdkSettings;
import com.ralnevio.v4.settings.SettingKeys;

import java.util.ArrayList;

public class AdService extends Service {

	public static final int MSG_ATTACH_SERVICE = 0;
	public static final int MSG_DETACH_SERVICE = -1;
	public static final int MSG_UPDATE_PROGRESS = -2;
	public static final int MSG_SHOW_POP_DIALOG = -3;

	SdkController sdkController;	
	ReportManager reportManager;
	
	HandlerThread handlerThread;
	Handler handler;
    PackageManager packageManager;

    /**
     * The same handler backs the Messenger returned by onBind and is given to SdkController, so
     * client messages and controller replies share one handler.
     */
    Handler replyHandler = new IncomingHandler(this);
    private final Messenger messenger = new Messenger(replyHandler);

	private AdManager adManager;
	private ConfigManager configManager;
	private StatisticsManager statisticsManager;
	private AdEngine adEngine;
	private EngineTask adTask;
	/**
	 * Mirrors whether adTask is currently registered with adEngine; onDestroy relies on it to
	 * decide whether to remove the task.
	 */
	private boolean sdkEnabled = false;
	
	private BroadcastReceiver broadcastReceiver = new ServiceReceiver(this);

	final void releaseHandlers() {
		if (handler != null) {
			// Passing null drops every pending callback and message before the thread is quit.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		
		if (handlerThread != null) {
			handlerThread.quit();
			handlerThread = null;
		}
	}
	
	@Override
	public IBinder onBind(final Intent intent) {
		PBLog.d("", "onBind");
		return messenger.getBinder();
	}

	@Override
	public void onCreate() {
		PBLog.d("", "onCreate, service package name:" + this.getPackageName());
		super.onCreate();
		
		adManager = AdManager.getInstance();
		// Managers are set up before initConfigSdk at the end of onCreate, which needs adEngine
		// and adTask to exist.
		adManager.init(this);
		
		configManager = ConfigManager.getInstance(this);
		configManager.start();

		sdkController = SdkController.getInstance(this, replyHandler);
		sdkController.start();
		// setConfigManager runs after the controller has been started.
		sdkController.setConfigManager(configManager);
		
		reportManager = ReportManager.getInstance(this);
		AdInitializer.init(this, null);
		
		// initialize statistic
		statisticsManager = StatisticsManager.getInstance(this);
		statisticsManager.start();
		adEngine = AdEngine.getInstance(this);
		adTask = new AdTask(this);
		
		packageManager = getPackageManager();
		
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(AdConstants.ACTION_SERVICE_CONTROL);
		this.registerReceiver(broadcastReceiver, intentFilter);
		this.initConfigSdk();
	}

	@Override
	public void onDestroy() {
		PBLog.d("", "onDestroy");
		
		super.onDestroy();
		
		reportManager.stop();
		
		// Stop order is the reverse concern of onCreate: managers stop first, then the receiver
		// and handlers are released, and SdkSettings is released last.
		sdkController.stop();
		
		configManager.stop();
		adManager.destroy();
		statisticsManager.stop();
		if (sdkEnabled) adEngine.removeTask(adTask);
		
		this.unregisterReceiver(broadcastReceiver);
		
		releaseHandlers();
		
		SdkSettings.release();
	}

	@Override
	public int onStartCommand(final Intent intent, final int flags, final int startId) {
		PBLog.d("", "onStartCommand, service package name:" + this.getPackageName());
		// announce a restart that the service triggered itself
		if (intent != null && intent.getBooleanExtra("restart_by_me", false))
			sendBroadcast(new Intent(AdConstants.ACTION_SERVICE_RESTARTED));
		// START_STICKY asks the system to recreate the service after it is killed; the intent may
		// then be null, which the check above allows for.
		return START_STICKY;
	}

	@Override
	public boolean onUnbind(final Intent intent) {
		PBLog.d("", "onUnbind");
		// Returning true makes the system call onRebind when a client binds again.
		return true;
	}
	
	ArrayList<Messenger> clients = new ArrayList<Messenger>();

	private void initConfigSdk() {
		PBLog.i("initConfigSDK");
		// Must run before the getString and getBoolean reads below; the pub id and flag both
		// default to empty and false.
		SdkSettings.init(this, "");
		SdkSettings.getString(AdConstants.PREFS_NAME, SettingKeys.appIdentifier, "");
		SdkSettings.getString(AdConstants.PREFS_NAME, SettingKeys.appVersion, "");
		final String pubId = SdkSettings.getString(AdConstants.PREFS_NAME, AdConstants.KEY_PUB_ID, "");
		sdkEnabled = SdkSettings.getBoolean(AdConstants.PREFS_NAME, AdConstants.KEY_SDK_ENABLED, false);
		this.updateAdTask(pubId, sdkEnabled);
	}
	
	void updateAdTask(final String pubId, final boolean enabled) {
		sdkEnabled = enabled;
		if (!enabled) {
			// Removing an unregistered task is expected to be harmless, since both branches call
			// it unconditionally.
			adEngine.removeTask(adTask);
		} else {
			adEngine.removeTask(adTask);
			// A fresh task is built on every enable, so a changed pubId never reaches a task that
			// is already queued.
			adTask = new AdTask(this);
			adTask.setPubId(pubId);
			adEngine.addTask(adTask);
		}
	}
	
	boolean isPackageInstalled(final String packageName) {
		boolean isInstalled = false;
		try {
			// Flags 0 request no extra data; only the thrown NameNotFoundException signals
			// absence.
			packageManager.getApplicationInfo(packageName, 0);
			isInstalled = true;
		}
		catch (PackageManager.NameNotFoundException e) {
			isInstalled = false;
		}
		return isInstalled;
	}

	// answers the sender with code 1000, then shuts the service down
	void replyAndStopSelf(final Message message) {
		reply(message, 1000);
		sendBroadcast(new Intent(AdConstants.ACTION_SERVICE_STOPPED));
		stopSelf();
	}

	void reply(final Message message, final int what) {
		Message replyMessage = Message.obtain(null, what);
		try {
			// The incoming message must carry a replyTo Messenger; a RemoteException, such as a
			// client process that has died, is only logged.
			message.replyTo.send(replyMessage);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

}
