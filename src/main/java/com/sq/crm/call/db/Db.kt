/*
 * Room database at schema version 1 with AudioRecord as its only table, reached through
 * audioRecordDao.
 */
package com.sq.crm.call.db

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [AudioRecord::class], version = 1, exportSchema = false)
abstract class Db : RoomDatabase() {
    abstract fun audioRecordDao(): AudioRecordDao
}
