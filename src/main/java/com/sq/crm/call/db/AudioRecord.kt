/*
 * Room entity for one audio record: a numeric type and slot, start and end stored both as Long and
 * as String, the phone number, an incoming flag, a name, a file path, a duration and remote
 * identifiers. toString prints every field as an indented, brace-wrapped text block.
 */
package com.sq.crm.call.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
class AudioRecord {
    /**
     * While id is 0, Room treats the key as unset and assigns the next id on insert.
     * AudioRecordDao.insert returns that id.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0

    var type = 0
    var slotId = 0
    var start: Long = 0
    var end: Long = 0

    var startTime: String = ""

    var endTime: String = ""

    var phoneNumber: String = ""

    var isIn: Boolean = false

    var name: String = ""

    var path: String = ""

    var duration: Long = 0

    var audioUrl: String = ""

    var recordId: String = ""

    var relationId: String = ""

    var customerId: String = ""

    var lastModified: Long = 0

    override fun toString(): String {
        return """{
            id: $id,
            type: $type,
            slotId: $slotId,
            start: $start,
            end: $end,
            startTime: $startTime,
            endTime: $endTime,
            phoneNumber: $phoneNumber,
            isIn: $isIn,
            name: $name,
            path: $path,
            duration: $duration,
            audioUrl: $audioUrl,
            recordId: $recordId,
            relationId: $relationId,
            customerId: $customerId,
            lastModified: $lastModified
        }""".trimIndent()
    }
}
