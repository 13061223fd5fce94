/*
 * Keeps process-wide state for the app: onCreate stores the single instance, starts location
 * updates and sets up the image loader, and the other members read or change that state. Call
 * state and the media player are static fields with plain accessors. loadSettings copies login
 * fields from the "setting" preferences into static fields, and each location result is written to
 * the "location" preferences. The request queue, service manager and HTTP client are each built on
 * first request and reused after that. loadSettings and getServiceManager use the instance field,
 * so onCreate must run before them.
 */
package com.minebex.mpvideo.common;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.location.Location;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;

import java.io.File;

import unnamed.GeoLocation;
import unnamed.LocationUpdateListener;
import unnamed.LocationClient;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import unnamed.StoragePaths;
import unnamed.PrefsUtil;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import unnamed.ServiceManager;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import unnamed.HttpTaskClient;
import unnamed.HttpClientConfig;

public class AppContext extends Application implements LocationUpdateListener {
    /**
     * These static flags are plain fields with no locking, so whichever thread writes last wins.
     */
    private static boolean enabled = false;
    private static AppContext instance;
    private PowerManager powerManager;
    private PowerManager.WakeLock wakeLock;
    private KeyguardManager keyguardManager;
    private KeyguardManager.KeyguardLock keyguardLock;

    private RequestQueue requestQueue = null;
    private ServiceManager serviceManager = null;
    private HttpTaskClient httpTaskClient = null;
    private LocationClient locationService;

    private static Boolean inCall = false;
    private static Boolean inviteShowing = false;
    private static MediaPlayer mediaPlayer;

    private SharedPreferences locationPrefs;
    private Double longitude;
    private Double latitude;
    private String destLocation;

    private static String nickname;
    private static String mobile;
    private static String password;
    private static String token;
    private static String headPhoto;


    public static void setInCall(Boolean inCall) {
        AppContext.inCall = inCall;
    }

    public static void setEnabled(boolean enabled) {
        AppContext.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static Boolean isInCall() {
        return inCall;
    }

    public static void setInviteShowing(Boolean inviteShowing) {
        AppContext.inviteShowing = inviteShowing;
    }

    public static Boolean isInviteShowing() {
        return inviteShowing;
    }

    public static MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public static void setMediaPlayer(MediaPlayer player) {
        mediaPlayer = player;
    }

    /**
     * getActiveNetworkInfo gives null when no network is active, so that case and a network that
     * exists but is not connected both return false.
     */
    public static boolean isOnline(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }


    /**
     * Returns null until onCreate has run, because the field is only set there.
     */
    public static synchronized AppContext getInstance() {
        return instance;
    }

    /**
     * Reads the "setting" file through instance, so this throws if onCreate has not run yet. If a
     * key is missing, nickname becomes the four-letter string "null", headPhoto becomes an empty
     * string, and mobile, password and token become real nulls. The preferences object is returned
     * so callers can read other keys from the same file.
     */
    public static SharedPreferences loadSettings() {
        SharedPreferences settingPrefs = instance.getSharedPreferences("setting", MODE_PRIVATE);
        nickname = settingPrefs.getString("nickname", "null");
        mobile = settingPrefs.getString("mobile", null);
        password = settingPrefs.getString("password", null);
        token = settingPrefs.getString("token", null);
        headPhoto = settingPrefs.getString("headphoto", "");
        return settingPrefs;

    }


    /**
     * Only accepts results whose error code is 0. The coordinates are stored as strings under
     * "lng" and "lat", so readers must parse them back to doubles. commit writes synchronously
     * before the method returns.
     */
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

    /**
     * With true, it wakes the screen at full brightness for 10 s and disables the keyguard. With
     * false, it re-enables the keyguard and releases the wake lock, but only if an earlier true
     * call created the keyguard lock. The wake lock is not reference counted, so repeated true
     * calls do not stack holds, and one release ends the hold.
     */
    public final void setKeepScreenOn(Boolean on) {
        if (on) {

            // Turn the screen on at full brightness for 10 s
            powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            // The wake lock and keyguard lock are created once and reused, so the false branch
            // releases the same objects that the true branch took.
            if (wakeLock == null)
                wakeLock = powerManager.newWakeLock(
                    PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "bright");
            wakeLock.setReferenceCounted(false);
            wakeLock.acquire(10000);


            keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
            if (keyguardLock == null)
                keyguardLock = keyguardManager.newKeyguardLock("unLock");
            keyguardLock.disableKeyguard();


        } else if (keyguardLock != null) {
            keyguardLock.reenableKeyguard();
            wakeLock.release();
        }
    }

    /**
     * Returns a Volley RequestQueue, not an image loader. It is created on the first call with a
     * null stack, so Volley picks its default HTTP stack.
     */
    public final RequestQueue getImageLoader() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext(), null);
        }
        return requestQueue;
    }

    public final ServiceManager getServiceManager() {
        if (serviceManager == null) {
            // Uses the static instance, so this also depends on onCreate having run.
            serviceManager = new ServiceManager(instance);
        }
        return serviceManager;
    }


    public final HttpTaskClient getHttpTaskClient() {
        if (httpTaskClient == null) {
            // The client is built once with delay 0 and timeout 10000, and every later call shares
            // that configuration.
            HttpClientConfig config = new HttpClientConfig();
            config.delay = 0;
            config.timeout = 10000;
            httpTaskClient = new HttpTaskClient(config);
        }
        return httpTaskClient;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else, because LocationClient and the lazy getters take this
        // instance.
        instance = this;
        locationService = LocationClient.getInstance(instance);
        // Registers this object as the listener, so results reach onLocationResult.
        locationService.requestLocationUpdates(
                "lbs",
                60000,
                15f,
                this);
        locationService.setGpsEnabled(false);

        File cacheDir = StorageUtils.getCacheDirectory(getApplicationContext(), true);

        // Memory cache is an LRU of 2 MB (2 * 1024 * 1024). Disk cache is unlimited, in the app
        // cache directory, with hash-code file names. The downloader uses a 5 s connect timeout
        // and a 30 s read timeout. Four worker threads run tasks in FIFO order.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .memoryCacheExtraOptions(600, 800)
                .diskCacheExtraOptions(600, 800, null)
                .taskExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                .taskExecutorForCachedImages(AsyncTask.THREAD_POOL_EXECUTOR)
                .threadPoolSize(4)
                .threadPriority(4)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(2 * 1024 * 1024))
                .memoryCacheSize(1 * 1024 * 1024)
                .diskCache(new UnlimitedDiskCache(cacheDir))
                .diskCacheSize(10 * 1024 * 1024)
                .diskCacheFileCount(500)
                .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .imageDownloader(
                        new BaseImageDownloader(getApplicationContext(), 5 * 1000,
                                30 * 1000))
                .imageDecoder(new BaseImageDecoder(true))
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .writeDebugLogs()
                .build();

        // ImageLoader must be initialised before any display call, or it refuses to load.
        ImageLoader.getInstance().init(config);
        // A base address saved in the "UrlFile" preferences replaces StoragePaths.emptyPath. If
        // none is saved, the existing value stays.
        if (PrefsUtil.getString(getApplicationContext(), "UrlFile", "baseurl") != null) {
            StoragePaths.emptyPath = PrefsUtil.getString(getApplicationContext(), "UrlFile", "baseurl");
        }

    }


    /**
     * The Location callbacks are empty, so location data arrives only through onLocationResult.
     */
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
