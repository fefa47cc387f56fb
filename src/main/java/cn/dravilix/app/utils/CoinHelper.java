/*
 * Keeps a coin count, the time it last changed and a list of records in the default MMKV store.
 * Every successful setCoin also stamps the change time with the current clock. dailyCoinToBalance
 * uses that stamp to convert coins once per day: coins last changed before today's midnight are
 * floored to whole hundreds, divided by 1000 into money, removed, credited to BalanceHelper and
 * logged as a record. If the credit fails, the coins are put back. Records are changed by loading
 * the whole bean, editing it and encoding it back under one key.
 */
package cn.dravilix.app.utils;

import android.util.Log;

import cn.dravilix.app.model.DetailedBean;
import cn.dravilix.app.model.DetailedEntity;

import com.tencent.mmkv.MMKV;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CoinHelper {
    private static final String TAG = CoinHelper.class.getSimpleName();

    private static final String CoinKey = "coin";
    private static final String CoinUpdateTimeKey = "coin_update_time";

    /**
     * Conversion starts at 100 coins and converts whole hundreds only, so 199 coins convert 100
     * and keep 99.
     */
    public static final int CoinToBalanceMinimum = 100;
    /**
     * Coins per one unit of balance: 1000 coins become 1.00.
     */
    public static final int CoinToBalanceRate = 1000;

    private static boolean setIntKey(String Key, int Value) {
        return MMKV.defaultMMKV().encode(Key, Value);
    }

    private static int getIntKey(String Key, int Default) {
        return MMKV.defaultMMKV().decodeInt(Key, Default);
    }

    private static boolean setLongKey(String Key, long Value) {
        return MMKV.defaultMMKV().encode(Key, Value);
    }

    private static long getLongKey(String Key, long Default) {
        return MMKV.defaultMMKV().decodeLong(Key, Default);
    }

    public static String getStringCoin() {
        return Integer.toString(getCoin());
    }

    public static int getCoin() {
        return getIntKey(CoinKey, 0);
    }

    /**
     * The update time is stamped only when the write succeeds, and passing 0 makes
     * setCoinUpdateTime use now. incrCoin and decrCoin both go through here, so every coin change
     * moves the stamp that dailyCoinToBalance checks.
     */
    public static boolean setCoin(int coin) {
        boolean b = setIntKey(CoinKey, coin);
        L.e("result000---" + b);
        if (b) {
            L.e("result" + b);
            setCoinUpdateTime(0);
        }
        return b;
    }

    /**
     * Read, add, write back; goes through setCoin, so the update time is refreshed as well.
     */
    public static boolean incrCoin(int coin) {
        return setCoin(getCoin() + coin);
    }

    /**
     * Returns false and leaves the count untouched when fewer coins are stored than requested;
     * otherwise it stores the difference.
     */
    public static boolean decrCoin(int coin) {
        int curCoin = getCoin();
        if (curCoin < coin) return false;
        curCoin -= coin;
        return setCoin(curCoin);
    }

    private static long getCurTimeMillis() {
        return System.currentTimeMillis();
    }

    private static long getTodayZeroTime() {
        return getOneDayZeroTime(new Date());
    }

    /**
     * Local midnight at the start of the given day, in the default time zone; null gives 0.
     */
    private static long getOneDayZeroTime(Date day) {
        if (day == null) return 0;
        Calendar cal = Calendar.getInstance();
        cal.setTime(day);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    /**
     * Non-positive times give an empty string; formatting uses the default locale and time zone.
     */
    private static String formatTime(long t, String pattern) {
        if (t <= 0) return "";
        Date date = new Date(t);
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(date);
    }

    private static long getCoinUpdateTime() {
        return getLongKey(CoinUpdateTimeKey, 0);
    }

    /**
     * Any non-positive value is replaced by the current time, so setCoinUpdateTime(0) means "now".
     */
    public static boolean setCoinUpdateTime(long time) {
        if (time <= 0)
            time = getCurTimeMillis();
        return setLongKey(CoinUpdateTimeKey, time);
    }

    /**
     * Runs the checks in order and returns early at the first that fails: enough coins, a recorded
     * change time, and a change before today's midnight. The steps are decrement, then credit,
     * then record, so a failed credit can be undone by re-adding the coins.
     */
    public static void dailyCoinToBalance() {
        try {
            int coin = getCoin();
            if (coin < CoinToBalanceMinimum) {
                Log.i(TAG, "dailyCoinToBalance skip,coin(" + coin + ") < minimun(" + CoinToBalanceMinimum + ")");
                return;
            }
            long coinUpdateTime = getCoinUpdateTime();
            // 0 means the time was never stamped, which setCoin always does on a successful write.
            if (coinUpdateTime == 0) {
                Log.i(TAG, "dailyCoinToBalance skip,coinUpdateTime is 0");
                return;
            }
            long zeroTime = getTodayZeroTime();
            // A change made today blocks conversion. The decrCoin below stamps the time with now,
            // so a second call on the same day stops here.
            if (coinUpdateTime >= zeroTime) {
                Log.i(TAG, "dailyCoinToBalance skip,coinUpdateTime(" + coinUpdateTime + ") >= zeroTime(" + zeroTime + ")");
                return;
            }

            String oldBalance = BalanceHelper.getStringBalance();
            Log.i(TAG, "dailyCoinToBalance start,coin(" + getCoin() + ") balance(" + oldBalance + ")");
            // Integer division floors to hundreds, e.g. 1234 / 100 = 12, then 12 * 100 = 1200
            // coins.
            int coinToBalance = coin/CoinToBalanceMinimum*CoinToBalanceMinimum;
            BigDecimal coinMoney = new BigDecimal(coinToBalance);
            // 1200 / 1000 = 1.20; with at least 100 coins the smallest result is 0.10, kept at two
            // decimals, rounding down.
            coinMoney = coinMoney.divide(new BigDecimal(CoinToBalanceRate), 2, BigDecimal.ROUND_DOWN);
            // compareTo returns 1 only for a positive amount, so zero stops here.
            if(coinMoney.compareTo(BigDecimal.ZERO)!=1) {
                Log.e(TAG, "dailyCoinToBalance fail,coinMoney(" + coinMoney + ") <= 0");
                return;
            }
            if(!decrCoin(coinToBalance)) {
                Log.e(TAG, "dailyCoinToBalance fail,decrCoin(" + coinToBalance + ") fail");
                return;
            }
            // On failure the coins are re-added; the rollback's own result is only logged.
            if(!BalanceHelper.incrBalance(coinMoney)) {
                boolean incrCoinResult = incrCoin(coinToBalance);
                Log.e(TAG, "dailyCoinToBalance fail,incrBalance("+coinMoney+") fail,coin rollback:"+incrCoinResult);
                return;
            }
            Log.i(TAG, "dailyCoinToBalance success,decrCoin("+coinToBalance+") incrBalance("+coinMoney+")");
            Log.i(TAG, "dailyCoinToBalance complete,coin(" + getCoin() + ") balance("+BalanceHelper.getStringBalance()+")");
            // Dated at the midnight after the last change: a change at 15:00 plus 24 hours falls
            // on the next day, whose midnight is used. The negative amount marks coins taken out.
            saveRecord("自动转换为余额",getOneDayZeroTime(new Date(coinUpdateTime+(24*60*60*1000))),-coinToBalance);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static final String CoinRecordKey = "coin_record";
    /**
     * Returns the stored bean, a fresh empty one when the key is absent, or null when decoding
     * throws; each caller checks for null.
     */
    public static DetailedBean getRecordBean() {
        DetailedBean db = null;
        try {
            db = MMKV.defaultMMKV().decodeParcelable(CoinRecordKey, DetailedBean.class);
            if(db == null) db = new DetailedBean();
            return db;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void printRecord() {
        DetailedBean db = getRecordBean();
        if(db == null) {
            Log.e(TAG,"DetailedBean Is Null");
            return;
        }
        Log.i(TAG,"==================Print Record=====================");
        List<DetailedEntity> records = db.getList();
        int rsize = records.size();
        Log.i(TAG, "record size:"+rsize);
        for(int i=0; i<rsize; i++) {
            DetailedEntity record = records.get(i);
            Log.i(TAG, "record list["+i+"] title:"+record.getTitle()+" time:"+record.getTime()+" coin:"+record.getCoin());
        }
        Log.i(TAG,"===================================================");
    }

    /**
     * Appends one entry and re-encodes the whole bean. A non-positive time means now. Returns
     * false on a null bean, a failed encode or an exception.
     */
    public static boolean saveRecord(String title, long time, int coin) {
        try {
            DetailedBean db = getRecordBean();
            if (db == null) {
                Log.e(TAG, "DetailedBean Is Null");
                return false;
            }
            if(time <= 0)
                time = getCurTimeMillis();
            String stime = formatTime(time,"yyyy-MM-dd HH:mm:ss");
            DetailedEntity record = new DetailedEntity(title, stime, coin);
            db.getList().add(record);
            boolean result = MMKV.defaultMMKV().encode(CoinRecordKey, db);
            if (result) {
                Log.i(TAG, "DetailedBean Add(" + title + " " + stime + " " + coin + ")");
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The load only detects a decode failure; the stored list is then replaced by an empty bean
     * whatever it held.
     */
    public static void clearRecord() {
        try {
            DetailedBean db = getRecordBean();
            if (db == null) {
                Log.e(TAG, "DetailedBean Is Null");
                return;
            }
            db = new DetailedBean();
            MMKV.defaultMMKV().encode(CoinRecordKey, db);
            Log.i(TAG, "DetailedBean Init(clear)");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void test() {
        printRecord();
    }
}
