/*
 * Room database declaration; Room generates the implementations of both abstract DAO getters.
 */
package com.soltazo.educational.data.local;

import app.storage.CacheDao;
import app.storage.AppDatabase;

import androidx.room.RoomDatabase;

public abstract class K7Database extends RoomDatabase {
   public abstract AppDatabase getDownloadDao();

   public abstract CacheDao getCacheDao();
}
