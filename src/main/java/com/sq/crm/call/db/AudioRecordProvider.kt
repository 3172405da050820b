/*
 * Builds the Room Db file audio_db on the first call and caches it for later calls.
 */
package com.sq.crm.call.db

import android.content.Context
import androidx.room.Room

object AudioRecordProvider {
    private var instance: Db? = null
    fun getAudioDbInstance(context: Context): Db {
        var db = instance
        if (db == null) {
            synchronized(this) {
                // Building from applicationContext keeps the cached database from holding the
                // caller's activity.
                db =
                    Room.databaseBuilder(context.applicationContext, Db::class.java, "audio_db")
                        .build()
                instance = db
            }
        }
        return db!!
    }
}
