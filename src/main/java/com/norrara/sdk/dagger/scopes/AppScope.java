/*
 * Marks a custom javax.inject scope named AppScope; it declares no members.
 */
package com.norrara.sdk.dagger.scopes;

import javax.inject.Scope;

@Scope
public @interface AppScope {
}
