/*
 * Application entry point that builds the app's component before anything else runs, then
 * registers two notification channels: a general one and the exam-reminder one, whose id comes
 * from ExamReminderReceiver. Other code reaches dependencies through getComponent(), which reads
 * the same lazy holder that onCreate forces, so both see one instance.
 */
package com.soltazo.educational;

import lambda.Marker;

import app.ApplicationCompanion;
import app.AppComponent;

import com.soltazo.educational.push.ExamReminderReceiver;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.ArraysKt;

/**
 * The application-level component is built lazily through componentHolder, and getComponent() hands it out.
 */
public final class K7Application extends Application {
   public static final ApplicationCompanion Companion = new ApplicationCompanion();
   public boolean initialized = false;
   public final Lazy<AppComponent> componentHolder = LazyKt.lazy(new Marker(12, this));

   public final AppComponent getComponent() {
      return this.componentHolder.getValue();
   }

   /**
    * Forces the lazy component at most once per instance through the initialized flag, but runs
    * Application.onCreate() on every call, so onCreate relies on this method for its superclass
    * call.
    */
   public final void injectOnce() {
      if (!this.initialized) {
         this.initialized = true;
         // Builds the application component on first start
         this.componentHolder.getValue();
      }

      super.onCreate();
   }

   @Override
   public final void onCreate() {
      this.injectOnce();
      String generalId = "k7_general";
      String generalName = this.getString(R.string.k7_channel_general_name);
      // Both channels use NotificationManager.IMPORTANCE_HIGH.
      int generalImportance = NotificationManager.IMPORTANCE_HIGH;
      NotificationChannel general = new NotificationChannel(generalId, generalName, generalImportance);
      general.setDescription(this.getString(R.string.k7_channel_general_desc));
      String examId = ExamReminderReceiver.CHANNEL_ID;
      String examName = this.getString(R.string.k7_channel_exam_name);
      NotificationChannel exam = new NotificationChannel(examId, examName, generalImportance);
      exam.setDescription(this.getString(R.string.k7_channel_exam_desc));
      NotificationManager manager = this.getSystemService(NotificationManager.class);
      NotificationChannel[] elements = new NotificationChannel[]{general, exam};
      // Creating a channel whose id already exists updates its name and description rather than
      // adding a second one, so repeating this on every process start leaves one channel per id.
      manager.createNotificationChannels(ArraysKt.asList(elements));
   }
}
