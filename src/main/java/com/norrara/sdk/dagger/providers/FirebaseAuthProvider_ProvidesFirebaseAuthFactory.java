/*
 * Adapts providesFirebaseAuth to the Factory interface. It needs no providers, and each get asks
 * the module for a new FAFirebaseAuth.
 */
package com.norrara.sdk.dagger.providers;

import com.norrara.sdk.firebase.FAFirebaseAuth;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FirebaseAuthProvider_ProvidesFirebaseAuthFactory implements Factory<FAFirebaseAuth> {
  private final FirebaseAuthProvider module;

  public FirebaseAuthProvider_ProvidesFirebaseAuthFactory(FirebaseAuthProvider module) {
    this.module = module;
  }

  @Override
  public FAFirebaseAuth get() {
    // A null result raises NullPointerException with the message shown.
    return Preconditions.checkNotNull(
        module.providesFirebaseAuth(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FAFirebaseAuth> create(FirebaseAuthProvider module) {
    return new FirebaseAuthProvider_ProvidesFirebaseAuthFactory(module);
  }

  /** Proxies {@link FirebaseAuthProvider#providesFirebaseAuth()}. */
  public static FAFirebaseAuth proxyProvidesFirebaseAuth(FirebaseAuthProvider instance) {
    return instance.providesFirebaseAuth();
  }
}
