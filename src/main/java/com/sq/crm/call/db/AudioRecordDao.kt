/*
 * Room DAO with RxJava3 access to AudioRecord rows: a Single that lists all rows with the latest
 * start first, Completables for update and delete, and an insert that emits the new row id.
 */
package com.sq.crm.call.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

@Dao
interface AudioRecordDao {
    @Query("select * from  AudioRecord order by start desc")
    fun query(): Single<List<AudioRecord>>

    @Update
    fun update(record: AudioRecord): Completable

    @Delete
    fun delete(record: AudioRecord): Completable

    @Insert
    fun insert(record: AudioRecord): Single<Long>

}
