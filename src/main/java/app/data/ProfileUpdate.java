/*
 * Overwrites the profile row whose id matches the given Profile, using every field of that
 * Profile. It follows the same steps as inserting a profile: the chose flag is kept on one row,
 * the height is converted to centimetres, then the whole row is written. The Profile passed in is
 * changed to hold the converted height before it is stored.
 */
package app.data;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.bloodpressure.VitalsCalculator;
import app.task.TaskRunner.WriteTask;

import com.dormevo.renbebex.bean.Profile;

public final class ProfileUpdate implements WriteTask {
    public final Repositories repositories;
    public final Profile profile;

    public ProfileUpdate(Repositories repositories, Profile profile) {
        this.repositories = repositories;
        this.profile = profile;
    }

    @Override
    public void run() {
        // When this profile becomes the chosen one, every row, this one included, is first set to
        // false; the update below sets this row back to true, so it ends up the only chosen
        // profile.
        if (profile.isChose()) {
            ContentValues values = new ContentValues();
            values.put("chose", Boolean.FALSE);
            ((SQLiteDatabase) repositories.profileTable.database).update("profile", values, null, null);
        }
        // With a non-zero height, heightCm comes from VitalsCalculator.toCentimeters according to
        // the inch setting, and the current height unit is recorded; a height of 0 skips both
        // steps.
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
        ((SQLiteDatabase) repositories.profileTable.database).update("profile", values,
            "id=" + profile.getId(), null);
    }
}
