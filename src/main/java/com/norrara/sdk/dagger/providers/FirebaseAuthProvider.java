/*
 * Provides one FAFirebaseAuth per component, made with its no-argument constructor.
 */
package com.norrara.sdk.dagger.providers;

import com.norrara.sdk.firebase.FAFirebaseAuth;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class FirebaseAuthProvider {
	@Provides
	@Singleton
	FAFirebaseAuth providesFirebaseAuth() {
		return new FAFirebaseAuth();
	}
}
