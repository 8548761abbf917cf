/*
 * Connects native game code to a crash-reporting library. initialize() records itself as the
 * static instance and reads the project id, app key and engine version from assets through native
 * calls. It puts these on the library's default post entity, installs a crash callback that
 * attaches the native script stack, starts the handler and finally registers the class natively.
 * The public setter and post methods each wrap their arguments in a small Runnable and queue it on
 * the activity's UI thread, so the library is touched there and the call returns at once. The post
 * runnables build a new MyPostEntity from the default one. setEntityParam and the crash callback
 * set fields on the default entity itself.
 */
package com.netease.messiah;

import android.app.Activity;
import android.content.res.AssetManager;
import android.util.Log;

import com.netease.androidcrashhandler.AndroidCrashHandler;
import com.netease.androidcrashhandler.DeviceInfo;
import com.netease.androidcrashhandler.MyCrashCallBack;
import com.netease.androidcrashhandler.MyNetworkUtils;
import com.netease.androidcrashhandler.MyPostEntity;

import java.util.Map;

public class Dump {
    private final String TAG = "Messiah Dump";

    private Activity m_activity = null;

    /**
     * Only initialize() assigns this, not the constructor, so it stays null until initialize() has
     * run.
     */
    public static Dump instance = null;

    static {
        // Runs on first use of the class, so the native methods below resolve against the "Game"
        // library before any of them is called.
        System.loadLibrary("Game");
    }

    // for native call
    public static native void NativeRegisterClass();
    /**
     * These three readers take the asset manager and are used once each, inside initialize().
     */
    public static native String NativeGetProjectId(AssetManager asset);
    public static native String NativeGetAppKey(AssetManager asset);
    public static native String NativeGetEngineVersion(AssetManager asset);
    /**
     * Called at crash time by the crash callback to get the script stack it attaches.
     */
    public static native String NativeGetScriptStack();

    /**
     * Writes the key onto the shared default entity itself, so the value rides along on later
     * reports built from that entity.
     */
    public class EntityParamRunnable implements Runnable {
        String _key = null;
        String _param = null;

        public EntityParamRunnable(String key, String param) {
            _key = key;
            _param = param;
        }

        @Override
        public void run() {
            Log.d(TAG, "setEntityParam");
            AndroidCrashHandler ach = AndroidCrashHandler.getInstance();
            MyNetworkUtils network = ach.getNetworkUtils();
            MyPostEntity entity = network.getDefaultPostEntity();
            entity.setParam(_key, _param);
        }
    }

    public class PostScriptErrorRunnable implements Runnable {
        String _filename = null;
        String _traceback = null;

        public PostScriptErrorRunnable(String filename, String traceback) {
            _filename = filename;
            _traceback = traceback;
        }

        @Override
        public void run() {
            Log.d(TAG, "postScriptError");
            AndroidCrashHandler ach = AndroidCrashHandler.getInstance();
            MyNetworkUtils network = ach.getNetworkUtils();
            // Builds a separate entity from the default instead of calling setFile on the default,
            // as the crash callback does.
            MyPostEntity entity = new MyPostEntity(network.getDefaultPostEntity());
            // The attachment is named from the filename plus ".script", e.g. "main" gives
            // "main.script", with the traceback as plain-text content.
            entity.setFile(_traceback, _filename + ".script", "text/plain");
            // Script errors go through postScriptError, while the "other" runnables below use the
            // generic post.
            network.postScriptError(entity);
        }
    }

    public class PostScriptErrorWithIdentifierRunnable implements Runnable {
        String _filename = null;
        String _traceback = null;
        String _identifier = null;

        public PostScriptErrorWithIdentifierRunnable(String filename, String traceback, String identifier) {
            _filename = filename;
            _traceback = traceback;
            _identifier = identifier;
        }

        @Override
        public void run() {
            Log.d(TAG, "postScriptErrorWithIdentifier");
            AndroidCrashHandler ach = AndroidCrashHandler.getInstance();
            MyNetworkUtils network = ach.getNetworkUtils();
            MyPostEntity entity = new MyPostEntity(network.getDefaultPostEntity());
            // The identifier is sent under the key "identify", the same key the other identifier
            // runnable uses.
            entity.setParam("identify", _identifier);
            entity.setFile(_traceback, _filename + ".script", "text/plain");
            network.postScriptError(entity);
        }
    }

    public class PostOtherRunnable implements Runnable {
        String _title = null;
        String _msg = null;

        public PostOtherRunnable(String title, String msg) {
            _title = title;
            _msg = msg;
        }

        @Override
        public void run() {
            Log.d(TAG, "postOther");
            AndroidCrashHandler ach = AndroidCrashHandler.getInstance();
            MyNetworkUtils network = ach.getNetworkUtils();
            MyPostEntity entity = new MyPostEntity(network.getDefaultPostEntity());
            // Marks the report as type OTHER. The attachment name gets ".other", e.g. title "net"
            // gives "net.other".
            entity.setParam("error_type", "OTHER");
            entity.setFile(_msg, _title + ".other", "text/plain");
            network.post(entity);
        }
    }

    public class PostOtherWithIdentifierRunnable implements Runnable {
        String _title = null;
        String _msg = null;
        String _identifier = null;

        public PostOtherWithIdentifierRunnable(String title, String msg, String identifier) {
            _title = title;
            _msg = msg;
            _identifier = identifier;
        }

        @Override
        public void run() {
            Log.d(TAG, "postOtherWithIdentifier");
            AndroidCrashHandler ach = AndroidCrashHandler.getInstance();
            MyNetworkUtils network = ach.getNetworkUtils();
            MyPostEntity entity = new MyPostEntity(network.getDefaultPostEntity());
            entity.setParam("identify", _identifier);
            entity.setParam("error_type", "OTHER");
            entity.setFile(_msg, _title + ".other", "text/plain");
            network.post(entity);
        }
    }

    public class SetResVersionRunnable implements Runnable {
        String _version = null;

        public SetResVersionRunnable(String version) {
            _version = version;
        }

        @Override
        public void run() {
            Log.d(TAG, "setResVersion");
            AndroidCrashHandler ach = AndroidCrashHandler.getInstance();
            // Passed straight to the handler rather than set on a post entity.
            ach.setResVersion(_version);
        }
    }

    /**
     * Only stores the activity. instance is set later, by initialize().
     */
    public Dump(Activity activity) {
        m_activity = activity;
    }

    /**
     * Never creates an instance. Before initialize() it logs and returns null, so callers must
     * handle null.
     */
    public static Dump getInstance() {
        Log.d("Messiah Dump", "getInstance");
        if (instance == null) {
            Log.d("Messiah Dump", "instance is null");
        }
        return instance;
    }

    public void initialize() {
        // Set first, so getInstance() returns this object even if a later step such as
        // startCrashHandle fails.
        instance = this;

        AssetManager asset = m_activity.getAssets();
        AndroidCrashHandler ach = AndroidCrashHandler.getInstance();
        MyNetworkUtils network = ach.getNetworkUtils();
        MyPostEntity entity = network.getDefaultPostEntity();

        // The callback only attaches a file named after the crash identity plus ".stack" to the
        // default entity. It posts nothing itself.
        ach.setCallBack(new MyCrashCallBack() {
            @Override
            public void crashCallBack() {
                Log.d(TAG, "on crash callback");
                String identity = AndroidCrashHandler.getInstance().getCrashIdentity();
                MyNetworkUtils network = AndroidCrashHandler.getInstance().getNetworkUtils();
                MyPostEntity entity = network.getDefaultPostEntity();
                String traceback = NativeGetScriptStack();
                entity.setFile(traceback, identity + ".stack", "text/plain");
            }
        });

        String projectId = NativeGetProjectId(asset);
        String appKey = NativeGetAppKey(asset);
        String engineVersion = NativeGetEngineVersion(asset);

        Log.d(TAG, projectId);
        Log.d(TAG, appKey);
        Log.d(TAG, engineVersion);

        // Set on the default entity before the handler starts, so they are already present on
        // entities built from it afterwards.
        entity.setParam("project", projectId);
        entity.setParam("appkey", appKey);
        ach.setEngineVersion(engineVersion);

        // A start failure is logged and swallowed. NativeRegisterClass below still runs either
        // way.
        try{
            ach.startCrashHandle(m_activity);
        } catch(Exception e) {
            Log.d(TAG, "fail to start crash hunter");
        }
        // Runs last, after the crash handler has been configured.
        NativeRegisterClass();
    }

    public void setEntityParam(String key, String param) {
        // Queued on the UI thread. The parameter takes effect later, in posting order, not when
        // this method returns.
        m_activity.runOnUiThread(new EntityParamRunnable(key, param));
    }

    public void postScriptError(String filename, String traceback) {
        m_activity.runOnUiThread(new PostScriptErrorRunnable(filename, traceback));
    }

    public void postScriptErrorWithIdentifier(String filename, String traceback, String identifier) {
        m_activity.runOnUiThread(new PostScriptErrorWithIdentifierRunnable(filename, traceback, identifier));
    }

    public void postOther(String title, String msg) {
        Log.d(TAG, "postOther");
        m_activity.runOnUiThread(new PostOtherRunnable(title, msg));
    }

    public void postOtherWithIdentifier(String title, String msg, String identifier) {
        Log.d(TAG, "postOtherWithIdentifier");
        m_activity.runOnUiThread(new PostOtherWithIdentifierRunnable(title, msg, identifier));
    }

    public void setResVersion(String version) {
        m_activity.runOnUiThread(new SetResVersionRunnable(version));
    }

    /**
     * Joins the device info map into "key=value" lines, e.g. {os=13} gives "os=13\n", in the map's
     * iteration order. It returns "" for a null map or on any exception.
     */
    public String getDeviceInfo() {
        String deviceInfo = "";
        try {
            Map<String, String> info = DeviceInfo.getInstance().getDeviceInfo();
            if (info == null) {
                return deviceInfo;
            }
            for (Map.Entry<String, String> entry : info.entrySet()) {
                deviceInfo += entry.getKey() + "=" + entry.getValue() + "\n";
            }
        } catch (Exception e) {
            deviceInfo = "";
        }
        return deviceInfo;
    }

    /**
     * Returns the map as the library gives it, or null if the call throws.
     */
    public Map<String, String> getDeviceInfoDict() {
        Map<String, String> info = null;
        try {
            info = DeviceInfo.getInstance().getDeviceInfo();
        } catch (Exception e) {
        }
        return info;
    }
}
