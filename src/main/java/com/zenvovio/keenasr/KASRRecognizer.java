package com.zenvovio.keenasr;

import android.content.Context;
import android.media.audiofx.AcousticEchoCanceler;
import android.os.PowerManager;
import android.util.Log;

import java.io.File;
import java.util.Collection;
import java.util.HashSet;

/**
 * KASRRecognizer
 * Main class of the ASR SDK for Android
 *
 * Enables speech recognition operations
 *
 */
public class KASRRecognizer {

    /**
     * One recognizer per process. It stays null until init succeeds and is never reset here.
     */
    private static KASRRecognizer instance = null;
    /**
     * Kept statically because graph paths, the wake lock and default directories are all derived
     * from it.
     */
    private static Context appContext = null;

    private static String TAG = "KeenASR." + KASRRecognizer.class.getSimpleName();

    static {
        // We need to load c++_shared before the main keenasr-jni library
        Log.i(TAG, "Loading shared libraries");
        System.loadLibrary("c++_shared");
        System.loadLibrary("keenasr-jni");
        Log.i(TAG, "Loaded shared libraries");
        // Native stderr logging is hooked up right after both libraries load, before any other
        // native call.
        jniSetStdErrLogger();
    }

    // Constants to be used as key values to set VAD parameters.
    public enum KASRVadParameter {
        KASRVadTimeoutForNoSpeech(0),
        KASRVadTimeoutEndSilenceForGoodMatch(1),
        KASRVadTimeoutEndSilenceForAnyMatch(2),
        KASRVadTimeoutMaxDuration(3);

        private final int value;

        KASRVadParameter(int value) {
            this.value = value;
        }

        public int intValue() {
            return value;
        }
    }

    /**
     * These numbers must match the cases in getState, which maps native values back to constants.
     */
    public enum KASRRecognizerState {
        KASRRecognizerStateNeedsDecodingGraph(0),
        KASRRecognizerStateReadyToListen(1),
        KASRRecognizerStateListening(2),
        KASRRecognizerStateFinalProcessing(3);


        private final int value;

        KASRRecognizerState(int value) {
            this.value = value;
        }

        public int intValue() {
            return value;
        }
    }

    /**
     * The numbers are passed unchanged to jniSetLogLevel.
     */
    public enum KASRRecognizerLogLevel {
        KASRRecognizerLogLevelDebug(2),
        KASRRecognizerLogLevelInfo(3),
        KASRRecognizerLogLevelWarning(4);

        private int value;

        KASRRecognizerLogLevel(int logLevel) {
            this.value = logLevel;
        }
        public int intValue() { return value; }
    }


    private String bundlePath;
    private String bundleName;
    private PowerManager.WakeLock wakeLock;
    /**
     * A set, so adding the same listener twice has no effect. Notification order is unspecified.
     * Add and remove lock on this collection.
     */
    private final Collection<RecognizerListener> listeners = new HashSet<>();
    /**
     * Held only on the Java side and never synced with the native recordings flag.
     */
    private Boolean cachedCreateRecordings;

    /**
     * The bundle name is the last path element, e.g. "/files/en-bundle" gives "en-bundle". It
     * becomes part of every decoding graph path.
     */
    private KASRRecognizer(String pathToASRBundle) {
        this.bundlePath = pathToASRBundle;
        bundleName = new File(bundlePath).getName();
    }

    /**
     * Any later call returns false without changing anything. appContext and the package name are
     * set before the bundle path is checked, so they stay set even if a later step fails.
     */
    public static boolean init(String pathToASRBundle, Context context) {
        boolean result;
        if (instance != null) {
            Log.w(TAG, "KeenASR SDK has already been initialized, ignoring this call");
            return false;
        }
        if (pathToASRBundle == null || pathToASRBundle.length() == 0) {
            Log.e(TAG, "Cannot pass null or empty pathToASRBundle to initWithASRBundleAtPath");
            return false;
        }
        if (context == null) {
            Log.e(TAG, "Cannot pass null context to initWithASRBundleAtPath");
            return false;
        }
        appContext = context;
        String packageName = context.getPackageName();
        Log.i(TAG, "package name: " + packageName);
        jniSetPackageName(packageName);
        File fPathToASRBundle = new File(pathToASRBundle);
        if (!fPathToASRBundle.canRead()) {
            Log.e(TAG, String.format("asrBundle path %s is not readable", pathToASRBundle));
            return false;
        }
        String bundleName = fPathToASRBundle.getName();
        // Call native method to initialize SDK
        result = jniSetTempDirPath(appContext.getCacheDir().getAbsolutePath() + "/keenasr-tmp");
        if (!result) {
            Log.w(TAG, "Unable to set tmp directory for KeenASR SDK");
            return false;
        }
        Log.i(TAG, "Initializing KeenASR SDK version " + Version.getVersionString());
        result = jniInitialize(pathToASRBundle);
        if (!result) {
            Log.e(TAG, "Unable to initialize KeenASR SDK");
            return false;
        }
        // Do second initialization step in Java
        int tid = android.os.Process.myTid();
        int pri_orig = android.os.Process.getThreadPriority(tid);
        Log.i(TAG, "Priority is " + String.valueOf(pri_orig));

        // The instance is assigned only after native initialization succeeds, so any failure
        // before this point leaves init callable again.
        instance = new KASRRecognizer(pathToASRBundle);
        if (instance == null) {
            Log.e(TAG, "Unable to initialize KeenASR SDK");
            return false;
        }
        // Set default directory for recordings
        result = jniSetDirectory(0, appContext.getFilesDir().getAbsolutePath() + "/keenasr-recordings/");
        if (!result) {
            Log.w(TAG, "Unable to set recordings directory for KeenASR SDK. ASR will work but audio reccordings may not be stored");
        }
        // Set default directory for speaker profiles
        result = jniSetDirectory(1, appContext.getFilesDir().getAbsolutePath() + "/keenasr-speaker-profiles/");
        if (!result) {
            Log.w(TAG, "Unable to set speaker profiles directory for KeenASR SDK. ASR will work but speaker adaptation profiles won't persist across sessions");
        }

        // Registered last, once the instance and its directories are in place.
        jniRegisterCallback(instance);

        return true;
    }

    public static KASRRecognizer getInstance() {
        return instance;
    }

    //----------------------------------------------------------------------------------------------
    // Public methods
    //----------------------------------------------------------------------------------------------

    /***
     * Prepares recognizer for listening, using the decoding graph at the given path.
     * @param pathToDecodingGraph        Path to decoding graph
     * @return                           True if operation was successful, false otherwise
     */
    public boolean prepareForListening(String pathToDecodingGraph) {
        // The path is passed to native as is, without a Java-side check.
        return jniPrepareForListening(pathToDecodingGraph);
    }

    /***
     * Prepares recognizer for listening by using the decoding graph for the provided dgName.
     * This method internally calls the {@link #prepareForListening(String)} method after translating
     * dgName into the appropriate graphPath. See {@link #prepareForListening(String)} for more details.
     *
     * @param dgName   Name of decoding graph to use (knowing it has been already created)
     * @return                           True if operation was successful, false otherwise
     */
    public boolean prepareWithDecodingGraph(String dgName) {
        // Uses the same path rule as KASRDecodingGraph, so dgName must match the name used at
        // creation with this same bundle.
        String graphPath = KASRDecodingGraph.buildGraphPath(KASRDecodingGraph.getDataDir(appContext), dgName, this);
        return prepareForListening(graphPath);
    }

    public String getBundlePath() { return bundlePath; }

    public Boolean getCreateRecordings() { return jniGetCreateRecordings(); }

    public float getInputPeakLevel() { return jniGetInputPeakLevel(); }

    public String getLastRecordingFilename() { return jniGetLastRecordingFilename(); }

    /**
     * Any unknown native value is logged and reported as NeedsDecodingGraph.
     */
    public KASRRecognizerState getState() {
        int stateValue = jniGetRecognizerState();
        switch(stateValue) {
            case 0:
                return KASRRecognizerState.KASRRecognizerStateNeedsDecodingGraph;
            case 1:
                return KASRRecognizerState.KASRRecognizerStateReadyToListen;
            case 2:
                return KASRRecognizerState.KASRRecognizerStateListening;
            case 3:
                return KASRRecognizerState.KASRRecognizerStateFinalProcessing;
            default:
                Log.w(TAG, "Unknown recognizer state (" + stateValue + ")");
                return KASRRecognizerState.KASRRecognizerStateNeedsDecodingGraph;
        }
    }

    public String getRecordingsDirectory() {
        return jniGetDirectory(0);
    }

    /**
     * Null until setCachedCreateRecordings is called.
     */
    public Boolean getCachedCreateRecordings() {
        return cachedCreateRecordings;
    }

    /**
     * Asks the Android platform only; this says nothing about whether native echo cancellation is
     * on.
     */
    public boolean isEchoCancellationAvailable() {
        return AcousticEchoCanceler.isAvailable();
    }

    // Removes all adaptation profiles.
    public boolean removeAllAdaptationProfiles() {
        // Refused while audio is being processed. Each getState call is a separate native query.
        if (getState() == KASRRecognizerState.KASRRecognizerStateListening ||
                getState() == KASRRecognizerState.KASRRecognizerStateFinalProcessing) {
            Log.w(TAG, "Can't remove adaptation profiles while KASRRecognizer is in listening or final processing state");
            return false;
        }
        Log.i(TAG, "Attempting to remove all adaptation profiles");
        String speakerProfilesDirName = jniGetSpeakerProfilesDir();
        if (speakerProfilesDirName == null || speakerProfilesDirName.length() == 0) {
            Log.w(TAG, "Unabled to obtain speaker profiles dir");
            return false;
        }
        File speakerProfilesDir = new File(speakerProfilesDirName);
        // Only regular files are deleted; subdirectories stay. The loop stops at the first failed
        // delete, and files removed before it stay removed.
        for (File f : speakerProfilesDir.listFiles()) {
            if (f.isFile()) {
                Log.i(TAG, "Removing profile " + f.getName());
                boolean result = f.delete();
                if (!result) {
                    Log.w(TAG, "Unable to delete file " + f.getAbsolutePath());
                    return false;
                }
            }
        }
        return true;
    }

    // Resets speaker adaptation to defaults
    public void resetSpeakerAdaptation() {
        jniResetSpeakerAdaptation();
    }

    // Saves speaker adaptation for the current speaker
    public void saveSpeakerAdaptation() {
        jniSaveSpeakerAdaptation();
    }

    /***
     * Start listening for speech to text.
     * @return  boolean indicating if the operation was successful
     */
    public boolean startListening() {

        //-- hold wake lock while listening
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) appContext.getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "KeenASR-WakeLock");
            wakeLock.setReferenceCounted(false);
        }
        wakeLock.acquire();

        boolean started = jniStartListening();
        if (!started) {
            wakeLock.release();
        }
        return started;
    }

    /***
     * Stop listening and release the wake lock
     */
    public void stopListening() {
        // Native listening stops before the wake lock is released.
        jniStopListening();
        if (wakeLock != null) {
            wakeLock.release();
        }
    }

    /***
     * Stops listening and returns the final result.
     *
     * @return  Final recognition result
     */
    public RecognitionResult stopListeningAndGetResult() {
        // The wake lock is released before the native stop, the reverse of stopListening.
        if (wakeLock != null) {
            wakeLock.release();
        }
        return jniStopListeningAndReturnFinalResult();
    }

    /***
     * Returns version string
     * @return  String with version of the KeenASR SDK
     */
    public String getVersion() {
        return Version.getVersionString();
    }

    /**
     * Set cached value for flag that indicates whether recordings should be created
     * @param createRecordings    indicates whether recordings should be created
     */
    public void setCachedCreateRecordings(Boolean createRecordings)
    {
        cachedCreateRecordings = createRecordings;
    }

    // Removes adaptation profiles for given speaker
    public boolean removeAdaptationProfilesForSpeaker(String speakerName) {
        if (getState() == KASRRecognizerState.KASRRecognizerStateListening ||
                getState() == KASRRecognizerState.KASRRecognizerStateFinalProcessing) {
            Log.w(TAG, "Can't remove adaptation profiles for speaker ' " + speakerName +
                    "' while KASRRecognizer is in listening or final processing state");
            return false;
        }
        Log.i(TAG, "Attempting to remove adaptation profiles for speaker " + speakerName);
        String speakerProfilesDirName = jniGetSpeakerProfilesDir();
        if (speakerProfilesDirName == null || speakerProfilesDirName.length() == 0) {
            Log.w(TAG, "Unabled to obtain speaker profiles dir");
            return false;
        }
        File speakerProfilesDir = new File(speakerProfilesDirName);
        for (File f : speakerProfilesDir.listFiles()) {
            // The trailing '-' keeps prefixes apart: speaker "spk" matches "spk-a.dat" but not
            // "spk2-a.dat".
            String speakerNameMarker = speakerName + "-";
            if (f.isFile() && f.getName().startsWith(speakerNameMarker)) {
                Log.i(TAG, "Removing profile " + f.getName());
                boolean result = f.delete();
                if (!result) {
                    Log.w(TAG, "Unable to delete file " + f.getAbsolutePath());
                    return false;
                }
            }
        }
        return true;
    }

    // Stops notifying the given listener of recognition events
    public void removeListener(RecognizerListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    //----------------------------------------------------------------------------------------------
    // Protected methods
    //----------------------------------------------------------------------------------------------

    protected Context getContext() { return appContext; }

    //----------------------------------------------------------------------------------------------
    // Private methods
    //----------------------------------------------------------------------------------------------

    /**
     * notifyResult
     *
     * notifies all listeners of newly computed recognition result
     *
     * @param result   Latest recognition result
     */
    private void notifyResult(RecognitionResult result)
    {
        // Intermediate results go to listeners in set order.
        for (RecognizerListener listener: listeners) {
            listener.onResult(this, result);
        }
    }

    //----------------------------------------------------------------------------------------------
    // Instance methods
    //----------------------------------------------------------------------------------------------


    /**
     * getBundleName
     *
     * Returns name of current bundle
     *
     * @return String with bundle name
     */
    public String getBundleName() {
        return bundleName;
    }

    /**
     * getCurrentState
     *
     * Return current state of ASR engine
     *
     * @return  KASRRecognizerState indicating the recognizer state
     */
    public KASRRecognizerState getCurrentState() {
        return getState();
    }

    /**
     * addListener
     *
     * adds an object that will be notified of new recognition results
     */
    public void addListener(RecognizerListener listener) {
        // Null listeners are ignored, so notification loops never see null.
        if (listener == null) {
            Log.w(TAG, "Ignoring null listener");
            return;
        }
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    /**
     * notifyFinalResult
     *
     * notifies all listeners of the final recognition result and releases the wake lock
     *
     * @param result   Final recognition result
     */
    private void notifyFinalResult(RecognitionResult result)
    {
        // The wake lock is released only after every listener returns, so listener code runs with
        // it still held.
        for (RecognizerListener listener: listeners) {
            listener.onFinalResult(this, result);
        }
        wakeLock.release();
    }

    /**
     * Set flag that indicates whether recordings should be created
     * @param createRecordings    indicates whether recordings should be created
     */
    public void setCreateRecordings(Boolean createRecordings)
    {
        jniSetCreateRecordings(createRecordings);
    }

    // Adapts recognition to the speaker with the given name
    public void adaptToSpeaker(String speakerName) {
        // Null or empty names are dropped with a warning and never reach native.
        if (speakerName == null || speakerName.length() == 0) {
            Log.w(TAG, "Can't call adaptToSpeakerWithName with null or empty speaker name");
            return;
        }
        jniAdaptToSpeakerWithName(speakerName);
    }

    /***
     * Set KASRRecognizer log level.
     * @param level Log level (valid values listed in KASRRecognizerLogLevel)
     */
    public static void setLogLevel(KASRRecognizerLogLevel level) {
        Log.i(TAG, "Setting KeenASR log level to " + level);
        jniSetLogLevel(level.intValue());
    }

    //---------------------------------------------------------------------------------------------
    // VAD parameter setters
    //---------------------------------------------------------------------------------------------

    /**
     * Sets value for the given VAD parameter.
     * See KASRVadParameter for list of value parameters
     *
     * @param param switch to indicate which parameter to update
     * @param val value of the corresponding parameter
     */
    public void setVadParameter(KASRVadParameter param, float val) {
        Log.i(TAG, "Setting parameter " + param + " to value " + val);
        // Only the parameter's number and the raw value are sent; the value is not range-checked
        // here.
        jniSetVADParameter(param.intValue(), val);
    }

    /**
     * Enables/Disables echo cancellation.
     *
     * @param enable Indicates whether echo cancellation should be enabled or not (true->enable)
     * @return       result of the native call
     */
    public boolean performEchoCancellation(boolean enable)
    {
        return jniPerformEchoCancellation(enable);
    }

    //---------------------------------------------------------------------------------------------
    // Native Methods
    //---------------------------------------------------------------------------------------------

    // Private (internal) methods
    private static native void jniSetPackageName(String packageName);
    private static native void jniSetStdErrLogger();
    private static native boolean jniInitialize(String asrBundlePath);
    private static native void jniRegisterCallback(Object thiz);

    // Public methods
    private static native boolean jniPrepareForListening(String pathToDecodingGraph);
    private static native boolean jniGetCreateRecordings();
    private static native float jniGetInputPeakLevel();
    private static native String jniGetLastRecordingFilename();
    private static native int jniGetRecognizerState();
    private static native String jniGetDirectory(int directoryType);
    private static native boolean jniStartListening();
    private static native void jniStopListening();
    private static native RecognitionResult jniStopListeningAndReturnFinalResult();
    private static native void jniSetCreateRecordings(boolean createRecordings);
    private static native void jniAdaptToSpeakerWithName(String speakerName);
    private static native void jniSetVADParameter(int parameterNameInt, float val);
    private static native void jniSetLogLevel(int logLevel);
    private static native boolean jniSetTempDirPath(String tempDirPath);
    private static native boolean jniSetDirectory(int directoryType, String directoryPath);
    private static native boolean jniPerformEchoCancellation(boolean enable);
    private static native boolean jniIsEchoCancellationAvailable();
    private static native void jniResetSpeakerAdaptation();
    private static native void jniSaveSpeakerAdaptation();
    private static native String jniGetSpeakerProfilesDir();


}
