/*
 * Content provider used only to start the SDK with the process. The platform calls onCreate, which
 * stores the instance, builds the SDK-wide component, creates several singletons and prepares a
 * main-thread handler. Later, init builds a per-app component from the config, loads modules once
 * app settings resolve and tracks the first gameplay. Static fields let the other classes reach
 * the instance and both components. The data methods expose nothing.
 */
package com.norrara.sdk;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;

import com.norrara.sdk.concurrent.ListenableFuturePool;
import com.norrara.sdk.config.InitConfig;
import com.norrara.sdk.dagger.components.AppComponent;
import com.norrara.sdk.dagger.components.DaggerSDKComponent;
import com.norrara.sdk.dagger.components.SDKComponent;
import com.norrara.sdk.dagger.providers.BaseProvider;
import com.norrara.sdk.dagger.providers.FirebaseProvider;
import com.norrara.sdk.dagger.providers.app.AdEventsProvider;
import com.norrara.sdk.dagger.providers.app.InitConfigProvider;
import com.norrara.sdk.dagger.providers.app.SDKCallbackProvider;
import com.norrara.sdk.firebase.models.AppSettings;
import com.norrara.sdk.log.LogF;
import com.norrara.sdk.utils.AppTag;
import com.google.common.base.Optional;

public class SDK extends ContentProvider {

    public static final String VERSION = "2.7.5";
    private static final String TAG = AppTag.getAppTag();
    /**
     * Taken when the class loads, on the same elapsedRealtime clock as the lifecycle timestamps.
     */
    private static final long TIME_APP_STARTED_MS = SystemClock.elapsedRealtime();

    public static int testCounter = 0;
    private static SDK instance;

    /**
     * Set once in onCreate and shared by every caller of getComponent.
     */
    private static SDKComponent sdkComponent;
    /**
     * Replaced on each init with a new appId; null until the first init.
     */
    private static AppComponent appComponent;

    /*
    variable in most cases used for handling asynchronous code, where you later need to execute something UiThread ones
     */
    private Handler uiThreadHandler;

    public SDK() {
        LogF.i(TAG, "CONSTRUCTOR");
    }

    /**
     * returns the current instance of the SDK
     */
    public static SDK getInstance() {
        return instance;
    }

    public synchronized static SDKComponent getComponent() {
        return sdkComponent;
    }

    private void createComponent(SDK sdk) {
        SDK.sdkComponent = DaggerSDKComponent.builder()
                .baseProvider(
                        new BaseProvider(sdk)
                )
                .firebaseProvider(
                        new FirebaseProvider(getContext())
                )
                .build();
    }

    /**
     * Reinitializes appComponent
     */
    private void createAppComponent(InitConfig initConfig) {
        // The copy goes to the config provider, while the callbacks are wrapped in their own
        // providers. This lets init swap the callbacks later without rebuilding the component.
        InitConfig initConfigCopy = new InitConfig(initConfig);

        SDK.appComponent = getComponent().getAppComponentBuilder()
                .sdkCallback(new SDKCallbackProvider(initConfig.getSdkCallback()))
                .adEvents(new AdEventsProvider(initConfig.getAdEvents()))
                .initConfig(new InitConfigProvider(initConfigCopy)).build();
    }

    public static Optional<AppComponent> getAppComponent() {
        return Optional.fromNullable(appComponent);
    }

    /**
     * Waits for the app settings future. The module loader only runs once the settings are known,
     * because its switches come from them.
     */
    private void loadModules() {
        ListenableFuturePool.addCallbackOptional(
                appComponent.getAppSettings(),
                new ListenableFuturePool.SimpleCallback<AppSettings>() {
                    @Override
                    public void onSuccess(AppSettings result) {
                        new AppModuleLoader(result).loadModules();
                    }
                },
                AppSettings.class,
                TAG
        );
    }

    public void init(final InitConfig initConfig) {
        // Re-init with the same appId keeps all modules and only replaces the two callbacks. A
        // different appId falls through and builds a fresh component.
        if(getAppComponent().isPresent() && getAppComponent().get().getInitConfig().getAppId().equals(initConfig.getAppId())) {
            LogF.i(TAG, "SDK is already initialized with this appId.");

            // Update the callbacks of the existing component
            getAppComponent().get().getAdEventsProvider().setAdEvents(initConfig.getAdEvents());
            getAppComponent().get().getSDKCallbackProvider().setSDKCallback(initConfig.getSdkCallback());

            return;
        }

        createAppComponent(initConfig);
        if (initConfig.getIsTestMode()) {
            // Relies on onCreate having already created uiThreadHandler, which is the case once
            // the platform has created this provider.
            uiThreadHandler.sendEmptyMessage(UiThreadHandler.TOAST_TEST_MODE_ACTIVE);
        }
        loadModules();
        // Runs after loadModules has started, using the component just built.
        trackInitialGameplay();
    }

    private void trackInitialGameplay() {
        getAppComponent().get().getGameplayTracker().execute();
    }

    @Override
    public boolean onCreate() {
        SDK.instance = this;
        LogF.i(TAG, "onCreate");

        // generate component
        createComponent(this);

        // initialize the singletons
        SDKComponent sdkComponent = getComponent();
        // Each getter is called only so the component creates the instance. LifeCycleManager
        // starts watching activities from here on, before any init.
        sdkComponent.getAnalyticsSettings();
        sdkComponent.getGeoApi();
        sdkComponent.getLifeCycleManager();

        sdkComponent.getLogF();

        // init the uiThreadHandler
        this.uiThreadHandler = new UiThreadHandler(getContext());

        // Returning true tells the platform that the provider started.
        return true;
    }

    public Handler getUiThreadHandler() {
        return uiThreadHandler;
    }

    public long getMillisWhenAppStarted() { return TIME_APP_STARTED_MS; }

    /**
     * The provider holds no data: query and getType return null, and insert, delete and update
     * change nothing.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

}
