/*
 * Coroutine body that asks the server for a newer app build and records the result in the
 * UpdateManager's shared state flow. It reads the current UpdateState and builds a cache-busting
 * URL from the configured base URL. It then performs a blocking GET with the manager's OkHttp
 * client and decodes the JSON into AppVersionDto. Finally it either stores the DTO as pending and
 * publishes Available, or deletes the manager's APK file. invoke builds a fresh instance through
 * create for each run and executes it directly.
 */
package com.soltazo.educational.core;

import app.content.Available;
import app.content.Downloading;
import app.content.UpdateManager;
import app.content.ReadyToInstall;
import app.content.UpdateState;

import java.util.concurrent.CancellationException;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.MutableStateFlow;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Fetches the remote version file and publishes Available when it qualifies. Any failure
 * other than cancellation ends the check and leaves the state untouched.
 */
public final class CheckForUpdateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final UpdateManager store;

   public CheckForUpdateCoroutine(UpdateManager store, Continuation continuation) {
      super(2, continuation);
      this.store = store;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // Rethrows any failure carried in the resume value before doing any work.
      ResultKt.throwOnFailure(result);
      Unit unit = Unit.INSTANCE;
      MutableStateFlow<UpdateState> state = store.get_state();
      // Leave a running or finished download alone
      if (state.getValue() instanceof Downloading || state.getValue() instanceof ReadyToInstall) {
         return unit;
      }

      try {
         HttpUrl.Builder urlBuilder = HttpUrl.get(ServerConfig.INSTANCE.getBaseUrl()).newBuilder();
         // Minute-based query parameter so cached copies are bypassed
         HttpUrl url = urlBuilder.build().resolve("app/version.json?t=" + System.currentTimeMillis() / 60000);
         // resolve returns null when the combined link is not a valid HTTP URL, and the check then
         // ends without a request.
         if (url == null) {
            return unit;
         }
         OkHttpClient client = store.getClient();
         Request.Builder requestBuilder = new Request.Builder();
         requestBuilder.url(url);
         requestBuilder.method("GET", null);
         Request request = requestBuilder.build();
         // execute() blocks the current thread until the response arrives, so this body should not
         // run on the main thread.
         Response response = client.newCall(request).execute();

         String body = null;
         try {
            if (response.isSuccessful()) {
               ResponseBody responseBody = response.body();
               if (responseBody != null) {
                  body = responseBody.string();
               }
            }
         } catch (Throwable t) {
            // The response is closed on both paths; a read error is attached to the close and
            // rethrown to the outer handlers.
            CloseableKt.closeFinally(response, t);
            throw t;
         }
         CloseableKt.closeFinally(response, null);
         // A null body means a non-2xx status or a response without a body, and the check ends
         // with nothing changed.
         if (body == null) {
            return unit;
         }

         AppVersionDto dto = (AppVersionDto) store.getJson().decodeFromString(AppVersionDto.Companion.serializer(), body);
         // Offer the update only above version 3 and for download links under /app/
         if (dto.getVersionCode() > 3 && dto.getUrl().contains("/app/")) {
            store.setPending(dto);
            // State is read again because a download may have started during the network call, and
            // Available must not replace Downloading.
            if (!(state.getValue() instanceof Downloading)) {
               state.setValue(new Available(dto.getVersionName(), dto.getNotes()));
            }
            return unit;
         }
         // When the fetched version does not qualify, any APK file at the manager's path is
         // deleted.
         store.apkFile().delete();
         return unit;
      } catch (CancellationException e) {
         throw e;
      } catch (Exception e) {
         return unit;
      }
   }

   @Override
   public final Continuation create(Object value, Continuation continuation) {
      return new CheckForUpdateCoroutine(this.store, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      CoroutineScope coroutineScope = (CoroutineScope) scope;
      CheckForUpdateCoroutine task = (CheckForUpdateCoroutine) this.create(coroutineScope, (Continuation) continuation);
      Unit unit = Unit.INSTANCE;
      task.invokeSuspend(unit);
      return unit;
   }
}
