/*
 * Checks BpClassifier under each blood-pressure standard, chosen by an integer type from 0 to 11
 * stored in the default preferences along with the hypotension switch. Every test commits those
 * settings before it builds a classifier. check() first compares boundary readings with their
 * expected levels. It then walks the classifier's own levels, comparing each level's name and
 * classifying both shown ends of its band. The bands come from the classifier's own category bean,
 * so edited stored bands are covered as well.
 */
package app.bloodpressure;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.preference.PreferenceManager;

import androidx.test.core.app.ApplicationProvider;

import com.dormevo.health.bean.CategoryBloodPressure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Levels: 0 normal, 1 optimal, 2 elevated/high normal, 3..5 grades, 6 hypotension. Each standard
 * gets rows {sys, dia, level} at its boundaries, and the bands its screen shows (from the same
 * bean) must classify as their own level at both shown ends and carry the level's name.
 */
@RunWith(RobolectricTestRunner.class)
public class BpClassifierTest {

    /**
     * Rewrites both keys on every call, so a setting from an earlier call never carries into the
     * classifier built here.
     */
    private BpClassifier classifier(int type, boolean hypotension) {
        Context context = ApplicationProvider.getApplicationContext();
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt("prefCategoryBloodPressureType", type)
                .putBoolean("prefEnableHypotension", hypotension)
                .commit();
        return new BpClassifier(context);
    }

    private void check(int type, int[][] rows) {
        BpClassifier c = classifier(type, false);
        for (int[] r : rows) {
            // A failure message such as "0: 120/79" names the standard and the reading; r[2] is
            // the expected level.
            assertEquals(type + ": " + r[0] + "/" + r[1], r[2], c.classify(r[0], r[1]));
        }
        CategoryBloodPressure b = c.category;
        for (int level : c.getLevels()) {
            // Names and bands are indexed by level 0 to 5; levels 0 and 1 have no band, so only
            // their names are checked.
            String[] names = {b.getNameNormal(), b.getNameOptimal(), b.getNameHigh(),
                    b.getNameGrade1(), b.getNameGrade2(), b.getNameGrade3()};
            assertEquals(type + " name " + level, names[level], c.getCategoryName(level));
            int[][] bands = {null, null,
                    {b.getSysHighL(), b.getSysHighH(), b.getDiaHighL(), b.getDiaHighH()},
                    {b.getSysGrade1L(), b.getSysGrade1H(), b.getDiaGrade1L(), b.getDiaGrade1H()},
                    {b.getSysGrade2L(), b.getSysGrade2H(), b.getDiaGrade2L(), b.getDiaGrade2H()},
                    {b.getSysGrade3L(), b.getSysGrade3H(), b.getDiaGrade3L(), b.getDiaGrade3H()}};
            int[] band = bands[level];
            for (int i = 0; band != null && i < 4; i++) {
                // 0 is an unset (open) end; a diastolic band starting at 0 is shown as "< high".
                if (band[i] > 0 && (i < 2 || band[2] > 0)) {
                    // Systolic ends are probed with diastolic 60, diastolic ends with systolic
                    // 100. For type 0 the rows expect 130/70 as 3 and 140/70 as 4, so a level-3
                    // systolic band there must end below 140.
                    assertEquals(type + " band " + level + " end " + band[i], level,
                            i < 2 ? c.classify(band[i], 60) : c.classify(100, band[i]));
                }
            }
        }
    }

    /**
     * Type 0 has no optimal level; a systolic of 120 starts level 2, and an empty 0/0 reading
     * expects level 0.
     */
    @Test
    public void accAha() {
        // a diastolic of 80 alone makes stage 1, even with an elevated systolic
        check(0, new int[][]{{119, 79, 0}, {120, 79, 2}, {129, 79, 2}, {125, 80, 3}, {130, 70, 3},
                {140, 70, 4}, {110, 90, 4}, {180, 70, 5}, {110, 120, 5}, {0, 0, 0}});
    }

    @Test
    public void jnc7() {
        // Type 2 tops out at level 4, even for 200/130.
        check(2, new int[][]{{119, 79, 0}, {120, 70, 2}, {139, 89, 2}, {140, 70, 3}, {110, 99, 3},
                {160, 70, 4}, {110, 100, 4}, {200, 130, 4}});
    }

    @Test
    public void eshEscHc2020AndNhfaShareSixBands() {
        for (int type : new int[]{1, 9, 10}) {
            // Types 1, 9 and 10: 119/79 is optimal, but 120 or 80 alone lifts it to normal, which
            // lasts to 129/84.
            check(type, new int[][]{{119, 79, 1}, {120, 79, 0}, {119, 80, 0}, {129, 84, 0},
                    {130, 75, 2}, {115, 85, 2}, {140, 75, 3}, {170, 75, 4}, {180, 75, 5},
                    {115, 110, 5}});
        }
    }

    @Test
    public void ish() {
        // Type 4: a systolic of 130 or a diastolic of 85 alone leaves normal, and its top level is
        // 4.
        check(4, new int[][]{{129, 84, 0}, {130, 84, 2}, {125, 85, 2}, {139, 89, 2}, {140, 89, 3},
                {110, 99, 3}, {160, 70, 4}, {110, 100, 4}, {200, 120, 4}});
    }

    @Test
    public void tsocThsAndCh2024ShareFiveBands() {
        for (int type : new int[]{5, 6}) {
            check(type, new int[][]{{119, 79, 0}, {120, 79, 2}, {119, 80, 2}, {139, 89, 2},
                    {140, 60, 3}, {160, 60, 4}, {179, 109, 4}, {180, 60, 5}, {100, 110, 5}});
        }
    }

    @Test
    public void niceClinic() {
        // Type 7 skips level 2: 139/89 is normal, and 140 or 90 alone gives level 3.
        check(7, new int[][]{{139, 89, 0}, {140, 60, 3}, {100, 90, 3}, {159, 99, 3}, {160, 60, 4},
                {179, 119, 4}, {180, 60, 5}, {100, 120, 5}});
    }

    @Test
    public void niceHome() {
        // Type 8's bounds sit 5 below type 7's, and its top level is 4.
        check(8, new int[][]{{134, 84, 0}, {135, 60, 3}, {100, 85, 3}, {149, 94, 3}, {150, 60, 4},
                {100, 95, 4}, {220, 130, 4}});
    }

    @Test
    public void jsh2019() {
        // Type 11: 120 to 129 with a diastolic under 80 is normal; a diastolic of 80 alone already
        // gives level 2.
        check(11, new int[][]{{119, 79, 1}, {120, 79, 0}, {129, 79, 0}, {120, 80, 2}, {130, 60, 2},
                {100, 89, 2}, {140, 60, 3}, {160, 60, 4}, {100, 109, 4}, {180, 60, 5},
                {100, 110, 5}});
    }

    @Test
    public void customDefaultsThenStoredBands() {
        int[][] defaults = {{119, 79, 1}, {120, 79, 0}, {119, 80, 0}, {129, 84, 0}, {130, 60, 2},
                {100, 85, 2}, {140, 60, 3}, {160, 60, 4}, {180, 60, 5}, {100, 110, 5}};
        check(3, defaults);
        // Normal widened to 134 in the stored set: 134 is normal, high starts at 135.
        BloodPressureCategories settings =
                new BloodPressureCategories(ApplicationProvider.getApplicationContext());
        // Both ends move together, normal up to 134 and high from 135, so no reading falls between
        // the two bands.
        CategoryBloodPressure edited = settings.getCategory(3);
        edited.setSysNormalH(134);
        edited.setSysHighL(135);
        // Saved before the next check builds its classifier from the stored set.
        settings.saveCategory(edited);
        check(3, new int[][]{{134, 70, 0}, {135, 70, 2}, {139, 70, 2}, {140, 70, 3}});
    }

    @Test
    public void hypotensionOnlyWhenEnabledAndBothLow() {
        assertEquals(0, classifier(0, false).classify(85, 55));
        for (int type = 0; type < 12; type++) {
            BpClassifier c = classifier(type, true);
            // With the switch on, 85/55 is level 6 under every standard.
            assertEquals("type " + type, 6, c.classify(85, 55));
            // 85/65 is not hypotension: it expects level 0, or 1 where the standard's first listed
            // level is not 0.
            assertEquals(0 == c.getLevels()[0] ? 0 : 1, c.classify(85, 65));
        }
        BpClassifier c = classifier(0, true);
        // A diastolic of 55 alone is not hypotension once the systolic is 95.
        assertEquals(0, c.classify(95, 55));
    }
}
