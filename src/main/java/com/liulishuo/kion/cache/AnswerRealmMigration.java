/*
 * Realm migration that upgrades the answer cache schema in two ordered steps, each guarded by the
 * current value of oldVersion.
 */
package com.liulishuo.kion.cache;

import io.realm.FieldAttribute;
import io.realm.DynamicRealm;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

public class AnswerRealmMigration implements RealmMigration {

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        RealmSchema schema = realm.getSchema();
        // Version 0 to 1: creates TextSequenceAnswerRealm with a nullable Integer selectedNo, then
        // links it from PartAnswerRealm as textSequenceAnswer.
        if (oldVersion == 0) {
            schema.create("TextSequenceAnswerRealm")
                    .addField("selectedNo", Integer.class)
                    .setNullable("selectedNo", true);
            RealmObjectSchema partAnswerRealm = schema.get("PartAnswerRealm");
            // schema.get returns null for a class that does not exist, so the link field is added
            // only when both classes are present.
            if (partAnswerRealm != null) {
                RealmObjectSchema textSequenceAnswerSchema = schema.get("TextSequenceAnswerRealm");
                if (textSequenceAnswerSchema != null) {
                    partAnswerRealm.addRealmObjectField("textSequenceAnswer", textSequenceAnswerSchema);
                }
            }
            // Bumping the local version lets a version-0 database fall through into the next step
            // within the same call.
            ++oldVersion;
        }
        // Version 1 to 2: adds a nullable redoId and an int type to SubmitQuestionAnswerRealm, and
        // creates AssignmentPrePositionRealm keyed by studentAssignmentId.
        if (oldVersion == 1) {
            RealmObjectSchema submitQuestionRealmObjectSchema = schema.get("SubmitQuestionAnswerRealm");
            if (submitQuestionRealmObjectSchema != null) {
                submitQuestionRealmObjectSchema.addField("redoId", String.class)
                        .setNullable("redoId", true)
                        .addField("type", int.class);
            }
            schema.create("AssignmentPrePositionRealm")
                    .addField("studentAssignmentId", String.class, FieldAttribute.PRIMARY_KEY)
                    .setNullable("studentAssignmentId", true)
                    .addField("userId", String.class)
                    .setNullable("userId", true)
                    .addField("preQuestionId", String.class)
                    .setNullable("preQuestionId", true)
                    .addField("prePosition", int.class)
                    .addField("questionCount", int.class)
                    .addField("submitted", boolean.class);
        }
    }
}
