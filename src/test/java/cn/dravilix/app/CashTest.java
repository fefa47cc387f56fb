/*
 * Builds the coin detail and cash-out screens in Robolectric and checks what they show from values
 * stored in MMKV, how the cash-out button reacts to the balance and the WeChat field, and that
 * each screen's back button leaves an intent for the main screen's task tab. Records are stored
 * before a screen is built, while the balance is changed between clicks because the button reads
 * it when tapped.
 */
package cn.dravilix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.dravilix.app.dialog.CashoutDialog;
import cn.dravilix.app.ui.DetailedActivity;
import cn.dravilix.app.ui.me.CashoutActivity;
import cn.dravilix.app.utils.CoinHelper;

import com.tencent.mmkv.MMKV;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The coin detail and cash-out screens.
 */
public class CashTest extends AppTestBase {

    /**
     * Passes only for an intent whose class name ends in MainNewActivity and whose CurrentIndex
     * extra is 1; a missing extra reads as 0 and fails, and a null intent (nothing started)
     * throws.
     */
    static void assertOpensTaskPage(Intent intent) {
        assertTrue(intent.getComponent().getClassName().endsWith("MainNewActivity"));
        assertEquals(1, intent.getIntExtra("CurrentIndex", 0));
    }

    @Test
    public void coinDetailListsRecordsNewestFirst() {
        // The two records are a minute apart, at 1000000000000 and 1000000060000 ms, so newest
        // first puts the -5 conversion at row 0 and the +5 sign-in at row 1.
        CoinHelper.saveRecord("签到", 1000000000000L, 5);
        CoinHelper.saveRecord("自动转换为余额", 1000000060000L, -5);
        DetailedActivity activity = Robolectric.buildActivity(DetailedActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        TextView first = list.getChildAt(0).findViewById(R.id.coin);
        TextView second = list.getChildAt(1).findViewById(R.id.coin);
        assertEquals("-5", first.getText().toString());
        assertEquals("+5", second.getText().toString());
        // Only the length of the time text is checked: 16 characters fits a minute-precision stamp
        // such as yyyy-MM-dd HH:mm, so the check does not depend on the local time zone.
        assertEquals(16, ((TextView) list.getChildAt(0).findViewById(R.id.time)).getText().length());
        activity.findViewById(R.id.back).performClick();
        assertOpensTaskPage(nextStarted());
    }

    @Test
    public void cashOutChecksTheMinimumAndTheAccountThenCopiesTheServiceId() throws Exception {
        // 99.99 is one cent under the minimum that RulesTest shows checkCashOutMinimum needs, so
        // this click must add a fragment tagged dialog; advance runs the fragment commit on the
        // paused looper before the lookup.
        MMKV.defaultMMKV().encode("balance", "99.99");
        CashoutActivity activity = Robolectric.buildActivity(CashoutActivity.class).setup().get();
        assertEquals("99.99", TaskPageTest.text(activity, R.id.cash));
        activity.findViewById(R.id.cashout).performClick();
        advance(100);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("dialog"));

        // At exactly 100.00 the minimum passes and the WeChat field is checked next: with it empty
        // the screen toasts and shows no CashoutDialog.
        MMKV.defaultMMKV().encode("balance", "100.00");
        activity.findViewById(R.id.cashout).performClick();
        assertEquals("请输入微信账号", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof CashoutDialog);
        ((EditText) activity.findViewById(R.id.wechat)).setText("wx-user");
        activity.findViewById(R.id.cashout).performClick();
        // Confirming must copy the kefu_wechat string to the clipboard and append a line
        // containing B0201-立即提现 to app_stat.log, read back as UTF-8 because the text is not ASCII.
        CashoutDialog dialog = (CashoutDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.confirm).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(activity.getString(R.string.kefu_wechat), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        File log = new File(activity.getFilesDir(), "app_stat.log");
        assertTrue(new String(Files.readAllBytes(log.toPath()), "UTF-8").contains("B0201-立即提现"));

        activity.findViewById(R.id.back).performClick();
        assertOpensTaskPage(nextStarted());
    }

    @Test
    public void cashOutGridsShowOneSelection() {
        CashoutActivity activity = Robolectric.buildActivity(CashoutActivity.class).setup().get();
        advance(100);
        GridView money = activity.findViewById(R.id.cashout_money);
        assertEquals(R.drawable.bg_cashout, selectedBackground(money, 0));
        assertEquals(R.drawable.bg_cashout_default, selectedBackground(money, 1));
        // Clicking item 1 moves bg_cashout from cell 0 to cell 1, so exactly one cell per grid
        // looks selected; the channel grid follows the same rule.
        money.performItemClick(money.getChildAt(1), 1, 1);
        assertEquals(R.drawable.bg_cashout_default, selectedBackground(money, 0));
        assertEquals(R.drawable.bg_cashout, selectedBackground(money, 1));
        GridView channel = activity.findViewById(R.id.cashout_channel);
        channel.performItemClick(channel.getChildAt(1), 1, 1);
        assertEquals(R.drawable.bg_cashout, selectedBackground(channel, 1));
        assertEquals(R.drawable.bg_cashout_default, selectedBackground(channel, 0));
    }

    /**
     * Compares the resource id that the cell's ly background was inflated from, which tells
     * bg_cashout from bg_cashout_default without comparing drawables.
     */
    static int selectedBackground(GridView grid, int position) {
        return shadowOf(grid.getChildAt(position).findViewById(R.id.ly).getBackground()).getCreatedFromResId();
    }
}
