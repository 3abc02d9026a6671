/*
 * Creates an old store, kion.realm at schema version 0 holding one PartAnswerRealm, then runs
 * RealmConfigurator.initRealm and reads back through the default instance. The checks cover
 * several points: the new TextSequenceAnswerRealm class with a nullable selectedNo, the
 * textSequenceAnswer field on PartAnswerRealm, and AssignmentPrePositionRealm's primary key. They
 * also check that part-1 survives the upgrade.
 */
package com.liulishuo.kion.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.liulishuo.kion.db.entity.PartAnswerRealm;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.liulishuo.kion.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class RealmConfiguratorTest {

    @Test
    public void initRealmMigratesAVersionZeroStoreAndKeepsItsAnswers() {
        Realm.init(RuntimeEnvironment.getApplication());
        Realm old = Realm.getInstance(new RealmConfiguration.Builder().name("kion.realm").schemaVersion(0).build());
        old.beginTransaction();
        // Only partId is given, which is all the final query needs.
        old.insertOrUpdate(new PartAnswerRealm("part-1", null, null, null, null));
        old.commitTransaction();
        // Closed before initRealm, so the file is not held open under the version-0 configuration.
        old.close();

        RealmConfigurator.INSTANCE.initRealm(RuntimeEnvironment.getApplication());
        Realm realm = Realm.getDefaultInstance();

        RealmSchema schema = realm.getSchema();
        RealmObjectSchema textSequence = schema.get("TextSequenceAnswerRealm");
        assertNotNull(textSequence);
        assertTrue(textSequence.isNullable("selectedNo"));
        assertTrue(schema.get("PartAnswerRealm").hasField("textSequenceAnswer"));
        assertEquals("studentAssignmentId", schema.get("AssignmentPrePositionRealm").getPrimaryKey());
        // findFirst returns null if the row was lost, which makes getPartId throw and fail the
        // test.
        assertEquals("part-1", realm.where(PartAnswerRealm.class).equalTo("partId", "part-1").findFirst().getPartId());
        realm.close();
    }
}
