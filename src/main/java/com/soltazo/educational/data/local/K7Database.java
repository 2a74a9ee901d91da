package com.soltazo.educational.data.local;

import app.storage.CacheDao;
import app.storage.DownloadDao_Impl;

import androidx.room.RoomDatabase;

/**
 * The DAO accessors are implemented by the generated subclass.
 */
public abstract class K7Database extends RoomDatabase {
   public abstract DownloadDao_Impl getDownloadDao();

   public abstract CacheDao getCacheDao();
}
