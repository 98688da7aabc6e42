package app.bloodpressure;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.preference.PreferenceManager;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Levels: 0 normal, 1 optimal, 2 elevated/high normal, 3..5 grades, 6 hypotension. */
@RunWith(RobolectricTestRunner.class)
public class BpClassifierTest {

    private BpClassifier classifier(int type, boolean hypotension) {
        Context context = ApplicationProvider.getApplicationContext();
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt("prefCategoryBloodPressureType", type)
                .putBoolean("prefEnableHypotension", hypotension)
                .commit();
        return new BpClassifier(context);
    }

    @Test
    public void accAhaBoundaries() {
        BpClassifier c = classifier(0, false);
        assertEquals(0, c.classify(119, 79));
        assertEquals(2, c.classify(120, 79));
        assertEquals(2, c.classify(129, 79));
        // a diastolic of 80 alone makes stage 1, even with an elevated systolic
        assertEquals(3, c.classify(125, 80));
        assertEquals(3, c.classify(130, 70));
        assertEquals(4, c.classify(140, 70));
        assertEquals(4, c.classify(110, 90));
        assertEquals(5, c.classify(180, 70));
        assertEquals(5, c.classify(110, 120));
        assertEquals(0, c.classify(0, 0));
    }

    @Test
    public void jnc7Boundaries() {
        BpClassifier c = classifier(2, false);
        assertEquals(0, c.classify(119, 79));
        assertEquals(2, c.classify(120, 70));
        assertEquals(2, c.classify(139, 89));
        assertEquals(3, c.classify(140, 70));
        assertEquals(3, c.classify(110, 99));
        assertEquals(4, c.classify(160, 70));
        assertEquals(4, c.classify(110, 100));
    }

    @Test
    public void eshEscWithOptimal() {
        BpClassifier c = classifier(1, false);
        assertEquals(1, c.classify(115, 75));
        assertEquals(0, c.classify(125, 75));
        assertEquals(2, c.classify(130, 75));
        assertEquals(2, c.classify(115, 85));
        assertEquals(3, c.classify(140, 75));
        assertEquals(4, c.classify(170, 75));
        assertEquals(5, c.classify(180, 75));
        assertEquals(5, c.classify(115, 110));
    }

    @Test
    public void hypotensionOnlyWhenEnabledAndBothLow() {
        assertEquals(0, classifier(0, false).classify(85, 55));
        BpClassifier c = classifier(0, true);
        assertEquals(6, c.classify(85, 55));
        assertEquals(0, c.classify(85, 65));
        assertEquals(0, c.classify(95, 55));
    }
}
