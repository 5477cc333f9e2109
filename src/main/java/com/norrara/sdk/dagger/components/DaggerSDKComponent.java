/*
 * Builds and holds the SDK's dependency graph: a Builder collects provider modules, the
 * constructor turns them into a chain of javax.inject Provider objects, and each getter returns
 * what its Provider yields. Most bindings are wrapped in DoubleCheck.provider, so the first get()
 * creates the value and later calls return that same instance for the life of the component. Each
 * factory is handed the Provider fields it depends on, which makes the order of assignments in
 * initialize a hard requirement. A nested AppComponentImpl, reached through
 * getAppComponentBuilder, reads the outer Provider fields directly and adds app-level bindings
 * such as InitConfig, AdManager and AnalyticsManager on top of them. Many bindings come in pairs,
 * a plain value and a ListenableFuture built from it, and for every such pair the getter exposes
 * the future side.
 */
package com.norrara.sdk.dagger.components;

import android.content.Context;

import com.norrara.sdk.LifeCycleManager;
import com.norrara.sdk.OrientationEventManager;
import com.norrara.sdk.SDK;
import com.norrara.sdk.SDKCallback;
import com.norrara.sdk.ads.AdEvents;
import com.norrara.sdk.ads.AdManager;
import com.norrara.sdk.affiliate.AttributionManager;
import com.norrara.sdk.analytics.AnalyticsManager;
import com.norrara.sdk.analytics.GameplayTracker;
import com.norrara.sdk.config.InitConfig;
import com.norrara.sdk.config.TempCache;
import com.norrara.sdk.dagger.providers.AnalyticsSettingsProvider;
import com.norrara.sdk.dagger.providers.AnalyticsSettingsProvider_ProvidesAnalyticsSettingsAsyncFactory;
import com.norrara.sdk.dagger.providers.AnalyticsSettingsProvider_ProvidesAnalyticsSettingsFactory;
import com.norrara.sdk.dagger.providers.ApiClientProvider;
import com.norrara.sdk.dagger.providers.ApiClientProvider_ProvidesApiClientFactory;
import com.norrara.sdk.dagger.providers.BaseProvider;
import com.norrara.sdk.dagger.providers.BaseProvider_ContextFactory;
import com.norrara.sdk.dagger.providers.BaseProvider_ProvidesCacheUtilFactory;
import com.norrara.sdk.dagger.providers.BaseProvider_ProvidesSDKFactory;
import com.norrara.sdk.dagger.providers.BaseProvider_ProvidesTempCacheFactory;
import com.norrara.sdk.dagger.providers.DeviceInfoProvider;
import com.norrara.sdk.dagger.providers.DeviceInfoProvider_ProvidesDeviceInfoFactory;
import com.norrara.sdk.dagger.providers.FirebaseAuthProvider;
import com.norrara.sdk.dagger.providers.FirebaseAuthProvider_ProvidesFirebaseAuthFactory;
import com.norrara.sdk.dagger.providers.FirebaseProvider;
import com.norrara.sdk.dagger.providers.FirebaseProvider_ProvidesFirebaseFactory;
import com.norrara.sdk.dagger.providers.GeoApiProvider;
import com.norrara.sdk.dagger.providers.GeoApiProvider_ProvidesGeoApiAsyncFactory;
import com.norrara.sdk.dagger.providers.GeoApiProvider_ProvidesGeoApiFactory;
import com.norrara.sdk.dagger.providers.LSGProvider;
import com.norrara.sdk.dagger.providers.LSGProvider_ProvidesLSGAsyncFactory;
import com.norrara.sdk.dagger.providers.LSGProvider_ProvidesLSGFactory;
import com.norrara.sdk.dagger.providers.LSGRulesProvider;
import com.norrara.sdk.dagger.providers.LSGRulesProvider_ProvidesLSGRulesAsyncFactory;
import com.norrara.sdk.dagger.providers.LSGRulesProvider_ProvidesLSGRulesFactory;
import com.norrara.sdk.dagger.providers.LSGSettingsProvider;
import com.norrara.sdk.dagger.providers.LSGSettingsProvider_ProvidesLSGSettingsAsyncFactory;
import com.norrara.sdk.dagger.providers.LSGSettingsProvider_ProvidesLSGSettingsFactory;
import com.norrara.sdk.dagger.providers.LifeCycleManagerProvider;
import com.norrara.sdk.dagger.providers.LifeCycleManagerProvider_ProvidesLifeCycleManagerFactory;
import com.norrara.sdk.dagger.providers.LoggerProvider;
import com.norrara.sdk.dagger.providers.LoggerProvider_ProvidesLogFFactory;
import com.norrara.sdk.dagger.providers.app.AdEventsProvider;
import com.norrara.sdk.dagger.providers.app.AdEventsProvider_ProvidesAdEventsFactory;
import com.norrara.sdk.dagger.providers.app.AdEventsProvider_ProvidesAdEventsProviderFactory;
import com.norrara.sdk.dagger.providers.app.AdManagerProvider;
import com.norrara.sdk.dagger.providers.app.AdManagerProvider_ProvidesAdManagerAsyncFactory;
import com.norrara.sdk.dagger.providers.app.AdManagerProvider_ProvidesAdManagerFactory;
import com.norrara.sdk.dagger.providers.app.AnalyticsManagerProvider;
import com.norrara.sdk.dagger.providers.app.AnalyticsManagerProvider_ProvidesAnalyticsManagerAsyncFactory;
import com.norrara.sdk.dagger.providers.app.AnalyticsManagerProvider_ProvidesAnalyticsManagerFactory;
import com.norrara.sdk.dagger.providers.app.AppSettingsProvider;
import com.norrara.sdk.dagger.providers.app.AppSettingsProvider_ProvidesAppSettingsAsyncFactory;
import com.norrara.sdk.dagger.providers.app.AppSettingsProvider_ProvidesAppSettingsFactory;
import com.norrara.sdk.dagger.providers.app.AttributionProvider;
import com.norrara.sdk.dagger.providers.app.AttributionProvider_ProvidesAttributionManagerAsyncFactory;
import com.norrara.sdk.dagger.providers.app.AttributionProvider_ProvidesAttributionManagerFactory;
import com.norrara.sdk.dagger.providers.app.FirebaseAnalyticsProvider;
import com.norrara.sdk.dagger.providers.app.FirebaseAnalyticsProvider_ProvidesFirebaseAnalyticsAsyncFactory;
import com.norrara.sdk.dagger.providers.app.FirebaseAnalyticsProvider_ProvidesFirebaseAnalyticsFactory;
import com.norrara.sdk.dagger.providers.app.GamePlayTrackerProvider;
import com.norrara.sdk.dagger.providers.app.GamePlayTrackerProvider_ProvidesGamePlayTrackerFactory;
import com.norrara.sdk.dagger.providers.app.InitConfigProvider;
import com.norrara.sdk.dagger.providers.app.InitConfigProvider_ProvidesInitConfigFactory;
import com.norrara.sdk.dagger.providers.app.OrientationEventManagerProvider;
import com.norrara.sdk.dagger.providers.app.OrientationEventManagerProvider_ProvidesOrientationEventManagerAsyncFactory;
import com.norrara.sdk.dagger.providers.app.OrientationEventManagerProvider_ProvidesOrientationEventManagerFactory;
import com.norrara.sdk.dagger.providers.app.SDKCallbackProvider;
import com.norrara.sdk.dagger.providers.app.SDKCallbackProvider_ProvidesSDKCallbackFactory;
import com.norrara.sdk.dagger.providers.app.SDKCallbackProvider_ProvidesSDKCallbackProviderFactory;
import com.norrara.sdk.firebase.FAFirebaseAnalytics;
import com.norrara.sdk.firebase.FAFirebaseAuth;
import com.norrara.sdk.firebase.Firebase;
import com.norrara.sdk.firebase.models.AnalyticsSettings;
import com.norrara.sdk.firebase.models.AppSettings;
import com.norrara.sdk.firebase.models.LSG;
import com.norrara.sdk.firebase.models.LSGRules;
import com.norrara.sdk.firebase.models.LSGSettings;
import com.norrara.sdk.geo.GeoApi;
import com.norrara.sdk.log.LogF;
import com.norrara.sdk.utils.ApiClient;
import com.norrara.sdk.utils.CacheUtil;
import com.norrara.sdk.utils.DeviceInfo;
import com.google.common.base.Optional;
import com.google.common.util.concurrent.ListenableFuture;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Implements SDKComponent; instances come only from Builder.build because the constructor is
 * private, and every Provider field is assigned during construction, before any getter can run.
 */
public final class DaggerSDKComponent implements SDKComponent {
    /**
     * Context is built from the base module together with the SDK provider, which is why the SDK
     * binding is set up before it in initialize.
     */
    private Provider<Context> contextProvider;
    private Provider<CacheUtil> providesCacheUtilProvider;
    private Provider<Firebase> providesFirebaseProvider;
    /**
     * Typed as a Guava Optional, so consumers of these settings have to handle the absent case
     * rather than a null.
     */
    private Provider<Optional<AnalyticsSettings>> providesAnalyticsSettingsProvider;

    /**
     * Future of the analytics settings, built from TempCache and the plain provider above; this is
     * what getAnalyticsSettings returns and what the app-level AnalyticsManager receives.
     */
    private Provider<ListenableFuture<Optional<AnalyticsSettings>>> providesAnalyticsSettingsAsyncProvider;
    private Provider<SDK> providesSDKProvider;
    private Provider<TempCache> providesTempCacheProvider;
    private Provider<ApiClient> providesApiClientProvider;
    /**
     * Kept as a module instance rather than a Provider because the AppSettings bindings also need
     * InitConfig, which exists only inside AppComponentImpl; the nested class reads this field
     * when it wires those bindings.
     */
    private final AppSettingsProvider appSettingsProvider;
    private Provider<DeviceInfo> providesDeviceInfoProvider;
    private Provider<FAFirebaseAuth> providesFirebaseAuthProvider;
    private Provider<LSGSettings> providesLSGSettingsProvider;

    private Provider<ListenableFuture<LSGSettings>> providesLSGSettingsAsyncProvider;
    private Provider<GeoApi> providesGeoApiProvider;

    private Provider<ListenableFuture<GeoApi>> providesGeoApiAsyncProvider;
    private Provider<LifeCycleManager> providesLifeCycleManagerProvider;
    private Provider<LogF> providesLogFProvider;
    private Provider<LSG> providesLSGProvider;

    private Provider<ListenableFuture<LSG>> providesLSGAsyncProvider;
    private Provider<LSGRules> providesLSGRulesProvider;

    private Provider<ListenableFuture<LSGRules>> providesLSGRulesAsyncProvider;
    /**
     * Held for the same reason as appSettingsProvider: the orientation bindings depend on the
     * app-level AdManager future, so they are wired inside AppComponentImpl from this module.
     */
    private final OrientationEventManagerProvider orientationEventManagerProvider;
    /**
     * Plain Factory without DoubleCheck, so each get() makes a new AppComponentBuilder instead of
     * returning a cached one.
     */
    private Provider<AppComponent.Builder> appComponentBuilderProvider;

    /**
     * initialize runs before the two final module fields are assigned; this order works because
     * those fields are read only by AppComponentImpl, which cannot be created until this
     * constructor has returned and a caller asks for getAppComponentBuilder.
     */
    private DaggerSDKComponent(Builder builder) {
        initialize(builder);
        this.appSettingsProvider = builder.appSettingsProvider;
        this.orientationEventManagerProvider = builder.orientationEventManagerProvider;
    }

    /**
     * The returned Builder must receive baseProvider and firebaseProvider before build(); every
     * other module is optional.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Assignments are ordered by dependency: each factory receives the values the Provider fields
     * hold when create runs, so moving a line above the assignment of a field it passes on would
     * hand that factory null. DoubleCheck.provider makes each wrapped binding lazy and created at
     * most once per component.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {

        // SDK comes first because the Context binding is built from it.
        this.providesSDKProvider =
                DoubleCheck.provider(BaseProvider_ProvidesSDKFactory.create(builder.baseProvider));

        this.contextProvider =
                DoubleCheck.provider(
                        BaseProvider_ContextFactory.create(builder.baseProvider, providesSDKProvider));

        // CacheUtil needs Context, and TempCache below needs CacheUtil, giving the chain SDK,
        // Context, CacheUtil, TempCache that later async bindings rely on.
        this.providesCacheUtilProvider =
                DoubleCheck.provider(
                        BaseProvider_ProvidesCacheUtilFactory.create(builder.baseProvider, contextProvider));

        this.providesTempCacheProvider =
                DoubleCheck.provider(
                        BaseProvider_ProvidesTempCacheFactory.create(
                                builder.baseProvider, providesCacheUtilProvider));

        // Firebase depends only on its module, and must be assigned before the analytics settings,
        // LSG settings, LSG and LSG rules bindings that take it.
        this.providesFirebaseProvider =
                DoubleCheck.provider(FirebaseProvider_ProvidesFirebaseFactory.create(builder.firebaseProvider));

        this.providesAnalyticsSettingsProvider =
                DoubleCheck.provider(
                        AnalyticsSettingsProvider_ProvidesAnalyticsSettingsFactory.create(
                                builder.analyticsSettingsProvider, providesFirebaseProvider));

        // Takes the same module as the plain binding plus TempCache and the plain provider, so
        // both of those must already be assigned at this point.
        this.providesAnalyticsSettingsAsyncProvider =
                DoubleCheck.provider(
                        AnalyticsSettingsProvider_ProvidesAnalyticsSettingsAsyncFactory.create(
                                builder.analyticsSettingsProvider,
                                providesTempCacheProvider,
                                providesAnalyticsSettingsProvider));

        // ApiClient needs only Context; GeoApi and the app-level attribution and analytics
        // managers all take this one shared instance.
        this.providesApiClientProvider =
                DoubleCheck.provider(
                        ApiClientProvider_ProvidesApiClientFactory.create(
                                builder.apiClientProvider, contextProvider));

        // Anonymous Factory instead of DoubleCheck, so getAppComponentBuilder returns a fresh
        // builder on every call. For example, two calls followed by two build() calls give two
        // AppComponentImpl objects, each with its own InitConfig, AdManager and other app-level
        // singletons, while both share this component's ApiClient, Context and TempCache.
        this.appComponentBuilderProvider =
                new Factory<AppComponent.Builder>() {
                    @Override
                    public AppComponent.Builder get() {
                        // The inner class is tied to this component instance, which is how the
                        // app-level bindings reach the outer Provider and module fields.
                        return new AppComponentBuilder();
                    }
                };

        // DeviceInfo is built from Context and is later consumed by the LSG binding and the
        // app-level AdManager.
        this.providesDeviceInfoProvider =
                DoubleCheck.provider(
                        DeviceInfoProvider_ProvidesDeviceInfoFactory.create(
                                builder.deviceInfoProvider, contextProvider));

        this.providesFirebaseAuthProvider =
                DoubleCheck.provider(
                        FirebaseAuthProvider_ProvidesFirebaseAuthFactory.create(
                                builder.firebaseAuthProvider));

        // LSG settings are read through Firebase; the future built from them below is what GeoApi
        // and AdManager consume, not this plain provider.
        this.providesLSGSettingsProvider =
                DoubleCheck.provider(
                        LSGSettingsProvider_ProvidesLSGSettingsFactory.create(
                                builder.lSGSettingsProvider, providesFirebaseProvider));

        this.providesLSGSettingsAsyncProvider =
                DoubleCheck.provider(
                        LSGSettingsProvider_ProvidesLSGSettingsAsyncFactory.create(
                                builder.lSGSettingsProvider,
                                providesTempCacheProvider,
                                providesLSGSettingsProvider));

        // Takes the LSG settings future rather than the plain settings, plus the ApiClient, so
        // both of those must be assigned above.
        this.providesGeoApiProvider =
                DoubleCheck.provider(
                        GeoApiProvider_ProvidesGeoApiFactory.create(
                                builder.geoApiProvider,
                                providesLSGSettingsAsyncProvider,
                                providesApiClientProvider));

        // The plain GeoApi binding is reached only through this future; getGeoApi and the LSG
        // binding both use the future.
        this.providesGeoApiAsyncProvider =
                DoubleCheck.provider(
                        GeoApiProvider_ProvidesGeoApiAsyncFactory.create(
                                builder.geoApiProvider,
                                providesTempCacheProvider,
                                providesGeoApiProvider,
                                providesApiClientProvider));

        // LifeCycleManager needs only Context and is not used by any other binding in this
        // component.
        this.providesLifeCycleManagerProvider =
                DoubleCheck.provider(
                        LifeCycleManagerProvider_ProvidesLifeCycleManagerFactory.create(
                                builder.lifeCycleManagerProvider, contextProvider));

        // LogF needs nothing but its module.
        this.providesLogFProvider =
                DoubleCheck.provider(LoggerProvider_ProvidesLogFFactory.create(builder.loggerProvider));

        // Combines Firebase, the GeoApi future and DeviceInfo, so it sits at the end of the
        // deepest chain: LSG settings, their future, GeoApi, the GeoApi future, then LSG.
        this.providesLSGProvider =
                DoubleCheck.provider(
                        LSGProvider_ProvidesLSGFactory.create(
                                builder.lSGProvider,
                                providesFirebaseProvider,
                                providesGeoApiAsyncProvider,
                                providesDeviceInfoProvider));

        // Unlike the analytics settings and LSG settings pairs, this future is built from the
        // plain provider alone and takes no TempCache.
        this.providesLSGAsyncProvider =
                DoubleCheck.provider(
                        LSGProvider_ProvidesLSGAsyncFactory.create(builder.lSGProvider, providesLSGProvider));

        // LSG rules are read through Firebase; like LSG, their future below is built from the
        // plain provider without TempCache.
        this.providesLSGRulesProvider =
                DoubleCheck.provider(
                        LSGRulesProvider_ProvidesLSGRulesFactory.create(
                                builder.lSGRulesProvider, providesFirebaseProvider));

        this.providesLSGRulesAsyncProvider =
                DoubleCheck.provider(
                        LSGRulesProvider_ProvidesLSGRulesAsyncFactory.create(
                                builder.lSGRulesProvider, providesLSGRulesProvider));
    }

    /**
     * The first call creates the future and later calls return that same future, so every caller
     * observes one shared result.
     */
    @Override
    public ListenableFuture<Optional<AnalyticsSettings>> getAnalyticsSettings() {
        return providesAnalyticsSettingsAsyncProvider.get();
    }

    @Override
    public ApiClient getApiClient() {
        return providesApiClientProvider.get();
    }

    /**
     * Not cached, because of the Factory assigned in initialize; each call gives an empty builder
     * that needs adEvents, initConfig and sdkCallback before build().
     */
    @Override
    public AppComponent.Builder getAppComponentBuilder() {
        return appComponentBuilderProvider.get();
    }

    /**
     * Returns the Context derived from the SDK binding, so the first call here also requires the
     * SDK binding to be created.
     */
    @Override
    public Context getContext() {
        return contextProvider.get();
    }

    @Override
    public SDK getSDK() {
        return providesSDKProvider.get();
    }

    @Override
    public TempCache getTempCache() {
        return providesTempCacheProvider.get();
    }

    @Override
    public CacheUtil getCacheUtil() {
        return providesCacheUtilProvider.get();
    }

    @Override
    public DeviceInfo getDeviceInfo() {
        return providesDeviceInfoProvider.get();
    }

    @Override
    public FAFirebaseAuth getFirebaseAuth() {
        return providesFirebaseAuthProvider.get();
    }

    @Override
    public Firebase getFirebase() {
        return providesFirebaseProvider.get();
    }

    /**
     * Exposes only the future; the plain GeoApi binding has no getter of its own.
     */
    @Override
    public ListenableFuture<GeoApi> getGeoApi() {
        return providesGeoApiAsyncProvider.get();
    }

    @Override
    public LifeCycleManager getLifeCycleManager() {
        return providesLifeCycleManagerProvider.get();
    }

    @Override
    public LogF getLogF() {
        return providesLogFProvider.get();
    }

    @Override
    public ListenableFuture<LSG> getLSG() {
        // Same single future on every call; its creation depends on the GeoApi future and
        // DeviceInfo being obtainable.
        return providesLSGAsyncProvider.get();
    }

    @Override
    public ListenableFuture<LSGRules> getLSGRules() {
        return providesLSGRulesAsyncProvider.get();
    }

    @Override
    public ListenableFuture<LSGSettings> getLSGSettings() {
        return providesLSGSettingsAsyncProvider.get();
    }

    /**
     * Collects module instances; build() enforces which ones are required and fills the rest with
     * defaults.
     */
    public static final class Builder {
        private AnalyticsSettingsProvider analyticsSettingsProvider;
        private ApiClientProvider apiClientProvider;
        private BaseProvider baseProvider;
        private FirebaseProvider firebaseProvider;
        private DeviceInfoProvider deviceInfoProvider;
        private FirebaseAuthProvider firebaseAuthProvider;
        private LSGSettingsProvider lSGSettingsProvider;
        private GeoApiProvider geoApiProvider;
        private LifeCycleManagerProvider lifeCycleManagerProvider;
        private LoggerProvider loggerProvider;
        private LSGProvider lSGProvider;
        private LSGRulesProvider lSGRulesProvider;
        private AppSettingsProvider appSettingsProvider;
        private OrientationEventManagerProvider orientationEventManagerProvider;

        /**
         * Private so that builders are obtained only through DaggerSDKComponent.builder().
         */
        private Builder() {
        }

        /**
         * baseProvider and firebaseProvider have no default and cause IllegalStateException when
         * unset; every other module falls back to a new instance made with its no-argument
         * constructor. The defaults are written back into this builder, so calling build() twice
         * reuses the same module objects but produces two components with separate singletons.
         */
        public SDKComponent build() {
            // Checked before any default is filled in, so a missing required module fails before
            // anything is created.
            if (baseProvider == null) {
                throw new IllegalStateException(
                        BaseProvider.class.getCanonicalName() + " must be set");
            }
            if (firebaseProvider == null) {
                throw new IllegalStateException(
                        FirebaseProvider.class.getCanonicalName() + " must be set");
            }
            if (analyticsSettingsProvider == null) {
                this.analyticsSettingsProvider = new AnalyticsSettingsProvider();
            }
            if (apiClientProvider == null) {
                this.apiClientProvider = new ApiClientProvider();
            }
            if (deviceInfoProvider == null) {
                this.deviceInfoProvider = new DeviceInfoProvider();
            }
            if (firebaseAuthProvider == null) {
                this.firebaseAuthProvider = new FirebaseAuthProvider();
            }
            if (lSGSettingsProvider == null) {
                this.lSGSettingsProvider = new LSGSettingsProvider();
            }
            if (geoApiProvider == null) {
                this.geoApiProvider = new GeoApiProvider();
            }
            if (lifeCycleManagerProvider == null) {
                this.lifeCycleManagerProvider = new LifeCycleManagerProvider();
            }
            if (loggerProvider == null) {
                this.loggerProvider = new LoggerProvider();
            }
            if (lSGProvider == null) {
                this.lSGProvider = new LSGProvider();
            }
            if (lSGRulesProvider == null) {
                this.lSGRulesProvider = new LSGRulesProvider();
            }
            if (appSettingsProvider == null) {
                this.appSettingsProvider = new AppSettingsProvider();
            }
            if (orientationEventManagerProvider == null) {
                this.orientationEventManagerProvider = new OrientationEventManagerProvider();
            }
            // The component reads the builder's module fields during construction, keeping the two
            // final ones and passing the rest into factories.
            return new DaggerSDKComponent(this);
        }

        /**
         * Each setter rejects null through Preconditions.checkNotNull, which throws
         * NullPointerException, so passing null fails at once rather than falling back to the
         * default in build().
         */
        public Builder analyticsSettingsProvider(
                AnalyticsSettingsProvider analyticsSettingsProvider) {
            this.analyticsSettingsProvider = Preconditions.checkNotNull(analyticsSettingsProvider);
            return this;
        }

        public Builder apiClientProvider(ApiClientProvider apiClientProvider) {
            this.apiClientProvider = Preconditions.checkNotNull(apiClientProvider);
            return this;
        }

        /**
         * Checks the argument for null and then discards it; nothing in this component reads an
         * AppModule, so calling it leaves the graph unchanged.
         */
        @Deprecated
        public Builder appModule(AppModule appModule) {
            Preconditions.checkNotNull(appModule);
            return this;
        }

        public Builder appSettingsProvider(AppSettingsProvider appSettingsProvider) {
            this.appSettingsProvider = Preconditions.checkNotNull(appSettingsProvider);
            return this;
        }

        /**
         * Required: build() throws IllegalStateException when this setter was never called.
         */
        public Builder baseProvider(BaseProvider baseProvider) {
            this.baseProvider = Preconditions.checkNotNull(baseProvider);
            return this;
        }

        public Builder deviceInfoProvider(DeviceInfoProvider deviceInfoProvider) {
            this.deviceInfoProvider = Preconditions.checkNotNull(deviceInfoProvider);
            return this;
        }

        public Builder firebaseAuthProvider(FirebaseAuthProvider firebaseAuthProvider) {
            this.firebaseAuthProvider = Preconditions.checkNotNull(firebaseAuthProvider);
            return this;
        }

        /**
         * Required as well; the Firebase binding built from this module feeds the analytics
         * settings, LSG settings, LSG and LSG rules bindings.
         */
        public Builder firebaseProvider(FirebaseProvider firebaseProvider) {
            this.firebaseProvider = Preconditions.checkNotNull(firebaseProvider);
            return this;
        }

        public Builder geoApiProvider(GeoApiProvider geoApiProvider) {
            this.geoApiProvider = Preconditions.checkNotNull(geoApiProvider);
            return this;
        }

        public Builder lifeCycleManagerProvider(LifeCycleManagerProvider lifeCycleManagerProvider) {
            this.lifeCycleManagerProvider = Preconditions.checkNotNull(lifeCycleManagerProvider);
            return this;
        }

        public Builder loggerProvider(LoggerProvider loggerProvider) {
            this.loggerProvider = Preconditions.checkNotNull(loggerProvider);
            return this;
        }

        public Builder lSGProvider(LSGProvider lSGProvider) {
            this.lSGProvider = Preconditions.checkNotNull(lSGProvider);
            return this;
        }

        public Builder lSGRulesProvider(LSGRulesProvider lSGRulesProvider) {
            this.lSGRulesProvider = Preconditions.checkNotNull(lSGRulesProvider);
            return this;
        }

        public Builder lSGSettingsProvider(LSGSettingsProvider lSGSettingsProvider) {
            this.lSGSettingsProvider = Preconditions.checkNotNull(lSGSettingsProvider);
            return this;
        }

        /**
         * This module is not used by the SDK-level graph; it is kept on the component and used
         * only once an AppComponent is built.
         */
        public Builder orientationEventManagerProvider(
                OrientationEventManagerProvider orientationEventManagerProvider) {
            this.orientationEventManagerProvider =
                    Preconditions.checkNotNull(orientationEventManagerProvider);
            return this;
        }

    }

    /**
     * Non-static inner class, so each instance is bound to the outer component whose Provider
     * fields the resulting AppComponentImpl will use.
     */
    private final class AppComponentBuilder implements AppComponent.Builder {
        private AdEventsProvider adEventsProvider;
        private InitConfigProvider initConfigProvider;
        private AttributionProvider attributionProvider;
        private GamePlayTrackerProvider gamePlayTrackerProvider;
        private AnalyticsManagerProvider analyticsManagerProvider;
        private AdManagerProvider adManagerProvider;
        private FirebaseAnalyticsProvider firebaseAnalyticsProvider;
        private SDKCallbackProvider sDKCallbackProvider;

        /**
         * adEvents, initConfig and sdkCallback are required and throw IllegalStateException when
         * unset. The sdkCallback check runs after the defaults are filled in, so when it alone is
         * missing the defaults have already been stored on this builder by the time the exception
         * is thrown.
         */
        @Override
        public AppComponent build() {
            if (adEventsProvider == null) {
                throw new IllegalStateException(
                        AdEventsProvider.class.getCanonicalName() + " must be set");
            }
            if (initConfigProvider == null) {
                throw new IllegalStateException(
                        InitConfigProvider.class.getCanonicalName() + " must be set");
            }
            if (attributionProvider == null) {
                this.attributionProvider = new AttributionProvider();
            }
            if (gamePlayTrackerProvider == null) {
                this.gamePlayTrackerProvider = new GamePlayTrackerProvider();
            }
            if (analyticsManagerProvider == null) {
                this.analyticsManagerProvider = new AnalyticsManagerProvider();
            }
            if (adManagerProvider == null) {
                this.adManagerProvider = new AdManagerProvider();
            }
            if (firebaseAnalyticsProvider == null) {
                this.firebaseAnalyticsProvider = new FirebaseAnalyticsProvider();
            }
            if (sDKCallbackProvider == null) {
                throw new IllegalStateException(
                        SDKCallbackProvider.class.getCanonicalName() + " must be set");
            }
            return new AppComponentImpl(this);
        }

        /**
         * Only three modules have setters, so the attribution, gameplay tracker, analytics
         * manager, ad manager and Firebase analytics modules always come from the defaults in
         * build().
         */
        @Override
        public AppComponentBuilder adEvents(AdEventsProvider adEventsProvider) {
            this.adEventsProvider = Preconditions.checkNotNull(adEventsProvider);
            return this;
        }

        @Override
        public AppComponentBuilder initConfig(InitConfigProvider initConfigProvider) {
            this.initConfigProvider = Preconditions.checkNotNull(initConfigProvider);
            return this;
        }

        @Override
        public AppComponentBuilder sdkCallback(SDKCallbackProvider sDKCallbackProvider) {
            this.sDKCallbackProvider = Preconditions.checkNotNull(sDKCallbackProvider);
            return this;
        }
    }

    /**
     * Holds the app-level bindings; its factories mix its own Provider fields with the outer
     * component's, which are read straight from the enclosing instance.
     */
    private final class AppComponentImpl implements AppComponent {
        private Provider<Optional<AdManager>> providesAdManagerProvider;

        private Provider<ListenableFuture<Optional<AdManager>>> providesAdManagerAsyncProvider;

        /**
         * Not DoubleCheck-wrapped, so this provider yields no single cached AdEvents value.
         */
        private Provider<AdEvents> providesAdEventsProvider;

        /**
         * Binding for the module object itself, distinct from the AdEvents value produced from it
         * in the field above.
         */
        private Provider<AdEventsProvider> providesAdEventsProvider2;
        private Provider<ListenableFuture<Optional<AnalyticsManager>>>
                providesAnalyticsManagerAsyncProvider;
        private Provider<Optional<AnalyticsManager>> providesAnalyticsManagerProvider;
        private Provider<GameplayTracker> providesGamePlayTrackerProvider;
        private Provider<InitConfig> providesInitConfigProvider;
        private Provider<Optional<AppSettings>> providesAppSettingsProvider;

        private Provider<ListenableFuture<Optional<AppSettings>>>
                providesAppSettingsAsyncProvider;
        private Provider<Optional<AttributionManager>>
                providesAttributionManagerProvider;
        private Provider<ListenableFuture<Optional<AttributionManager>>>
                providesAttributionManagerAsyncProvider;
        private Provider<FAFirebaseAnalytics> providesFirebaseAnalyticsProvider;
        private Provider<ListenableFuture<FAFirebaseAnalytics>>
                providesFirebaseAnalyticsAsyncProvider;
        private Provider<Optional<OrientationEventManager>>
                providesOrientationEventManagerProvider;
        private Provider<ListenableFuture<Optional<OrientationEventManager>>>
                providesOrientationEventManagerAsyncProvider;
        /**
         * Callback value from the sdkCallback module; the field below exposes that module object
         * itself.
         */
        private Provider<SDKCallback> providesSDKCallbackProvider;

        private Provider<SDKCallbackProvider> providesSDKCallbackProvider2;

        /**
         * All bindings are wired here, so a built AppComponent is fully set up before any getter
         * runs.
         */
        private AppComponentImpl(AppComponentBuilder appComponentBuilder) {
            initialize(appComponentBuilder);
        }

        /**
         * Order matters as in the outer initialize: InitConfig first since most app-level bindings
         * take it, attribution before app settings, the app settings future before the analytics
         * manager, AdManager and Firebase analytics, and the AdManager future before the
         * orientation manager.
         */
        @SuppressWarnings("unchecked")
        private void initialize(final AppComponentBuilder appComponentBuilder) {
            // Left unwrapped, unlike every other binding here, so each getAdEvents call and any
            // dependant holding this provider asks the factory again instead of reusing one cached
            // value.
            this.providesAdEventsProvider =
                    AdEventsProvider_ProvidesAdEventsFactory.create(appComponentBuilder.adEventsProvider);

            this.providesAdEventsProvider2 =
                    DoubleCheck.provider(
                            AdEventsProvider_ProvidesAdEventsProviderFactory.create(
                                    appComponentBuilder.adEventsProvider));

            // InitConfig comes from the required initConfig module and is assigned first because
            // most of the following factories take it.
            this.providesInitConfigProvider =
                    DoubleCheck.provider(
                            InitConfigProvider_ProvidesInitConfigFactory.create(
                                    appComponentBuilder.initConfigProvider));

            // Needs InitConfig from this component plus Context, ApiClient and CacheUtil from the
            // outer one.
            this.providesAttributionManagerProvider =
                    DoubleCheck.provider(
                            AttributionProvider_ProvidesAttributionManagerFactory.create(
                                    appComponentBuilder.attributionProvider,
                                    providesInitConfigProvider,
                                    contextProvider,
                                    providesApiClientProvider,
                                    providesCacheUtilProvider));

            this.providesAttributionManagerAsyncProvider =
                    DoubleCheck.provider(
                            AttributionProvider_ProvidesAttributionManagerAsyncFactory.create(
                                    appComponentBuilder.attributionProvider, providesAttributionManagerProvider));

            // Uses the outer component's module field and depends on the attribution future, so
            // the attribution bindings must be wired before this line.
            this.providesAppSettingsProvider =
                    DoubleCheck.provider(
                            AppSettingsProvider_ProvidesAppSettingsFactory.create(
                                    appSettingsProvider,
                                    providesInitConfigProvider,
                                    providesFirebaseProvider,
                                    providesAttributionManagerAsyncProvider));

            // Adds TempCache from the outer component; this future, not the plain value, is what
            // the analytics manager, AdManager and Firebase analytics receive.
            this.providesAppSettingsAsyncProvider =
                    DoubleCheck.provider(
                            AppSettingsProvider_ProvidesAppSettingsAsyncFactory.create(
                                    appSettingsProvider,
                                    providesInitConfigProvider,
                                    providesTempCacheProvider,
                                    providesAppSettingsProvider));

            // The gameplay tracker has no dependencies but must precede the analytics manager and
            // AdManager, which both take it.
            this.providesGamePlayTrackerProvider =
                    DoubleCheck.provider(
                            GamePlayTrackerProvider_ProvidesGamePlayTrackerFactory.create(
                                    appComponentBuilder.gamePlayTrackerProvider));

            // Takes both settings futures, the analytics settings from the outer component and the
            // app settings from this one, along with InitConfig, Context, ApiClient and the
            // gameplay tracker.
            this.providesAnalyticsManagerProvider =
                    DoubleCheck.provider(
                            AnalyticsManagerProvider_ProvidesAnalyticsManagerFactory.create(
                                    appComponentBuilder.analyticsManagerProvider,
                                    providesInitConfigProvider,
                                    contextProvider,
                                    providesApiClientProvider,
                                    providesAnalyticsSettingsAsyncProvider,
                                    providesAppSettingsAsyncProvider,
                                    providesGamePlayTrackerProvider));

            this.providesAnalyticsManagerAsyncProvider =
                    DoubleCheck.provider(
                            AnalyticsManagerProvider_ProvidesAnalyticsManagerAsyncFactory.create(
                                    appComponentBuilder.analyticsManagerProvider, providesAnalyticsManagerProvider));

            // Widest binding: SDK, Context, DeviceInfo and the three LSG futures come from the
            // outer component, while InitConfig, AdEvents, the app settings future, the analytics
            // manager future and the gameplay tracker come from this one; each of these fields
            // must be assigned above this line.
            this.providesAdManagerProvider =
                    DoubleCheck.provider(
                            AdManagerProvider_ProvidesAdManagerFactory.create(
                                    appComponentBuilder.adManagerProvider,
                                    providesSDKProvider,
                                    providesInitConfigProvider,
                                    contextProvider,
                                    providesAdEventsProvider,
                                    providesAppSettingsAsyncProvider,
                                    providesDeviceInfoProvider,
                                    providesAnalyticsManagerAsyncProvider,
                                    providesLSGAsyncProvider,
                                    providesLSGSettingsAsyncProvider,
                                    providesLSGRulesAsyncProvider,
                                    providesGamePlayTrackerProvider));

            this.providesAdManagerAsyncProvider =
                    DoubleCheck.provider(
                            AdManagerProvider_ProvidesAdManagerAsyncFactory.create(
                                    appComponentBuilder.adManagerProvider, providesAdManagerProvider));

            // Firebase analytics needs Context, InitConfig and the app settings future, so it
            // follows the app settings bindings.
            this.providesFirebaseAnalyticsProvider =
                    DoubleCheck.provider(
                            FirebaseAnalyticsProvider_ProvidesFirebaseAnalyticsFactory.create(
                                    appComponentBuilder.firebaseAnalyticsProvider,
                                    contextProvider,
                                    providesInitConfigProvider,
                                    providesAppSettingsAsyncProvider));

            this.providesFirebaseAnalyticsAsyncProvider =
                    DoubleCheck.provider(
                            FirebaseAnalyticsProvider_ProvidesFirebaseAnalyticsAsyncFactory.create(
                                    appComponentBuilder.firebaseAnalyticsProvider,
                                    providesFirebaseAnalyticsProvider));

            // Uses the outer component's module field and depends on the AdManager future, so it
            // must come after that future is assigned.
            this.providesOrientationEventManagerProvider =
                    DoubleCheck.provider(
                            OrientationEventManagerProvider_ProvidesOrientationEventManagerFactory.create(
                                    orientationEventManagerProvider, contextProvider, providesAdManagerAsyncProvider));

            this.providesOrientationEventManagerAsyncProvider =
                    DoubleCheck.provider(
                            OrientationEventManagerProvider_ProvidesOrientationEventManagerAsyncFactory.create(
                                    orientationEventManagerProvider, providesOrientationEventManagerProvider));

            // Both SDK callback bindings read the same required module, one for the callback value
            // and one for the module object itself.
            this.providesSDKCallbackProvider =
                    DoubleCheck.provider(
                            SDKCallbackProvider_ProvidesSDKCallbackFactory.create(
                                    appComponentBuilder.sDKCallbackProvider));

            this.providesSDKCallbackProvider2 =
                    DoubleCheck.provider(
                            SDKCallbackProvider_ProvidesSDKCallbackProviderFactory.create(
                                    appComponentBuilder.sDKCallbackProvider));
        }

        @Override
        public AdEvents getAdEvents() {
            // Goes back to the factory on each call because this binding is not cached.
            return providesAdEventsProvider.get();
        }

        @Override
        public AdEventsProvider getAdEventsProvider() {
            return providesAdEventsProvider2.get();
        }

        @Override
        public ListenableFuture<Optional<AdManager>> getAdManager() {
            // Same future on every call within this AppComponent; an AppComponent built from a
            // second builder has its own AdManager future.
            return providesAdManagerAsyncProvider.get();
        }

        @Override
        public ListenableFuture<Optional<AnalyticsManager>> getAnalyticsManager() {
            return providesAnalyticsManagerAsyncProvider.get();
        }

        @Override
        public ListenableFuture<Optional<AppSettings>> getAppSettings() {
            // Returns the future that wraps TempCache and the plain app settings, the same
            // instance the analytics manager and AdManager were given.
            return providesAppSettingsAsyncProvider.get();
        }

        @Override
        public ListenableFuture<Optional<AttributionManager>>
        getAttributionManager() {
            return providesAttributionManagerAsyncProvider.get();
        }

        @Override
        public ListenableFuture<FAFirebaseAnalytics> getFirebaseAnalytics() {
            return providesFirebaseAnalyticsAsyncProvider.get();
        }

        @Override
        public GameplayTracker getGameplayTracker() {
            return providesGamePlayTrackerProvider.get();
        }

        @Override
        public InitConfig getInitConfig() {
            // The InitConfig shared by every app-level binding of this AppComponent.
            return providesInitConfigProvider.get();
        }

        @Override
        public ListenableFuture<Optional<OrientationEventManager>>
        getOrientationEventManager() {
            // Same future on every call; creating it depends on the AdManager future being
            // obtainable.
            return providesOrientationEventManagerAsyncProvider.get();
        }

        @Override
        public SDKCallback getSDKCallback() {
            return providesSDKCallbackProvider.get();
        }

        @Override
        public SDKCallbackProvider getSDKCallbackProvider() {
            // Returns the required sdkCallback module object, cached after the first call.
            return providesSDKCallbackProvider2.get();
        }

    }
}
