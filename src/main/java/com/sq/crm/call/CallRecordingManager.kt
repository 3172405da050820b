package com.sq.crm.call

import android.media.MediaRecorder
import android.os.Environment
import com.sq.crm.Config
import com.sq.crm.call.db.AudioRecord
import java.io.File

/**
 * The call in progress (record, shared by every call state) and the app's own recording of it,
 * made only while recording is enabled. The recording goes to the same folder as the copies of
 * the phone recorder's files, and its file stands on the record until a copy replaces it.
 */
object CallRecordingManager {
    var record = AudioRecord()
        private set

    private var enabled = false
    private var recorder: MediaRecorder? = null

    fun enableRecording() {
        enabled = true
    }

    fun disableRecording() {
        enabled = false
        stopRecording()
    }

    fun startRecording() {
        if (!enabled || recorder != null) return
        val dir = File(Config.context.getExternalFilesDir(Environment.DIRECTORY_MUSIC)?.absolutePath + "/wu_lian/")
        dir.mkdirs()
        val name = generateFileName() + ".m4a"
        val file = File(dir, name)
        try {
            recorder = MediaRecorder().apply {
                setAudioSource(MediaRecorder.AudioSource.VOICE_COMMUNICATION)
                setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                setOutputFile(file.absolutePath)
                prepare()
                start()
            }
            record.name = name
            record.path = file.absolutePath
        } catch (e: Exception) {
            log("startRecording failed: $e")
            recorder?.release()
            recorder = null
        }
    }

    fun stopRecording() {
        val r = recorder ?: return
        recorder = null
        try {
            r.stop()
        } catch (e: Exception) {
            log("stopRecording: $e")
        }
        r.release()
    }

    /** The call is over: the next one starts from an empty record. */
    fun releaseRecord() {
        record = AudioRecord()
    }
}
