package smoke;
import static org.junit.Assert.*;
import android.content.Context;
import androidx.test.core.app.ApplicationProvider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import androidx.appcompat.app.AppCompatActivity;
import com.google.android.material.button.MaterialButton;
@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
  @Test public void resources() {
    Context c = ApplicationProvider.getApplicationContext();
    assertEquals("Blood Pressure", c.getString(com.dormevo.lite.renbebex.R.string.app_name));
    AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    a.setTheme(com.dormevo.lite.renbebex.R.style.AppTheme);
    MaterialButton b = new MaterialButton(a);
    assertNotNull(b);
  }
}
