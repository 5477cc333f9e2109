/*
 * Declares AppComponent as a subcomponent, so SDKComponent can expose its builder.
 */
package com.norrara.sdk.dagger.components;

@dagger.Module(subcomponents = AppComponent.class)
class AppModule {}
