/*
 * Builds a JSONObject that nests a score-meta object and an audio format under "metadata" and sets
 * "json_resp" to false. The two factory methods differ only in the score-meta type they accept.
 */
package com.liulishuo.kion.data.server.subject

import com.liulishuo.kion.data.local.algorithm.AudioFormat
import com.google.gson.Gson
import org.json.JSONObject

class MetaDataCreate {
    companion object {
        fun fromReadaloud(score_Meta: ReadaloudScoreMeta, audio_Format: AudioFormat = AudioFormat()): JSONObject {
            // Each call creates its own Gson, so no state is shared between calls.
            val gson = Gson()
            return JSONObject().apply {
                put("metadata", JSONObject().apply {
                    // Gson turns the object into a string, and JSONObject parses it back so it
                    // nests as an object, not as a quoted string.
                    put("score_meta", JSONObject(gson.toJson(score_Meta)))
                    put("audio_format", JSONObject(gson.toJson(audio_Format)))
                })
                put("json_resp", false)
            }
        }

        fun fromSemiopen(score_Meta: SemiopenScoreMeta, audio_Format: AudioFormat = AudioFormat()): JSONObject {
            val gson = Gson()
            return JSONObject().apply {
                put("metadata", JSONObject().apply {
                    put("score_meta", JSONObject(gson.toJson(score_Meta)))
                    put("audio_format", JSONObject(gson.toJson(audio_Format)))
                })
                put("json_resp", false)
            }
        }
    }
}
