package com.liulishuo.kion.cache;

import io.realm.FieldAttribute;
import io.realm.aa;
import io.realm.fa;
import io.realm.ja;
import io.realm.o;

/**
 * Upgrades run one version at a time, so a version-0 database passes through both blocks in order.
 */
public class AnswerRealmMigration implements aa {

    @Override
    public void a(o realm, long oldVersion, long newVersion) {
        ja schema = realm.getSchema();
        if (oldVersion == 0) {
            schema.create("TextSequenceAnswerRealm")
                    .a("selectedNo", Integer.class)
                    .j("selectedNo", true);
            fa partAnswerRealm = schema.get("PartAnswerRealm");
            if (partAnswerRealm != null) {
                // Looked up again after create, so the link below points at the schema just added.
                fa textSequenceAnswerSchema = schema.get("TextSequenceAnswerRealm");
                if (textSequenceAnswerSchema != null) {
                    partAnswerRealm.b("textSequenceAnswer", textSequenceAnswerSchema);
                }
            }
            // Advancing oldVersion lets the version-1 block below run in the same pass.
            ++oldVersion;
        }
        if (oldVersion == 1) {
            fa submitQuestionRealmObjectSchema = schema.get("SubmitQuestionAnswerRealm");
            if (submitQuestionRealmObjectSchema != null) {
                submitQuestionRealmObjectSchema.a("redoId", String.class)
                        .j("redoId", true)
                        .a("type", int.class);
            }
            // This is the last step and nothing increments oldVersion after it. A later step would
            // need the bump here, or older databases would skip it.
            schema.create("AssignmentPrePositionRealm")
                    .a("studentAssignmentId", String.class, FieldAttribute.PRIMARY_KEY)
                    .j("studentAssignmentId", true)
                    .a("userId", String.class)
                    .j("userId", true)
                    .a("preQuestionId", String.class)
                    .j("preQuestionId", true)
                    .a("prePosition", int.class)
                    .a("questionCount", int.class)
                    .a("submitted", boolean.class);
        }
    }
}
