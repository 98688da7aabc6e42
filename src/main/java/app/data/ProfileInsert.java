/*
 * Writes a new profile row after converting its height to centimetres with the current unit
 * settings, and keeps the chose flag on one row only. run changes the passed Profile (heightCm,
 * preferred height unit) before copying all of its fields into ContentValues, so the caller sees
 * the converted values afterwards.
 */
package app.data;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.bloodpressure.VitalsCalculator;
import app.task.TaskRunner.WriteTask;

import com.dormevo.renbebex.bean.Profile;

public final class ProfileInsert implements WriteTask {
    public final Repositories repositories;
    public final Profile profile;

    public ProfileInsert(Repositories repositories, Profile profile) {
        this.repositories = repositories;
        this.profile = profile;
    }

    @Override
    public void run() {
        // Setting chose to false on every existing row first means that, once the insert below
        // runs, the new profile is the only row marked chose.
        if (profile.isChose()) {
            ContentValues values = new ContentValues();
            values.put("chose", Boolean.FALSE);
            ((SQLiteDatabase) repositories.profileTable.database).update("profile", values, null, null);
        }
        // A height of 0 counts as not entered, so heightCm and the preferred unit keep whatever
        // the Profile already held.
        if (profile.getHeight() != 0) {
            float heightCm = VitalsCalculator.toCentimeters(profile.getHeight(),
                repositories.unitSettings.isHeightInch());
            profile.setHeightCm(heightCm);
            profile.setPreferredHeightUnit(repositories.unitSettings.getHeightUnit());
        }
        ContentValues values = new ContentValues();
        values.put("name", profile.getName());
        values.put("gender", Integer.valueOf(profile.getGender()));
        values.put("birthDate", profile.getBirthDate());
        values.put("heightCm", Float.valueOf(profile.getHeightCm()));
        values.put("height", Float.valueOf(profile.getHeight()));
        values.put("preferredHeightUnit", profile.getPreferredHeightUnit());
        values.put("color", Integer.valueOf(profile.getColor()));
        values.put("emails", profile.getEmails());
        values.put("chose", Boolean.valueOf(profile.isChose()));
        ((SQLiteDatabase) repositories.profileTable.database).insert("profile", null, values);
    }
}
