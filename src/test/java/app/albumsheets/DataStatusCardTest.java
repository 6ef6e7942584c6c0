/*
 * Inflates the data status card layout, binds a DataStatusIndicator to it, and renders one
 * DataStatus per test. Each test then reads the card's texts, visibility and clickability. JUnit
 * makes a new instance for each test, so every test gets a fresh card and indicator.
 */
package app.albumsheets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.datastatus.DataStatus;
import app.datastatus.DataStatusIndicator;
import cn.lorriren.presentation.R;
import kotlin.Unit;

/** The transfer status card: texts, affordance and click behaviour for each state. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataStatusCardTest {

    private final ViewGroup card = (ViewGroup) LayoutInflater.from(RuntimeEnvironment.getApplication())
            .inflate(R.layout.layout_data_status_card, null);
    private final DataStatusIndicator indicator = new DataStatusIndicator(card);

    private String text(int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void quotaShortageOffersTheVipUpgrade() {
        List<DataStatusIndicator.ButtonBehavior> clicks = new ArrayList<>();
        // Records each behaviour the indicator reports when the card is clicked; the lambda
        // returns Unit for the Kotlin callback.
        indicator.setOnBehaviorClick(behavior -> {
            clicks.add(behavior);
            return Unit.INSTANCE;
        });

        indicator.render(new DataStatus(DataStatus.State.HOLDING_QUOTA, 0, 0x10, ""));

        assertEquals("云端空间不足", text(R.id.tv_msg));
        assertEquals(View.GONE, card.findViewById(R.id.tv_sub_msg).getVisibility());
        // In the quota state the sub message and arrow are hidden, and the action button shows the
        // upgrade text instead.
        assertEquals(View.GONE, card.findViewById(R.id.ic_arrow).getVisibility());
        assertEquals("升级会员", text(R.id.btn_jump_to));
        // Clicking the whole card, not the button, is what reports UpgradeVipLevel.
        card.performClick();
        assertEquals(DataStatusIndicator.ButtonBehavior.UpgradeVipLevel, clicks.get(0));
    }

    @Test
    public void holdReasonShownIsTheFirstMatchingBit() {
        // Wi-Fi (0x02) wins over low battery (0x08)
        indicator.render(new DataStatus(DataStatus.State.HOLDING_UPLOAD, 3, 0x0A, ""));

        // 0x0A sets both bits (0x02 | 0x08), yet only the Wi-Fi reason appears in the sub message.
        // This state shows the arrow and hides the button, the reverse of the quota state.
        assertEquals("备份已暂停", text(R.id.tv_msg));
        assertEquals("连接WIFI后恢复传输", text(R.id.tv_sub_msg));
        assertEquals(View.VISIBLE, card.findViewById(R.id.ic_arrow).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.btn_jump_to).getVisibility());
    }

    @Test
    public void syncErrorLeavesTheCardUnclickable() {
        indicator.render(new DataStatus(DataStatus.State.ERR_SYNC, 0, 0, ""));

        assertEquals("数据同步失败", text(R.id.tv_msg));
        assertFalse(card.isClickable());
    }
}
