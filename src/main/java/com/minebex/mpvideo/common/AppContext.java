package com.minebex.mpvideo.common;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;

import java.io.File;

import unnamed.GeoLocation;
import unnamed.LocationUpdateListener;
import unnamed.LocationClient;
import unnamed.RequestHelper;
import unnamed.RequestQueue;
import unnamed.StoragePaths;
import unnamed.PreferenceUtil;
import unnamed.DiskCache;
import unnamed.FileNameGenerator;
import unnamed.MemoryCache;
import unnamed.DisplayOptions;
import unnamed.ImageLoader;
import unnamed.ImageLoaderConfig;
import unnamed.ImageLoaderConfigBuilder;
import unnamed.ServiceManager;
import unnamed.BitmapDecoder;
import unnamed.HttpImageDownloader;
import unnamed.CacheDirUtils;
import unnamed.TaskOrder;
import unnamed.HttpTaskClient;
import unnamed.HttpClientConfig;

public class AppContext extends Application implements LocationUpdateListener {
    private static boolean enabled = false;
    private static AppContext instance;
    private PowerManager powerManager;
    private PowerManager.WakeLock wakeLock;
    private KeyguardManager keyguardManager;
    private KeyguardManager.KeyguardLock keyguardLock;

    private RequestQueue imageLoader = null;
    private ServiceManager httpHelper = null;
    private HttpTaskClient networkConfig = null;
    private LocationClient locationService;

    private static Boolean flagOne = false;
    private static Boolean flagTwo = false;

    private SharedPreferences locationPrefs;
    private Double longitude;
    private Double latitude;
    private String destLocation;

    private static String nickname;
    private static String mobile;
    private static String password;
    private static String token;
    private static String headPhoto;


    public static void setFlagOne(Boolean flag) {
        AppContext.flagOne = flag;
    }

    public static void setEnabled(boolean enabled) {
        AppContext.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static Boolean getFlagOne() {
        return flagOne;
    }

    public static void setFlagTwo(Boolean flagTwo) {
        AppContext.flagTwo = flagTwo;
    }

    public static Boolean getFlagTwo() {
        return flagTwo;
    }


    public static synchronized AppContext getInstance() {
        return instance;
    }

    public static SharedPreferences loadSettings() {
        SharedPreferences settingPrefs = instance.getSharedPreferences("setting", MODE_PRIVATE);
        nickname = settingPrefs.getString("nickname", "null");
        mobile = settingPrefs.getString("mobile", null);
        password = settingPrefs.getString("password", null);
        token = settingPrefs.getString("token", null);
        headPhoto = settingPrefs.getString("headphoto", "");
        return settingPrefs;

    }


    @Override
    public final void onLocationResult(GeoLocation location) {
        if (location != null && location.getLocationError().getErrorCode() == 0) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            destLocation = location.getAddress();
            locationPrefs = getSharedPreferences(
                    "location", MODE_PRIVATE);
            SharedPreferences.Editor locationEditor = locationPrefs.edit();
            locationEditor.putString("lng", Double.toString(longitude));
            locationEditor.putString("lat", Double.toString(latitude));
            locationEditor.putString("desLocation", destLocation);
            locationEditor.commit();
        }
    }

    public final void setKeepScreenOn(Boolean on) {
        if (on) {

            // Turn the screen on at full brightness and keep it on
            powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(
                    PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "bright");
            wakeLock.acquire();


            keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
            keyguardLock = keyguardManager.newKeyguardLock("unLock");
            keyguardLock.disableKeyguard();


        } else {
            keyguardLock.reenableKeyguard();
            wakeLock.release();
        }
    }

    public final RequestQueue getImageLoader() {
        if (imageLoader == null) {
            imageLoader = RequestHelper.newRequestQueue(getApplicationContext(), null);
        }
        return imageLoader;
    }

    public final ServiceManager getHttpHelper() {
        if (httpHelper == null) {
            httpHelper = new ServiceManager(instance);
        }
        return httpHelper;
    }


    public final HttpTaskClient getNetworkConfig() {
        if (networkConfig == null) {
            HttpClientConfig config = new HttpClientConfig();
            config.delay = 0;
            config.timeout = 10000;
            networkConfig = new HttpTaskClient(config);
        }
        return networkConfig;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        locationService = LocationClient.getInstance(instance);
        locationService.requestLocationUpdates(
                "lbs",
                60000,
                15f,
                this);
        locationService.setGpsEnabled(false);

        File cacheDir = CacheDirUtils.getCacheDirectory(getApplicationContext(), true);

        ImageLoaderConfig config = new ImageLoaderConfigBuilder(getApplicationContext())
                .memoryCacheExtraOptions(600, 800)
                .diskCacheExtraOptions(600, 800, Bitmap.CompressFormat.JPEG, 75, null)
                .taskExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                .taskExecutorForCachedImages(AsyncTask.THREAD_POOL_EXECUTOR)
                .threadPoolSize(4)
                .threadPriority(4)
                .tasksProcessingOrder(TaskOrder.FIFO)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new MemoryCache(2 * 1024 * 1024))
                .memoryCacheSize(1 * 1024 * 1024)
                .diskCache(new DiskCache(cacheDir))
                .diskCacheSize(10 * 1024 * 1024)
                .diskCacheFileCount(500)
                .diskCacheFileNameGenerator(new FileNameGenerator())
                .imageDownloader(
                        new HttpImageDownloader(getApplicationContext(), 5 * 1000,
                                30 * 1000))
                .imageDecoder(new BitmapDecoder(true))
                .defaultDisplayImageOptions(DisplayOptions.createDefault())
                .writeDebugLogs()
                .build();

        ImageLoader.getInstance().init(config);
        if (PreferenceUtil.getString(getApplicationContext(), "UrlFile", "baseurl") != null) {
            StoragePaths.emptyPath = PreferenceUtil.getString(getApplicationContext(), "UrlFile", "baseurl");
        }

    }


    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onProviderDisabled(String provider) {


    }

    @Override
    public void onProviderEnabled(String provider) {

    }


    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
    }

}
