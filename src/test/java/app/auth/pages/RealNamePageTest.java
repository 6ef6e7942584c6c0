/*
 * Drives RealNameVerifyActivity against the network test server. Once the form shows, an ID of
 * 1234 is submitted, and the server's refusal must appear as a toast while the form stays shown. A
 * second ID is then submitted, and the verified view must show it masked. await() pumps the main
 * looper between polls and fails if its condition never holds.
 */
package app.auth.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import app.network.NetworkTestBase;
import cn.lorriren.lite.R;
import cn.lorriren.lite.ui.auth.RealNameVerifyActivity;

/** Real-name verification: an ID the server refuses shows its message; a valid one is shown masked. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RealNamePageTest extends NetworkTestBase {

    /**
     * Checks the condition up to 250 times, 50 ms apart, about 12.5 seconds; the final assert
     * makes a timeout fail the test.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Fills in the same name each time, so only the ID changes between submissions.
     */
    private static void submit(RealNameVerifyActivity page, String idCard) {
        ((EditText) page.findViewById(R.id.input_name)).setText("张三");
        ((EditText) page.findViewById(R.id.input_id_card)).setText(idCard);
        page.findViewById(R.id.btn_confirm).performClick();
    }

    @Test
    public void aRefusedIdShowsTheServersMessageAndAValidOneIsShownMasked() throws Exception {
        RealNameVerifyActivity page = Robolectric.buildActivity(RealNameVerifyActivity.class).setup().get();
        await(() -> page.findViewById(R.id.view_form).getVisibility() == View.VISIBLE);

        submit(page, "1234");
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("40001 identity code or name is not valid", ShadowToast.getTextOfLatestToast());
        // After the refusal the form stays visible for another try.
        assertEquals(View.VISIBLE, page.findViewById(R.id.view_form).getVisibility());

        submit(page, "11010519491231002X");
        await(() -> page.findViewById(R.id.view_verified).getVisibility() == View.VISIBLE);
        // The masked ID keeps only the first and the last characters.
        assertEquals("1****X", ((TextView) page.findViewById(R.id.tv_id_card)).getText().toString());
    }
}
