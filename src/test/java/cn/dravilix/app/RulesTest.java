/*
 * Calls the helper classes directly, with no screen, and checks the arithmetic and stored state
 * the screens rely on: coin and balance limits, the once-a-day coin conversion and its record, the
 * stat log's common fields, channel-dependent ad IDs and reward amounts. This state lives in MMKV,
 * so each test first sets the values it starts from.
 */
package cn.dravilix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.dravilix.app.model.DetailedEntity;
import cn.dravilix.app.utils.BalanceHelper;
import cn.dravilix.app.utils.ChannelAdId;
import cn.dravilix.app.utils.CoinHelper;
import cn.dravilix.app.utils.StatHelper;
import cn.dravilix.app.utils.Utils;

import com.tencent.mmkv.MMKV;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules that the screens rest on: coins and balance, event reports, channel ad IDs, rewards.
 */
public class RulesTest extends AppTestBase {

    @Test
    public void coinsNeverGoBelowZeroAndEachChangeIsStamped() {
        // incrCoin must stamp coin_update_time; decrCoin refuses 51 out of 50 and leaves the coins
        // as they were, so taking 50 next reaches exactly 0.
        assertTrue(CoinHelper.incrCoin(50));
        assertTrue(MMKV.defaultMMKV().decodeLong("coin_update_time", 0) > 0);
        assertFalse(CoinHelper.decrCoin(51));
        assertTrue(CoinHelper.decrCoin(50));
        assertEquals("0", CoinHelper.getStringCoin());
    }

    @Test
    public void dailyConversionMovesWholeHundredsOfYesterdaysCoinsOnce() throws Exception {
        // Noon yesterday dates the coins to the previous day; 99 coins contain no whole hundred,
        // so the first conversion moves nothing.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        yesterday.set(Calendar.HOUR_OF_DAY, 12);
        CoinHelper.setCoin(99);
        CoinHelper.setCoinUpdateTime(yesterday.getTimeInMillis());
        CoinHelper.dailyCoinToBalance();
        assertEquals(99, CoinHelper.getCoin());
        CoinHelper.setCoin(1234);
        CoinHelper.dailyCoinToBalance();
        assertEquals(1234, CoinHelper.getCoin());
        // With yesterday's stamp restored, 1200 of 1234 coins move and the balance gains 1.20,
        // that is 1000 coins per unit; a further call changes nothing, and the only record is this
        // conversion, -1200, stamped at today's 00:00.
        CoinHelper.setCoinUpdateTime(yesterday.getTimeInMillis());
        CoinHelper.dailyCoinToBalance();
        assertEquals(34, CoinHelper.getCoin());
        assertEquals("1.20", BalanceHelper.getStringBalance());
        CoinHelper.dailyCoinToBalance();
        assertEquals(34, CoinHelper.getCoin());
        List<DetailedEntity> records = CoinHelper.getRecordBean().getList();
        assertEquals(1, records.size());
        assertEquals(-1200, records.get(0).getCoin());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd 00:00").format(Calendar.getInstance().getTime()),
                records.get(0).getTime().substring(0, 16));
    }

    @Test
    public void balanceTruncatesRefusesOverdraftAndNeedsOneHundredToCashOut() {
        // 99.999 is stored as 99.99, cut rather than rounded, which is under the cash-out minimum,
        // and adding 0.01 reaches 100.00 and passes. decrBalance refuses 100.01 out of 100.00 and
        // takes 100 down to 0.00. A stored value that does not parse makes getBalance null, and
        // then both incrBalance and the minimum check fail.
        assertTrue(BalanceHelper.setBalance(new BigDecimal("99.999")));
        assertEquals("99.99", BalanceHelper.getStringBalance());
        assertFalse(BalanceHelper.checkCashOutMinimum());
        assertTrue(BalanceHelper.incrBalance(new BigDecimal("0.01")));
        assertTrue(BalanceHelper.checkCashOutMinimum());
        assertFalse(BalanceHelper.decrBalance(new BigDecimal("100.01")));
        assertTrue(BalanceHelper.decrBalance(new BigDecimal("100")));
        assertEquals("0.00", BalanceHelper.getStringBalance());
        MMKV.defaultMMKV().encode("balance", "broken");
        assertNull(BalanceHelper.getBalance());
        assertFalse(BalanceHelper.incrBalance(BigDecimal.ONE));
        assertFalse(BalanceHelper.checkCashOutMinimum());
    }

    @Test
    public void reportsCarryTheCommonFieldsToTheLogAndRegisterKeepsTheUser() throws Exception {
        // Before register the user id is the string null; register keeps u1 and writes a
        // StatRegister line, polled for in app_stat.log, which must carry the package, channel,
        // user, device, stat version and value fields.
        assertEquals("null", StatHelper.getUserId());
        StatHelper.register("u1");
        assertEquals("u1", StatHelper.getUserId());
        File log = new File(RuntimeEnvironment.getApplication().getFilesDir(), "app_stat.log");
        idleUntil(() -> log.exists() && new String(Files.readAllBytes(log.toPath()), "UTF-8").contains("StatRegister"));
        String line = new String(Files.readAllBytes(log.toPath()), "UTF-8");
        for (String field : new String[] {"\"app_package_name\":\"cn.dravilix.app\"", "\"app_channel\":\"channel_205\"",
                "\"user_id\":\"u1\"", "\"device_id\"", "\"stat_ver\":\"V2\"", "\"stat_value\":\"u1\""}) {
            assertTrue(field, line.contains(field));
        }
    }

    @Test
    public void channelsMapToTheirNameAndAdIds() {
        // Each row holds a channel, its expected name and the suffixes of the splash, reward, feed
        // and feed-sign ad IDs; channel_299 has no name of its own, keeps the raw channel and gets
        // 1, 11, 21 and 31. CHANNEL is set before each new ChannelAdId.
        String[][] cases = {
                {"channel_207", "渠道207", "7", "17", "27", "37"},
                {"channel_210", "渠道210", "10", "20", "30", "40"},
                {"channel_299", "channel_299", "1", "11", "21", "31"}};
        for (String[] c : cases) {
            VideoApplication.CHANNEL = c[0];
            ChannelAdId ids = new ChannelAdId();
            assertEquals(c[1], ids.getChannelName());
            assertEquals("YOUR_AD_CODE_ID_" + c[2], ids.getSplashAdId());
            assertEquals("YOUR_AD_CODE_ID_" + c[3], ids.getRewardAdId());
            assertEquals("YOUR_AD_CODE_ID_" + c[4], ids.getFeedAdId());
            assertEquals("YOUR_AD_CODE_ID_" + c[5], ids.getFeedSignAdId());
        }
    }

    @Test
    public void rewardsShrinkWithEarnedCoinsAndChestsCount() {
        // getRedCoin gives 100 with no coins earned, 75 at 2500 and 10 at 1000000, so the reward
        // shrinks as earned coins grow; getNextTime lies in (0, one day] milliseconds, and each
        // completeAward adds one to AwardNum.
        assertEquals(100, Utils.getRedCoin(0, "t"));
        assertEquals(75, Utils.getRedCoin(2500, "t"));
        assertEquals(10, Utils.getRedCoin(1000000, "t"));
        long next = Utils.getNextTime();
        assertTrue(next > 0 && next <= 24 * 60 * 60 * 1000L);
        Utils.completeAward();
        Utils.completeAward();
        assertEquals(2, MMKV.defaultMMKV().decodeInt("AwardNum"));
    }
}
