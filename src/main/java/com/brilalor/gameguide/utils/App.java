package com.brilalor.gameguide.utils;

import android.app.Application;

import com.brilalor.gameguide.data.prefs.Preferences;
import com.brilalor.gameguide.gcm.GcmHelper;
import com.brilalor.gameguide.model.AppSettings;
import com.brilalor.gameguide.model.app.NetworkConnectionEvent;

import de.greenrobot.event.EventBus;

/***
 * App class - central class
 * This class is Resposinble for such duties
 *  - Initialize all necessary libraries in one place
 *  - Provide logically cohesive singletons like Settings storage, App's Instance
 */
public class App extends Application {
    public static final String ORIGINAL_PACKAGE_NAME = "com.brilalor.gameguide";

    /**
     * Compares two different literals, so it is false unless reassigned at runtime.
     */
    public static boolean DEV_MODE = "genericGame".equals("guideCandyCrush");

    //Used for centralized storage of application settings
    //Initialized in onCreate ->
    //    * method and then continuously updated with onEventMainThread(AppSettings settings).
    //* EventBus method and because of that this variable is always up to date in every method of ths app
    private AppSettings  mAppSettings;

    private static App   sInstance        = null;
    private static boolean sIsDeviceOnline = false;

    /**
     * getInstance() returns null until the framework constructs this class.
     */
    public App() {
        sInstance = this;
    }

    public static App getInstance() {
        return sInstance;
    }

    public static boolean isDeviceOnline() {
        return sIsDeviceOnline;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Analytics.init(this);
        GcmHelper.init(this);
        Preferences.init(this); //must always go before mAppSettings initialization
        mAppSettings = Preferences.readSettings();

        // Posted before register(this), so this class's own AppSettings handler does not receive
        // it and does not save back the settings just read.
        if (mAppSettings != null) {
            //fire AppSettings event so that all modules of entire app use current values of UI
            EventBus.getDefault().postSticky(mAppSettings);
        }

        //register event listeners that are associated with this class too, publishers however can be from any place
        EventBus.getDefault().register(this);

        // Stays false until this line runs; afterwards only NetworkConnectionEvent updates it.
        sIsDeviceOnline = Util.hasNetworkConnection(this);
    }

    /**
     * Null settings are ignored; otherwise they are persisted first, then cached for
     * getSettings().
     */
    public void onEventMainThread(AppSettings settings) {
        if (settings != null) {
            Preferences.saveSettings(settings);
            mAppSettings = settings;
        }
    }
    public void onEventMainThread(NetworkConnectionEvent event) {
        sIsDeviceOnline = event.isOnline;
    }

    public AppSettings getSettings() {
        return mAppSettings;
    }

}
