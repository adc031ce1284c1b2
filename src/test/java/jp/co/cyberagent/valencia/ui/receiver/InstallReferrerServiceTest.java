/*
 * Checks that InstallReferrerService keeps the referrer it already stored when a later intent has
 * no "referrer" extra: after "first" is handled and then an empty intent, the stored preference
 * still reads "first".
 */
package jp.co.cyberagent.valencia.ui.receiver;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import jp.co.cyberagent.valencia.data.prefs.PrefsKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InstallReferrerServiceTest {

    @Test
    public void keepsTheStoredReferrerWhenTheExtraIsMissing() {
        // Built and created through Robolectric so onHandleIntent can be called directly on the
        // test thread.
        InstallReferrerService service = Robolectric.buildIntentService(InstallReferrerService.class).create().get();
        service.onHandleIntent(new Intent().putExtra("referrer", "first"));
        service.onHandleIntent(new Intent());
        assertEquals("first", PrefsKt.getInstallReferrer(service).get());
    }
}
