package com.soltazo.educational.core;

import app.content.UpdateManager;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

/**
 * The in-app update check: fetches app/version.json from the server in the update manager's scope
 * (Dispatchers.IO) and offers a newer version through its state.
 */
public final class AppVersionChecker {
   private AppVersionChecker() {
   }

   public static Job checkForUpdate(UpdateManager store) {
      return BuildersKt.launch(store.getScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CheckForUpdateCoroutine(store, null));
   }
}
