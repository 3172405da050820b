package com.sq.crm.call

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Environment
import android.provider.CallLog
import android.telecom.TelecomManager
import android.util.Log
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.sq.crm.call.db.AudioRecord
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// The call-recording module's helpers.

private const val TAG = "sq.crm.call"

/** Where the phones' own call recorders put their files, under the shared storage. */
private val RECORDER_DIRS = arrayOf(
    "MIUI/sound_recorder/call_rec", "Recordings/Call", "Sounds/CallRecord", "Record/Call",
    "Recorder/call", "CallRecordings", "Music/Recordings/Call Recordings"
)

private val AUDIO_EXTENSIONS = setOf("mp3", "m4a", "amr", "aac", "wav", "3gp", "ogg", "opus")

/** The lastModified of the phone recorder's file that the latest call took. */
var recordLastModified = 0L
    private set

fun log(text: String) {
    Log.d(TAG, text)
}

fun setRecordLastModified(lastModified: Long) {
    recordLastModified = lastModified
}

/** "yyyy-MM-dd HH:mm:ss" */
fun formatTime(time: Long): String =
    SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date(time))

/** A new file name without extension, from the time: record_20240501_093000_123. */
fun generateFileName(): String =
    "record_" + SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.CHINA).format(Date())

/** ".m4a" for "a.m4a"; "" when the name has none. */
fun getFileExtensionFromFile(name: String): String {
    val dot = name.lastIndexOf('.')
    return if (dot < 0) "" else name.substring(dot)
}

/** The audio file's length in milliseconds (0 when it can't be read). */
fun getAudioDuration(path: String): Long {
    val retriever = MediaMetadataRetriever()
    return try {
        retriever.setDataSource(path)
        retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0
    } catch (e: Exception) {
        log("getAudioDuration $path: $e")
        0
    } finally {
        retriever.release()
    }
}

/** The audio files the phone's own call recorder wrote (null when it wrote none). */
fun listFiles(): Array<File>? {
    val root = Environment.getExternalStorageDirectory()
    val files = RECORDER_DIRS.flatMap { dir ->
        File(root, dir).listFiles()?.filter {
            it.isFile && getFileExtensionFromFile(it.name).drop(1).lowercase() in AUDIO_EXTENSIONS
        } ?: emptyList()
    }
    return if (files.isEmpty()) null else files.toTypedArray()
}

/** Copies from to to; callback(true, to) or callback(false, the error). */
fun copy(from: String, to: String, callback: (isSuccess: Boolean, text: String) -> Unit) {
    try {
        File(from).copyTo(File(to), overwrite = true)
        callback(true, to)
    } catch (e: Exception) {
        callback(false, e.toString())
    }
}

/** The duration in seconds of the number's latest call-log entry (0 when there is none). */
fun getLatestCallLogByPhoneNumber(context: Context, phoneNumber: String, callback: (duration: Long) -> Unit) {
    callback(latestCallLog(context, phoneNumber)?.first ?: 0)
}

/** The start time of the number's latest call-log entry (0 when there is none). */
fun latestCallLogDate(context: Context, phoneNumber: String): Long =
    latestCallLog(context, phoneNumber)?.second ?: 0

private fun latestCallLog(context: Context, phoneNumber: String): Pair<Long, Long>? {
    if (phoneNumber.isEmpty()) return null
    return try {
        context.contentResolver.query(
            CallLog.Calls.CONTENT_URI, arrayOf(CallLog.Calls.DURATION, CallLog.Calls.DATE),
            CallLog.Calls.NUMBER + " = ?", arrayOf(phoneNumber), CallLog.Calls.DATE + " DESC"
        )?.use { if (it.moveToFirst()) Pair(it.getLong(0), it.getLong(1)) else null }
    } catch (e: Exception) {
        log("call log: $e")
        null
    }
}

/**
 * Dials phoneNumber on the SIM in slotId (0 or 1; the phone's default when that slot has no
 * account), then calls callback.
 */
@SuppressLint("MissingPermission")
fun call(context: Context, slotId: Int, phoneNumber: String, callback: () -> Unit) {
    val intent = Intent(Intent.ACTION_CALL, Uri.parse("tel:$phoneNumber"))
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    val telecom = context.getSystemService(Context.TELECOM_SERVICE) as TelecomManager?
    val accounts = telecom?.callCapablePhoneAccounts ?: emptyList()
    if (slotId in accounts.indices) {
        intent.putExtra(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE, accounts[slotId])
    }
    context.startActivity(intent)
    callback()
}

/** The records as a JSON array, one object of their fields each. */
fun MutableList<AudioRecord>.list2JsonArray(): JSONArray =
    JSONArray(map { JSON.toJSON(it) })
