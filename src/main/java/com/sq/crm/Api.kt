/*
 * Tracks each phone call in the single shared `CallRecordingManager.record`, and exposes the
 * recording database and outgoing dialling to a host app. `registerCallStateListener` attaches
 * `listener`. Its state events fill in the record's number, start and end times. Once a call ends,
 * the listener also picks a recording file. Every end state inserts the record through
 * `AudioUpload`, notifies the `OnCallStateChangeListener` with its id, then stops and releases
 * recording. The other public methods wrap `AudioUpload` queries or request runtime permissions,
 * and report each outcome to `Config.listener` as an `InvokeResult` string. `init` must run first,
 * because every method reads the lateinit `context`.
 */
package com.sq.crm

import android.Manifest
import android.content.ContentResolver
import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.alibaba.fastjson.JSONObject
import com.sq.crm.call.AudioUpload
import com.sq.crm.call.CallRecordingManager
import com.sq.crm.call.CallStateChangeListener
import com.sq.crm.call.CallStateListenerModule
import com.sq.crm.call.PermissionUtils
import com.sq.crm.call.PermissionUtils.PermissionCallback
import com.sq.crm.call.db.AudioRecord
import com.sq.crm.call.copy
import com.sq.crm.call.call
import com.sq.crm.call.formatTime
import com.sq.crm.call.generateFileName
import com.sq.crm.call.getAudioDuration
import com.sq.crm.call.getFileExtensionFromFile
import com.sq.crm.call.getLatestCallLogByPhoneNumber
import com.sq.crm.call.list2JsonArray
import com.sq.crm.call.listFiles
import com.sq.crm.call.log
import com.sq.crm.call.setRecordLastModified
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.File
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Holds one listener slot and one context, so one instance serves one host screen.
 */
class Api {
    companion object {
        /**
         * Request codes passed to `PermissionUtils.requestPermissions`. There is one code for each
         * permission flow: listening to call state, enabling recording, and dialling.
         */
        const val REQUEST_CALL_PHONE_STATE_CODE = 1000
        const val REQUEST_RECORD_AUDIO_CODE = 1001
        const val REQUEST_CALL_CODE = 1002
    }

    /**
     * Set only by `init`. Permission checks, file paths, dialling and file deletion all read it,
     * so calling any of them before `init` throws `UninitializedPropertyAccessException`.
     */
    lateinit var context: Context

    /**
     * Only one listener is kept. A later `setOnCallStateChangeListener` call replaces the earlier
     * one, and while this is null `sendCallState` does nothing.
     */
    private var mListener: OnCallStateChangeListener? = null

    /**
     * Gets the state name plus whatever `CallRecordingManager.record` holds when the state is
     * sent. After a call ends, that includes the database id set by `insertRecord`.
     */
    interface OnCallStateChangeListener {
        fun onCallStateChange(state: String, record: AudioRecord)
    }

    /**
     * `context` keeps the object exactly as passed, for permission requests and dialling.
     */
    fun init(context: Context) {
        this.context = context
        // `Config` gets the application context, so whatever reads `Config.context` holds a
        // context that lives as long as the process and not one tied to a screen.
        Config.context = context.applicationContext
    }

    /**
     * Receives the string states sent by `CallStateListenerModule`. Starting states fill in the
     * shared record and may start recording. Ending states stamp the end time, store the record
     * and release it. The three call-waiting states only forward the state name. Any other string
     * is ignored, with no notification.
     */
    private val listener = object : CallStateChangeListener {
        override fun onCallStateChanged(state: String, phoneNumber: String) {
            log("state: $state, phoneNumber: $phoneNumber")
            when (state) {
                "incoming_answered" -> {
                    log("来电-接听状态")
                    // Recording starts only if storage can be written. On API 29 and below that
                    // means both RECORD_AUDIO and WRITE_EXTERNAL_STORAGE are granted. Above 29 it
                    // means RECORD_AUDIO plus all-files access. With either missing, the call is
                    // still tracked, just without recording.
                    if (Build.VERSION.SDK_INT <= 29) {
                        if (ContextCompat.checkSelfPermission(
                                this@Api.context,
                                Manifest.permission.RECORD_AUDIO
                            ) == PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(
                                this@Api.context,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                            ) == PackageManager.PERMISSION_GRANTED
                        ) {
                            CallRecordingManager.startRecording()
                        }
                    } else {
                        // Android11及以上版本
                        if (ContextCompat.checkSelfPermission(
                                this@Api.context,
                                Manifest.permission.RECORD_AUDIO
                            ) == PackageManager.PERMISSION_GRANTED &&
                            Environment.isExternalStorageManager()
                        ) {
                            CallRecordingManager.startRecording()
                        }
                    }
                    // Sent whether or not recording started, so the host learns of the answer in
                    // both cases.
                    sendCallState(state)
                }
                "incoming_answered_hangup" -> {
                    log("来电接听后挂断状态")
                    // The end time is taken at the hangup event. The call-log lookup and file scan
                    // that follow may finish later, and do not move it.
                    val record = CallRecordingManager.record
                    record.end = Date().time
                    record.endTime = formatTime(record.end)

                    // The call log's value for this number is scaled by 1000, so 42 becomes 42000.
                    // If a new recording file is copied below, that value is replaced by the
                    // file's own duration.
                    getLatestCallLogByPhoneNumber(this@Api.context, record.phoneNumber) {
                        record.duration = it * 1000

                        // The file scan runs on an I/O thread one second after the call-log
                        // callback. Every later step, including the insert and the notification,
                        // happens on that thread or in the helpers' callbacks.
                        Single.timer(1, TimeUnit.SECONDS, Schedulers.io())
                            .subscribe(
                                Consumer {
                                    // `listFiles()` supplies the candidate recordings. After the
                                    // descending sort, index 0 is the newest: of files modified at
                                    // 1000 and 2000, the 2000 one is taken.
                                    val listFiles: Array<File>? = listFiles()
                                    if (!listFiles.isNullOrEmpty()) {
                                        listFiles.sortByDescending { file -> file.lastModified() }
                                        // Copies go to the `wu_lian` folder under the app's
                                        // external Music directory, which is created on first use.
                                        val dir =
                                            File(this@Api.context.getExternalFilesDir(Environment.DIRECTORY_MUSIC)?.absolutePath + "/wu_lian/")
                                        if (!dir.exists()) {
                                            dir.mkdirs()
                                        }
                                        val file = listFiles[0]
                                        // Loads every stored record, and this also reports the
                                        // full list to `Config.listener`. The newest file is then
                                        // checked against it, so one file is never attached to two
                                        // calls.
                                        this@Api.queryRecords(object : AudioUpload.CanUploadRecordCallback{
                                            override fun canUploadRecordCallback(canUploadRecords: MutableList<AudioRecord>) {
                                                // Compares exact millisecond timestamps. If a stored
                                                // record already has the newest file's
                                                // `lastModified`, that file belongs to an earlier
                                                // call, and the match list is not empty.
                                                val records = canUploadRecords.filter {
                                                    it.lastModified == file.lastModified()
                                                } as MutableList<AudioRecord>
                                                if (records.isEmpty()) {
                                                    // The copy gets a fresh name from
                                                    // `generateFileName()`, but keeps the original
                                                    // file's extension, so the audio format stays
                                                    // recognisable.
                                                    record.name =
                                                        generateFileName() + getFileExtensionFromFile(
                                                            file.name
                                                        )
                                                    record.path =
                                                        dir.absolutePath + File.separator + record.name
                                                    // The audio file's own length now replaces the
                                                    // duration taken from the call log.
                                                    record.duration =
                                                        getAudioDuration(file.path)
                                                    // Storing the file's timestamp on the record lets
                                                    // later hangups find this file through the filter
                                                    // above and skip it.
                                                    record.lastModified = file.lastModified()
                                                    setRecordLastModified(file.lastModified())
                                                    copy(
                                                        file.absolutePath,
                                                        record.path
                                                    ) { isSuccess, text ->
                                                        log("copy $text")
                                                        // Insert, notify, then stop and release, in that
                                                        // order. sendCallState hands out
                                                        // CallRecordingManager.record, so it must run before
                                                        // releaseRecord. If the copy fails, the row is
                                                        // stored without a file.
                                                        if (!isSuccess) {
                                                            // The partial copy at the destination is removed
                                                            // first, because that needs `record.path` before it
                                                            // is blanked.
                                                            this@Api.delRecordFile(this@Api.context, record.path)
                                                            record.name = ""
                                                            record.path = ""
                                                        }
                                                        // The id returned by the insert is written back
                                                        // before notifying, so the listener receives the
                                                        // stored row's id.
                                                        AudioUpload.insertRecord(CallRecordingManager.record){ id ->
                                                            log("state: $state, Id: $id")
                                                            CallRecordingManager.record.id = id
                                                            sendCallState(state)
                                                            CallRecordingManager.stopRecording()
                                                            CallRecordingManager.releaseRecord()
                                                        }
                                                    }
                                                } else {
                                                    // The newest file was already claimed, so this call
                                                    // is stored without audio and keeps the call-log
                                                    // duration.
                                                    record.name = ""
                                                    record.path = ""
                                                    AudioUpload.insertRecord(CallRecordingManager.record){ id ->
                                                        log("state: $state, Id: $id")
                                                        CallRecordingManager.record.id = id
                                                        sendCallState(state)
                                                        CallRecordingManager.stopRecording()
                                                        CallRecordingManager.releaseRecord()
                                                    }
                                                }
                                            }
                                        })
                                    } else {
                                        // No candidate files exist. `delRecordFile` returns at
                                        // once on an empty path, so this deletes only if a path
                                        // had been set. The name and path are then always blanked.
                                        this@Api.delRecordFile(this@Api.context, record.path)
                                        record.name = ""
                                        record.path = ""
                                        AudioUpload.insertRecord(CallRecordingManager.record){ id ->
                                            log("state: $state, Id: $id")
                                            CallRecordingManager.record.id = id
                                            sendCallState(state)
                                            CallRecordingManager.stopRecording()
                                            CallRecordingManager.releaseRecord()
                                        }
                                    }
                                },
                                Consumer<Throwable> {
                                }
                            )
                    }
                }
                "outgoing_answered_hangup" -> {
                    log("呼出接通-挂断")
                    // Same flow as the incoming hangup. It also ends by inserting, notifying, then
                    // stopping and releasing.
                    val record = CallRecordingManager.record
                    record.end = Date().time
                    record.endTime = formatTime(record.end)

                    getLatestCallLogByPhoneNumber(this@Api.context, record.phoneNumber) {
                        record.duration = it * 1000

                        // Here the timer runs on a new thread rather than the I/O pool, and every
                        // step uses the local `record` alias.
                        Single.timer(1, TimeUnit.SECONDS, Schedulers.newThread())
                            .subscribe(
                                Consumer {
                                    val listFiles: Array<File>? = listFiles()
                                    if (!listFiles.isNullOrEmpty()) {
                                        listFiles.sortByDescending { file -> file.lastModified() }
                                        val dir =
                                            File(this@Api.context.getExternalFilesDir(Environment.DIRECTORY_MUSIC)?.absolutePath + "/wu_lian/")
                                        if (!dir.exists()) {
                                            dir.mkdirs()
                                        }
                                        val file = listFiles[0]
                                        this@Api.queryRecords(object : AudioUpload.CanUploadRecordCallback{
                                            override fun canUploadRecordCallback(canUploadRecords: MutableList<AudioRecord>) {
                                                val records = canUploadRecords.filter {
                                                    it.lastModified == file.lastModified()
                                                } as MutableList<AudioRecord>
                                                if (records.isEmpty()) {
                                                    record.name =
                                                        generateFileName() + getFileExtensionFromFile(
                                                            file.name
                                                        )
                                                    record.path =
                                                        dir.absolutePath + File.separator + record.name
                                                    record.duration =
                                                        getAudioDuration(file.path)
                                                    record.lastModified = file.lastModified()
                                                    setRecordLastModified(file.lastModified())
                                                    copy(
                                                        file.absolutePath,
                                                        record.path
                                                    ) { isSuccess, text ->
                                                        log("copy $text")
                                                        // On a failed copy, whatever reached `record.path`
                                                        // is deleted before the fields are blanked.
                                                        if (!isSuccess) {
                                                            this@Api.delRecordFile(this@Api.context, record.path)
                                                            record.name = ""
                                                            record.path = ""
                                                        }
                                                        AudioUpload.insertRecord(record){ id ->
                                                            log("state: $state, Id: $id")
                                                            record.id = id
                                                            sendCallState(state)
                                                            CallRecordingManager.stopRecording()
                                                            CallRecordingManager.releaseRecord()
                                                        }
                                                    }
                                                } else {
                                                    record.name = ""
                                                    record.path = ""
                                                    AudioUpload.insertRecord(record){ id ->
                                                        log("state: $state, Id: $id")
                                                        record.id = id
                                                        sendCallState(state)
                                                        CallRecordingManager.stopRecording()
                                                        CallRecordingManager.releaseRecord()
                                                    }
                                                }
                                            }
                                        })
                                    } else {
                                        // Unlike the incoming branch, `name` is blanked only when
                                        // a path had been set. With an empty path, any existing
                                        // name is stored as is.
                                        if (!TextUtils.isEmpty(record.path)) {
                                            this@Api.delRecordFile(this@Api.context, record.path)
                                            record.path = ""
                                            record.name = ""
                                        }
                                        AudioUpload.insertRecord(record){ id ->
                                            log("state: $state, Id: $id")
                                            record.id = id
                                            sendCallState(state)
                                            CallRecordingManager.stopRecording()
                                            CallRecordingManager.releaseRecord()
                                        }
                                    }
                                },
                                Consumer<Throwable> {
                                }
                            )
                    }
                }
                "incoming_call" -> {
                    log("来电（未接听状态）")
                    // 来电未接听
                    val record = CallRecordingManager.record
                    // A non-empty number means a call is already being tracked, for example one
                    // started by `callPhone`. A second ring then changes nothing and sends no
                    // state.
                    if (!TextUtils.isEmpty(record.phoneNumber)) return
                    // Incoming calls have no CRM ids, so those are blanked. The SIM slot is fixed
                    // at 0. Recording does not start here; it starts on `incoming_answered`.
                    record.phoneNumber = phoneNumber
                    record.customerId = ""
                    record.relationId = ""
                    record.isIn = true
                    record.slotId = 0
                    // An incoming call's start is the ring time, not the answer time.
                    record.start = Date().time
                    record.startTime = formatTime(record.start)
                    sendCallState(state)
                }
                "incoming_hangup" -> {
                    log("来电-未接听挂断状态")
                    // 来电未接听-挂断
                    val record = CallRecordingManager.record
                    // A missed call has no talk time. It is stored at once, with no file scan.
                    record.duration = 0
                    record.end = Date().time
                    record.endTime = formatTime(record.end)
                    // A missed call follows the same order as every other end state: insert, write
                    // back the id, notify, stop, release.
                    AudioUpload.insertRecord(CallRecordingManager.record){ id ->
                        log("state: $state, Id: $id")
                        CallRecordingManager.record.id = id
                        sendCallState(state)
                        CallRecordingManager.stopRecording()
                        CallRecordingManager.releaseRecord()
                    }
                }
                "outgoing_call" -> {
                    log("呼出（未接通状态）")
                    // 呼出未接通
                    val record = CallRecordingManager.record
                    // A number already set by `callPhone` is kept, so the number reported by the
                    // system does not replace the one dialled here. Calls placed outside
                    // `callPhone` take the reported number.
                    if (TextUtils.isEmpty(record.phoneNumber) && !TextUtils.isEmpty(phoneNumber)) {
                        record.phoneNumber = phoneNumber
                    }
                    // An outgoing call's start, and its recording, begin at dialling rather than
                    // at connection.
                    record.start = Date().time
                    record.startTime = formatTime(record.start)
                    // 有录音权限时开始录音
                    if (Build.VERSION.SDK_INT <= 29) {
                        // The same permission rule as for answered calls: API 29 and below needs
                        // write storage, while later versions need all-files access.
                        if (ContextCompat.checkSelfPermission(
                                this@Api.context,
                                Manifest.permission.RECORD_AUDIO
                            ) == PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(
                                this@Api.context,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                            ) == PackageManager.PERMISSION_GRANTED
                        ) {
                            CallRecordingManager.startRecording()
                        }
                    } else {
                        if (ContextCompat.checkSelfPermission(
                                this@Api.context,
                                Manifest.permission.RECORD_AUDIO
                            ) == PackageManager.PERMISSION_GRANTED &&
                            Environment.isExternalStorageManager()
                        ) {
                            CallRecordingManager.startRecording()
                        }
                    }
                    sendCallState(state)
                }
                "outgoing_hangup" -> {
                    log("呼出未接听挂断状态")
                    val record = CallRecordingManager.record
                    // The call was never connected, so any file at `record.path` is deleted and
                    // the path is blanked. The name is left as it was.
                    if (!TextUtils.isEmpty(record.path)) {
                        this@Api.delRecordFile(this@Api.context, record.path)
                        record.path = ""
                    }
                    // Stored with zero duration and no file scan, then released like the other end
                    // states.
                    record.duration = 0
                    record.end = Date().time
                    record.endTime = formatTime(record.end)
                    AudioUpload.insertRecord(record){ id ->
                        log("state: $state, Id: $id")
                        record.id = id
                        sendCallState(state)
                        CallRecordingManager.stopRecording()
                        CallRecordingManager.releaseRecord()
                    }
                }
                "current_call_hangup_for_new_incoming" -> {
                    // The three call-waiting states leave the record alone and only tell the host
                    // what happened.
                    log("正在通话-接听新来电-挂断当前通话状态")
                    // 正在通话、接听新来电-挂断
                    sendCallState(state)
                }
                "new_incoming_hangup_while_calling" -> {
                    log("正在通话-新来电挂断（拒绝新来电）状态")
                    // 正在通话-新来电挂断（拒绝新来电）
                    sendCallState(state)
                }
                "new_incoming_answered_while_calling" -> {
                    log("正在通话-新来电接听（保持当前通话）状态")
                    // 正在通话-新来电接听（保持当前通话）
                    sendCallState(state)
                }
                else -> {

                }
            }
        }
    }

    /**
     * Reads `CallRecordingManager.record` at the moment of sending. End states call this only
     * after the insert, so it sees the id, and before release.
     */
    private fun sendCallState(state: String) {
        mListener?.onCallStateChange(state, CallRecordingManager.record)
    }

    /**
     * Replaces any earlier listener.
     */
    fun setOnCallStateChangeListener(listener: OnCallStateChangeListener) {
        this.mListener = listener
    }

    /**
     * The phone-state listener is attached only after READ_CALL_LOG, PROCESS_OUTGOING_CALLS and
     * READ_PHONE_STATE are granted. Denial and thrown exceptions are reported to
     * `Config.listener`, not thrown.
     */
    fun registerCallStateListener() {
        try {
            log("registerCallStateListener")
            PermissionUtils.requestPermissions(this@Api.context, REQUEST_CALL_PHONE_STATE_CODE,
                arrayOf(
                    Manifest.permission.READ_CALL_LOG,
                    Manifest.permission.PROCESS_OUTGOING_CALLS,
                    Manifest.permission.READ_PHONE_STATE
                ),
                object : PermissionCallback {
                    override fun onPermissionsGranted() {
                        Config.listener?.onCallRuntimeInfo(
                            InvokeResult.buildSuccessRes("监听已启动").toString()
                        )
                        // Listening starts and `listener` is set together, only on grant, so no
                        // state events are handled before the permissions exist.
                        CallStateListenerModule.startListening(this@Api.context)
                        CallStateListenerModule.setOnCallStateListener(listener)
                    }

                    // On denial nothing is registered. Calling this method again asks for the
                    // permissions again.
                    override fun onPermissionsDenied() {
                        Config.listener?.onCallRuntimeInfo(
                            InvokeResult.buildFailRes("通话状态权限未开启").toString()
                        )
                    }
                }
            )
        } catch (e: java.lang.Exception) {
            // Catches only what is thrown while the request is being made. It does not catch
            // failures inside the grant callback if that runs later.
            Config.listener?.onCallRuntimeInfo(
                InvokeResult.buildFailRes("启动监听失败：${e.message}").toString()
            )
        }
    }

    /**
     * Stops the module and detaches `listener`. Success is reported whenever neither call throws.
     */
    fun cancelCallStateListener() {
        try {
            CallStateListenerModule.stopListening(this@Api.context)
            CallStateListenerModule.removeCallStateListener()
            Config.listener?.onCallRuntimeInfo(
                InvokeResult.buildSuccessRes("监听已停止").toString()
            )
        }catch (e: Exception) {
            Config.listener?.onCallRuntimeInfo(
                InvokeResult.buildFailRes("停止监听失败：${e.message}").toString()
            )
        }
    }

    /**
     * On API 29 and below this asks for recording plus read and write storage; on later versions,
     * recording plus all-files management. Recording is enabled only if audio focus is also
     * granted.
     */
    fun enableRecording(config: JSONObject) {
        try{
            var permissions = arrayOf(
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
            // Matches the `isExternalStorageManager` check used before recording in `listener`.
            if (Build.VERSION.SDK_INT > 29) {
                permissions = arrayOf(
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.MANAGE_EXTERNAL_STORAGE
                )
            }
            PermissionUtils.requestPermissions(this@Api.context, REQUEST_RECORD_AUDIO_CODE, permissions,
                object : PermissionCallback {
                    override fun onPermissionsGranted() {
                        // When focus is not granted, the callback never runs. Neither success nor
                        // failure is reported, and recording stays disabled.
                        context?.let { requestAudioFocus(it) {
                            Config.listener?.onCallRuntimeInfo(
                                InvokeResult.buildSuccessRes("录音已启动").toString()
                            )
                            CallRecordingManager.enableRecording()
                        } }
                    }

                    // Denial is reported and recording is left as it was.
                    override fun onPermissionsDenied() {
                        Config.listener?.onCallRuntimeInfo(
                            InvokeResult.buildFailRes("录音权限未开启").toString()
                        )
                    }
                }
            )
        }catch (e: Exception) {
            Config.listener?.onCallRuntimeInfo(
                InvokeResult.buildFailRes("录音启动失败：${e.message}").toString()
            )
        }
    }

    fun disableRecording() {
        try {
            CallRecordingManager.disableRecording()
            Config.listener?.onCallRuntimeInfo(
                InvokeResult.buildSuccessRes("录音已关闭").toString()
            )
        }catch (e: java.lang.Exception) {
            Config.listener?.onCallRuntimeInfo(
                InvokeResult.buildFailRes("录音关闭失败：${e.message}").toString()
            )
        }
    }

    /**
     * The success message goes to `Config.listener` before `callback`, and the id may be null. If
     * `AudioUpload.insertRecord` throws, only the failure message is sent and `callback` never
     * runs.
     */
    fun insertRecord(params: AudioRecord, callback: (id: Long?) -> Unit) {
        try {
            AudioUpload.insertRecord(params){ id ->
                Config.listener?.onCallRuntimeInfo(
                    InvokeResult.buildSuccessRes("insert success, id: $id").toString()
                )
                callback(id)
            }
        }catch (e: java.lang.Exception) {
            Config.listener?.onCallRuntimeInfo(
                InvokeResult.buildFailRes("本地录音数据插入失败：${e.message}").toString()
            )
        }
    }

    /**
     * Same pattern as `insertRecord`: whatever `AudioUpload` returns is reported as text, then
     * `callback` runs. A thrown exception skips `callback`.
     */
    fun updateRecord(params: AudioRecord, callback: () -> Unit) {
        try {
            AudioUpload.updateRecord(params){ result ->
                Config.listener?.onCallRuntimeInfo(
                    InvokeResult.buildSuccessRes(result.toString()).toString()
                )
                callback()
            }
        }catch (e: java.lang.Exception) {
            Config.listener?.onCallRuntimeInfo(
                InvokeResult.buildFailRes("本地录音数据修改失败：${e.message}").toString()
            )
        }
    }

    /**
     * Every query reports the full list to `Config.listener` as a JSON array. The optional
     * callback then gets the same list; the call-state listener uses it to detect files that are
     * already claimed.
     */
    fun queryRecords(callback: AudioUpload.CanUploadRecordCallback?) {
        try {
            AudioUpload.queryRecords(object : AudioUpload.CanUploadRecordCallback{
                override fun canUploadRecordCallback(records: MutableList<AudioRecord>) {
                    Config.listener?.onCallRuntimeInfo(
                        InvokeResult.buildSuccessRes(records.list2JsonArray()).toString()
                    )
                    // A null callback still gets the report; the list simply goes no further.
                    callback?.canUploadRecordCallback(records)
                }
            })
        }catch (e: java.lang.Exception) {
            Config.listener?.onCallRuntimeInfo(
                InvokeResult.buildFailRes("本地录音数据查询失败：${e.message}").toString()
            )
        }
    }

    /**
     * The database row is deleted first. Then the audio at `params.path` is removed, whether it is
     * a `content:` URI or a plain file path, and then `callback` runs.
     */
    fun deleteRecord(params: AudioRecord, callback: () -> Unit) {
        try {
            log("record: $params")
            AudioUpload.deleteRecord(params){ result ->
                Config.listener?.onCallRuntimeInfo(
                    InvokeResult.buildSuccessRes(result.toString()).toString()
                )
                // An empty path skips the file step inside `delRecordFile`, so rows stored without
                // audio delete cleanly.
                this@Api.delRecordFile(this@Api.context, params.path)
                callback()
            }
        }catch (e: java.lang.Exception) {
            Config.listener?.onCallRuntimeInfo(
                InvokeResult.buildFailRes("本地录音数据失败：${e.message}").toString()
            )
        }
    }

    /**
     * Same reporting pattern as `queryRecords`, but the list comes from
     * `AudioUpload.canUploadedRecords` instead of the full table.
     */
    fun queryCanUploadRecords(callback: AudioUpload.CanUploadRecordCallback?) {
        try {
            AudioUpload.canUploadedRecords(object : AudioUpload.CanUploadRecordCallback{
                override fun canUploadRecordCallback(records: MutableList<AudioRecord>) {
                    Config.listener?.onCallRuntimeInfo(
                        InvokeResult.buildSuccessRes(records.list2JsonArray()).toString()
                    )
                    callback?.canUploadRecordCallback(records)
                }
            })
        }catch (e: java.lang.Exception) {
            Config.listener?.onCallRuntimeInfo(
                InvokeResult.buildFailRes("本地录音数据查询(未完成上传)失败：${e.message}").toString()
            )
        }
    }

    /**
     * `callback` runs only on failure: the busy guard or a thrown exception. A placed call is
     * reported only through `Config.listener`. The JSON keys are case-sensitive, as written below.
     */
    fun callPhone(params: JSONObject, callback: (msg: String) -> Unit) {
        try {
            log("callPhone: $params")
            val sim = params.getString("sim")
            val wantCallTo = params.getString("wantCallTo")
            val customerId = params.getString("CustomerId")
            val relationId = params.getString("RelationID")
            // `getBoolean` may return null. The `== true` test below treats a missing `recall` as
            // false.
            val recall = params.getBoolean("recall")

            // 检查当前是否已有号码在拨打
            val record = CallRecordingManager.record
            // Passing `recall` true clears the tracked number, so a redial skips the busy guard
            // below.
            if (recall == true) {
                record.phoneNumber = ""
            }
            // A non-empty number means a call is tracked. Another number gets code 2 ("dialling").
            // The same number gets code 3, asking whether to redial. For example, with "A"
            // tracked, calling "A" without `recall` returns 3; repeating it with `recall` true
            // proceeds.
            if (!TextUtils.isEmpty(record.phoneNumber)) {
                if (record.phoneNumber != wantCallTo) {
                    Config.listener?.onCallRuntimeInfo(
                        InvokeResult.buildFailRes(2, "正在拨号").toString()
                    )
                    callback(InvokeResult.buildFailRes(2, "正在拨号").toString())
                } else {
                    Config.listener?.onCallRuntimeInfo(
                        InvokeResult.buildFailRes(3, "是否重新拨号?").toString()
                    )
                    callback(InvokeResult.buildFailRes(3, "是否重新拨号?").toString())
                }
                return
            }

            // The record is filled in before permissions are asked. The `outgoing_call` state then
            // keeps this number and these CRM ids.
            record.phoneNumber = wantCallTo
            record.customerId = customerId
            record.relationId = relationId
            record.isIn = false
            // Only "2" picks the second slot, index 1. "1", any other text, null or empty all give
            // slot 0.
            if (!TextUtils.isEmpty(sim)) {
                record.slotId = if (sim == "2") {
                    1
                } else {
                    0
                }
            } else {
                record.slotId = 0
            }

            // API 29 and below asks for read and write storage; later versions ask for all-files
            // management instead, matching the check in `listener`.
            var permissions = arrayOf(
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_CALL_LOG,
                Manifest.permission.PROCESS_OUTGOING_CALLS,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            if (Build.VERSION.SDK_INT > 29) {
                permissions = arrayOf(
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.CALL_PHONE,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_CALL_LOG,
                    Manifest.permission.PROCESS_OUTGOING_CALLS,
                    Manifest.permission.MANAGE_EXTERNAL_STORAGE
                )
            }

            PermissionUtils.requestPermissions(
                this@Api.context,
                REQUEST_CALL_CODE,
                permissions,
                object : PermissionCallback {
                    override fun onPermissionsGranted() {
                        // Grant or not, dialling itself needs only CALL_PHONE and
                        // READ_PHONE_STATE. Those two are checked again here before anything is
                        // placed.
                        if (
                            ContextCompat.checkSelfPermission(
                                this@Api.context,
                                Manifest.permission.CALL_PHONE
                            ) == PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(
                                this@Api.context,
                                Manifest.permission.READ_PHONE_STATE
                            ) == PackageManager.PERMISSION_GRANTED
                        ) {
                            // `requestAudioFocus` runs its callback before returning, so `placed`
                            // is already final when it is tested below.
                            var placed = false
                            this@Api.requestAudioFocus(this@Api.context) {
                                placed = true
                                // Dials with the slot and number stored on the record. Its
                                // callback reports success only.
                                call(this@Api.context, record.slotId, record.phoneNumber) {
                                    Config.listener?.onCallRuntimeInfo(
                                        InvokeResult.buildSuccessRes("call success.").toString()
                                    )
                                }
                            }
                            // Without audio focus, no call is placed. Clearing the number reopens
                            // the busy guard for the next attempt.
                            if (!placed) {
                                record.phoneNumber = ""
                            }

                        } else {
                            // Each path that places no call clears the number, so a failed attempt
                            // never blocks the next one.
                            record.phoneNumber = ""
                        }
                    }

                    // On denial the number is cleared as well, but `callback` does not run; only
                    // `Config.listener` hears of it.
                    override fun onPermissionsDenied() {
                        record.phoneNumber = ""
                        Config.listener?.onCallRuntimeInfo(
                            InvokeResult.buildFailRes("拨号权限未开启").toString()
                        )
                    }
                }
            )
        }catch (e: java.lang.Exception) {
            // Any exception is reported to both `Config.listener` and `callback`, in that order.
            Config.listener?.onCallRuntimeInfo(
                InvokeResult.buildFailRes("拨号失败失败：${e.message}").toString()
            )
            callback(InvokeResult.buildFailRes("拨号失败失败：${e.message}").toString())
        }
    }

    /**
     * Asks for transient audio focus and runs `callback` on the spot, only when it is granted. A
     * delayed or failed grant runs nothing, and the caller gets no signal of it.
     */
    private fun requestAudioFocus(context: Context, callback: () -> Unit) {
        val manager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // API 26 and up uses an `AudioFocusRequest` with voice-communication speech attributes.
        // Older versions use the stream-based call on the voice-call stream. Both ask for
        // transient gain.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val attributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build()
            val request = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                .setAudioAttributes(attributes)
                .build()
            val result = manager.requestAudioFocus(request)
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                callback()
            }
        } else {
            val result = manager.requestAudioFocus(
                null,
                AudioManager.STREAM_VOICE_CALL,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
            )
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                callback()
            }
        }
    }

    /**
     * Deletes a recording by path. `content:` paths go through the `ContentResolver`; anything
     * else is treated as a filesystem path. Both outcomes are only logged, never thrown or
     * returned.
     */
    private fun delRecordFile(context: Context, path: String?) {
        // Null and empty paths return here, which is also why the `!!` below cannot fail.
        if (TextUtils.isEmpty(path)) return
        if (path?.startsWith("content:") == true) {
            // 判断是否是 uri 的路径
            val cr: ContentResolver = context.contentResolver
            val uri = Uri.parse(path)
            // Success is judged by the row count: any count above zero is logged as deleted.
            val n = cr.delete(uri, null, null)
            if (n > 0) {
                log("删除成功")
                return
            } else {
                log("删除失败")
                return
            }
        }
        // `File.delete` returns false, rather than throwing, when the file is missing, so a stale
        // path only produces the failure log.
        val file = File(path!!)
        val fileDeleted: Boolean = file.delete()
        if (fileDeleted) {
            // File deleted successfully
            log("删除成功")
        } else {
            // File deletion failed
            log("删除失败")
        }
    }
}
