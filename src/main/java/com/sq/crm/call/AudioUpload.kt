package com.sq.crm.call

import com.sq.crm.Config
import com.sq.crm.call.db.AudioRecord
import com.sq.crm.call.db.AudioRecordDao
import com.sq.crm.call.db.AudioRecordProvider
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * The stored call records (Room database audio_db). Each call runs on an io thread and answers
 * through its callback there; a failure is logged and the callback is not called.
 */
object AudioUpload {

    interface CanUploadRecordCallback {
        fun canUploadRecordCallback(records: MutableList<AudioRecord>)
    }

    private fun dao(): AudioRecordDao =
        AudioRecordProvider.getAudioDbInstance(Config.context).audioRecordDao()

    /** Stores the record as a new row and hands on the id Room gave it. */
    fun insertRecord(record: AudioRecord, callback: (id: Long) -> Unit) {
        dao().insert(record).subscribeOn(Schedulers.io())
            .subscribe({ callback(it) }, { log("insert failed: $it") })
    }

    fun updateRecord(record: AudioRecord, callback: (result: String) -> Unit) {
        dao().update(record).subscribeOn(Schedulers.io())
            .subscribe({ callback("update success, id: ${record.id}") }, { log("update failed: $it") })
    }

    fun deleteRecord(record: AudioRecord, callback: (result: String) -> Unit) {
        dao().delete(record).subscribeOn(Schedulers.io())
            .subscribe({ callback("delete success, id: ${record.id}") }, { log("delete failed: $it") })
    }

    /** Every stored record, newest call first. */
    fun queryRecords(callback: CanUploadRecordCallback) {
        dao().query().subscribeOn(Schedulers.io())
            .subscribe({ callback.canUploadRecordCallback(it.toMutableList()) }, { log("query failed: $it") })
    }

    /**
     * The records whose upload has not finished: the call is not reported yet (no recordId), or
     * it has a recording whose file is not uploaded yet (no audioUrl).
     */
    fun canUploadedRecords(callback: CanUploadRecordCallback) {
        queryRecords(object : CanUploadRecordCallback {
            override fun canUploadRecordCallback(records: MutableList<AudioRecord>) {
                callback.canUploadRecordCallback(records.filter {
                    it.recordId.isEmpty() || (it.path.isNotEmpty() && it.audioUrl.isEmpty())
                }.toMutableList())
            }
        })
    }
}
