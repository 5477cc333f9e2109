/*
 * Factory that supplies Firebase from a FirebaseProvider module. get runs the module's provider
 * method on every call, and create and the static proxy offer the same path to other code.
 */
package com.norrara.sdk.dagger.providers;

import com.norrara.sdk.firebase.Firebase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FirebaseProvider_ProvidesFirebaseFactory implements Factory<Firebase> {
  private final FirebaseProvider module;

  public FirebaseProvider_ProvidesFirebaseFactory(FirebaseProvider module) {
    this.module = module;
  }

  @Override
  public Firebase get() {
    // Preconditions.checkNotNull turns a null from the module into a NullPointerException carrying
    // the message below.
    return Preconditions.checkNotNull(
        module.providesFirebase(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Firebase> create(FirebaseProvider module) {
    return new FirebaseProvider_ProvidesFirebaseFactory(module);
  }

  public static Firebase proxyProvidesFirebase(FirebaseProvider instance) {
    return instance.providesFirebase();
  }
}
