/*
 * Keeps a money balance as a decimal string in the default MMKV store under one key, with "0" when
 * the key is absent. Every read parses the string and truncates it to two decimal places. Every
 * write made here truncates before storing. Increment and decrement read the balance, compute the
 * new value and write it back through the same path, and the cash-out check compares the read
 * value with a fixed minimum.
 */
package cn.dravilix.app.utils;

import com.tencent.mmkv.MMKV;

import java.math.BigDecimal;

public class BalanceHelper {
    private static final String TAG = BalanceHelper.class.getSimpleName();
    private static final String BalanceKey = "balance";
    public static final BigDecimal CashOutMinimum = new BigDecimal(100);
    public static final String[] CashOutMoneyList = new String[]{"100","200","300"};
    public static final int BalanceScale = 2;
    /**
     * ROUND_DOWN truncates toward zero, so 12.349 becomes 12.34 and -1.239 becomes -1.23.
     */
    public static final int RoundingMode = BigDecimal.ROUND_DOWN;

    private static boolean setStringKey(String key, String value) {
        return MMKV.defaultMMKV().encode(key, value);
    }

    private static String getStringKey(String key, String defaultValue) {
        String value = MMKV.defaultMMKV().decodeString(key, defaultValue);
        return value;
    }

    public static String getStringBalance(){
        return getStringKey(BalanceKey, "0");
    }

    public static BigDecimal getBalance() {
        String balance = getStringBalance();
        return strBalanceToBigDecimal(balance);
    }

    public static boolean setBalance(BigDecimal balance) {
        balance = setBalanceScale(balance);
        return setStringKey(BalanceKey, balance.toString());
    }

    public static boolean incrBalance(BigDecimal balance) {
        BigDecimal oldBalance = getBalance();
        // A null old balance means the stored string failed to parse, and the update is refused
        // rather than overwriting it.
        if (oldBalance == null) {
            return false;
        }
        BigDecimal newBalance = oldBalance.add(balance);
        return setBalance(newBalance);
    }

    public static boolean decrBalance(BigDecimal balance) {
        BigDecimal oldBalance = getBalance();
        if (oldBalance == null) {
            return false;
        }
        // Refuses when the balance is smaller than the amount. An equal amount is allowed and
        // leaves zero: 100.00 minus 100 stores "0.00".
        if (oldBalance.compareTo(balance) == -1) {
            return false;
        }
        BigDecimal newBalance = oldBalance.subtract(balance);
        return setBalance(newBalance);
    }

    public static BigDecimal strBalanceToBigDecimal(String balance) {
        BigDecimal bigDecBalance = null;
        try {
            bigDecBalance = setBalanceScale(new BigDecimal(balance));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bigDecBalance;
    }

    public static BigDecimal setBalanceScale(BigDecimal balance) {
        return balance.setScale(BalanceScale, RoundingMode);
    }

    public static boolean checkCashOutMinimum() {
        BigDecimal balance = getBalance();
        if (balance == null) {
            return false;
        }
        // True when the balance is at least 100, so exactly 100.00 qualifies.
        if (balance.compareTo(CashOutMinimum) != -1) {
            return true;
        }
        return false;
    }
}
