package com.soltazo.educational;

import lambda.Marker;

import app.ApplicationCompanion;
import app.AppComponent;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.ArraysKt;

/**
 * The application-level component is built lazily through componentHolder, and c() hands it out.
 */
public final class K7Application extends Application {
   public static final ApplicationCompanion Companion = new ApplicationCompanion();
   public boolean initialized = false;
   public final Lazy<Object> componentHolder = LazyKt.lazy(new Marker(12, this));

   public final Object c() {
      return this.componentHolder.getValue();
   }

   /**
    * The flag ensures the component is built at most once. super.onCreate() still runs on every
    * call, so onCreate must not call it again.
    */
   public final void injectOnce() {
      if (!this.initialized) {
         this.initialized = true;
         // Builds the application component on first start
         ((AppComponent) this.componentHolder.getValue()).getClass();
      }

      super.onCreate();
   }

   @Override
   public final void onCreate() {
      this.injectOnce();
      String generalId = "k7_general";
      String generalName = this.getString(R.string.k7_channel_general_name);
      // 4 is NotificationManager.IMPORTANCE_HIGH, and both channels use it.
      short generalImportance = 4;
      NotificationChannel general = new NotificationChannel(generalId, generalName, generalImportance);
      general.setDescription(this.getString(R.string.k7_channel_general_desc));
      String examId = "k7_exams";
      String examName = this.getString(R.string.k7_channel_exam_name);
      NotificationChannel exam = new NotificationChannel(examId, examName, generalImportance);
      exam.setDescription(this.getString(R.string.k7_channel_exam_desc));
      NotificationManager manager = this.getSystemService(NotificationManager.class);
      NotificationChannel[] elements = new NotificationChannel[]{general, exam};
      // Channel IDs must stay stable. Re-creating an existing channel only updates its name and
      // description, so the importance set here never changes for installed users.
      manager.createNotificationChannels(ArraysKt.asList(elements));
   }
}
