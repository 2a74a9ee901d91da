package com.soltazo.educational.core;

import A5.d_2;

import C5.i_2;

import D0.b_2;

import D6.U_2;

import K5.e_2;

import app.content.UpdateAvailable;
import app.content.UpdateDownloading;
import app.content.UpdateManager;
import app.content.UpdateReadyToInstall;

import S5.y_2;

import V5.w_2;

import Y5.d0_2;

import java.util.concurrent.CancellationException;

import o6.B_2;
import o6.n_2;
import o6.o_2;
import o6.u_2;
import o6.z_2;

import s6.h;

import w5.A_2;
import w5.a_2;

/**
 * Fetches the remote version file and publishes UpdateAvailable when it qualifies. Any failure
 * other than cancellation ends the check and leaves the state untouched.
 */
public final class AppVersionChecker$checkForUpdate$1 extends i_2 implements e_2 {
   public final UpdateManager $store;

   public AppVersionChecker$checkForUpdate$1(UpdateManager store, d_2 continuation) {
      super(2, continuation);
      this.$store = store;
   }

   @Override
   public final Object m(Object result) {
      a_2.e(result);
      UpdateManager store = this.$store;
      A_2 unit = A_2.a;
      d0_2 state = store.state;
      // Leave a running or finished download alone
      if (state.getValue() instanceof UpdateDownloading || state.getValue() instanceof UpdateReadyToInstall) {
         return unit;
      }

      try {
         n_2 urlBuilder = new n_2();
         urlBuilder.c(null, "https://app.example/");
         // Minute-based query parameter so cached copies are bypassed
         o_2 url = urlBuilder.a().h("app/version.json?t=" + System.currentTimeMillis() / 60000);
         // If the relative path cannot be resolved, the check stops quietly.
         if (url == null) {
            return unit;
         }
         u_2 client = store.httpClient;
         U_2 requestBuilder = new U_2();
         requestBuilder.m = url;
         requestBuilder.C("GET", null);
         b_2 request = requestBuilder.o();
         z_2 response = new h(client, request).e();

         String body = null;
         try {
            if (response.b()) {
               B_2 responseBody = response.p;
               if (responseBody != null) {
                  body = responseBody.g();
               }
            }
         } catch (Throwable t) {
            A3.b_2.k(response, t);
            throw t;
         }
         A3.b_2.k(response, null);
         // A non-success status or a missing body gives no state change.
         if (body == null) {
            return unit;
         }

         AppVersionDto dto = (AppVersionDto) store.json.a(body, AppVersionDto.Companion.serializer());
         // Offer the update only above version 3 and for download links under /app/
         if (dto.versionCode > 3 && y_2.R(dto.downloadUrl, "/app/")) {
            store.latestVersion = dto;
            // The state is read again because a download may have started while the request ran.
            if (!(state.getValue() instanceof UpdateDownloading)) {
               state.m(null, new UpdateAvailable(dto.versionName, dto.releaseNotes));
            }
            return unit;
         }
         // When no acceptable newer version exists, any previously downloaded file is removed.
         store.downloadedFile().delete();
         return unit;
      } catch (CancellationException e) {
         throw e;
      } catch (Exception e) {
         return unit;
      }
   }

   @Override
   public final d_2 j(d_2 continuation, Object value) {
      return new AppVersionChecker$checkForUpdate$1(this.$store, continuation);
   }

   /**
    * Each call creates a fresh instance and runs the body with unit as the initial result.
    */
   @Override
   public final Object invoke(Object scope, Object continuation) {
      w_2 coroutineScope = (w_2) scope;
      AppVersionChecker$checkForUpdate$1 task = (AppVersionChecker$checkForUpdate$1) this.j((d_2) continuation, coroutineScope);
      A_2 unit = A_2.a;
      task.m(unit);
      return unit;
   }
}
