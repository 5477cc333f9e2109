/*
 * Factory with no dependencies. Each get() calls the module's providesLogF, which constructs a new
 * LogF, and a null result raises a NullPointerException. create and the static proxy wrap
 * construction and a direct call.
 */
package com.norrara.sdk.dagger.providers;

import com.norrara.sdk.log.LogF;

import dagger.internal.Factory;

public final class LoggerProvider_ProvidesLogFFactory implements Factory<LogF> {
    private final LoggerProvider module;

    public LoggerProvider_ProvidesLogFFactory(LoggerProvider module) {
        this.module = module;
    }

    @Override
    public LogF get() {
        LogF provided = module.providesLogF();
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<LogF> create(LoggerProvider module) {
        return new LoggerProvider_ProvidesLogFFactory(module);
    }

    /**
     * Skips the null check that get() performs.
     */
    public static LogF proxyProvidesLogF(LoggerProvider instance) {
        return instance.providesLogF();
    }
}
