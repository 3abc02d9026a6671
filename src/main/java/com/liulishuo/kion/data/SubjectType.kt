/*
 * Pairs each question type with two strings: mainType, the upper-case type label, and the
 * camel-case key that getJsonKeyName returns. Each constant overrides the abstract method in its
 * own body, so a new constant will not compile until it supplies a key.
 */
package com.liulishuo.kion.data

enum class SubjectType(val mainType: String) {
    MCP2("MULTI_CHOICE_PICTURE_2") {
        override fun getJsonKeyName(): String {
            return "multiChoicePicture2"
        }
    },
    A2A("AUDIO_TO_AUDIO") {
        override fun getJsonKeyName(): String {
            return "audioToAudio"
        }
    },
    MCQ5("MULTI_CHOICE_QUESTION_5") {
        override fun getJsonKeyName(): String {
            return "multiChoiceQuestion5"
        }
    },
    RA2("READ_AFTER_2") {
        override fun getJsonKeyName(): String {
            return "readAfter2"
        }
    },
    RP("RIME_PRONOUN") {
        override fun getJsonKeyName(): String {
            return "rimePronoun"
        }
    },
    OR2("ORAL_READING_2") {
        override fun getJsonKeyName(): String {
            return "oralReading2"
        }
    },
    OR3("ORAL_READING_3") {
        override fun getJsonKeyName(): String {
            return "oralReading3"
        }
    },
    OR4("ORAL_READING_4") {
        override fun getJsonKeyName(): String {
            return "oralReading4"
        }
    },
    MCP3("MULTI_CHOICE_PICTURE_3") {
        override fun getJsonKeyName(): String {
            return "multiChoicePicture3"
        }
    },
    SQA("SITUATIONAL_QA") {
        override fun getJsonKeyName(): String {
            // Unlike the other keys, this one does not follow mainType; it equals the
            // "questionPart" name under which SQATypeData serializes its list.
            return "questionPart"
        }
    },
    TP("TOPIC_PARAPHRASE") {
        override fun getJsonKeyName(): String {
            return "topicParaphrase"
        }
    },
    P2S("PICTURE_TO_SPEAK") {
        override fun getJsonKeyName(): String {
            return "pictureToSpeak"
        }
    };

    /**
     * This is abstract so every constant must give its own key; nothing here derives the key from
     * mainType.
     */
    abstract fun getJsonKeyName(): String
}
