/*
 * Shows a cash-out screen with the current balance, a grid of amounts and a grid of two payout
 * channels. Tapping the cash-out button checks the minimum and the account field, then opens a
 * dialog and logs an event. Both grids are filled by SimpleAdapters built from lists of maps in
 * initView. The selected look is painted by walking each grid's child views. Child views exist
 * only after layout, so the first item of each grid is highlighted on the first global layout.
 * Selection is never stored; it only changes backgrounds, colors and icons.
 */
package cn.dravilix.app.ui.me

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.EditText
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SimpleAdapter
import android.widget.TextView
import android.widget.Toast

import cn.dravilix.app.R
import cn.dravilix.app.VideoApplication
import cn.dravilix.app.base.BaseActivity
import cn.dravilix.app.dialog.CashOutErrorDialog
import cn.dravilix.app.dialog.CashoutDialog
import cn.dravilix.app.model.MyInfoBean
import cn.dravilix.app.ui.MainNewActivity
import cn.dravilix.app.utils.BalanceHelper

import com.aliyun.sls.android.producer.Log
import com.tencent.mmkv.MMKV

class CashoutActivity : BaseActivity() {
    /**
     * Set to this in onCreate before initView runs, so it is non-null when the click handlers
     * dereference it with !!.
     */
    private var cashoutActivity: CashoutActivity? = null
    var cashoutMoneyGridView: GridView? = null
    /**
     * Lets the first-layout highlight run once. onGlobalLayout fires on every layout pass, and
     * without this flag each relayout would reset the highlight to item 0.
     */
    private var cashoutMoneyGridViewLoaded = false
    private var cashoutMoneyList: ArrayList<MutableMap<String, Any>>? =
        null
    private var cashoutMoneySAdapter: SimpleAdapter? = null
    /**
     * Each entry becomes one grid cell, stored under the "money" key that the adapter binds to
     * R.id.money.
     */
    private val cashoutMoneys = BalanceHelper.CashOutMoneyList
    var cashoutChannelGridView: GridView? = null
    private var cashoutChannelGridViewLoaded = false
    private var cashoutChannelList: ArrayList<MutableMap<String, Any>>? =
        null
    private var cashoutChannelSAdapter: SimpleAdapter? = null
    /**
     * Paired with cashoutChannelTitles by index. The list-building loop walks the title indices
     * and reads icons[i], so this array needs at least as many entries as the titles.
     */
    private val cashoutChannelIcons = intArrayOf(R.drawable.ic_wechat, R.drawable.ic_alipay)
    private val cashoutChannelTitles = arrayOf("微信", "支付宝")
    /**
     * setContentView must come before initView, since initView looks up views in this layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cashout)
        cashoutActivity = this
        setStatusBar()
        initView()
    }

    /**
     * On Lollipop and newer, clears translucent status, lets content draw under the status bar
     * with light-bar flags, and makes the bar transparent.
     */
    private fun setStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            val decorView: View = window.decorView
            val option = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
            decorView.systemUiVisibility = option
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        }
    }

    /**
     * Fills the balance text, wires the cash-out and back buttons, and builds both grids with
     * their click and first-layout listeners.
     */
    private fun initView() {
        val tvCash = findViewById<TextView>(R.id.cash)
        val tvCashout = findViewById<TextView>(R.id.cashout)
        val etWechat = findViewById<EditText>(R.id.wechat)
        val back = findViewById<ImageView>(R.id.back)
        tvCash.text = BalanceHelper.getStringBalance()
        tvCashout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // 检查最低提现金额
                if (!BalanceHelper.checkCashOutMinimum()) {
                    CashOutErrorDialog().show(supportFragmentManager, "dialog")
                    return
                }
                if (TextUtils.isEmpty(etWechat.text.toString())) {
                    Toast.makeText(this@CashoutActivity, "请输入微信账号", Toast.LENGTH_LONG)
                        .show()
                    return
                }
                // The dialog's positive button copies the kefu_wechat string resource to the
                // clipboard as plain text.
                CashoutDialog(cashoutActivity!!).setPositiveViewClickListener {
                    val str = cashoutActivity!!.resources.getString(R.string.kefu_wechat)
                    val clipData = ClipData.newPlainText("Label", str)
                    val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    cm.setPrimaryClip(clipData)
                    Toast.makeText(this@CashoutActivity, "已复制到剪贴板", Toast.LENGTH_LONG)
                        .show()
                }.show()
                // The event is logged only when the shared log client exists. The user id comes
                // from the "person_info" parcelable in MMKV, and info?.uid passes null when
                // nothing is stored.
                if (VideoApplication.logClient != null) {
                    val log: Log = Log()
                    val info =
                        MMKV.defaultMMKV().decodeParcelable("person_info", MyInfoBean::class.java)
                    log.putContent("user_id", info?.uid)
                    log.putContent("stat_name", MMKV.defaultMMKV().decodeString("stat_name"))
                    log.putContent("task_name", "B02")
                    log.putContent("event_name", "B0201-立即提现")
                    VideoApplication.logClient!!.addLog(log, 1)
                }
            }
        })
        // Reopens the main screen with CurrentIndex 1, then finishes this activity.
        back.setOnClickListener {
            val intent = Intent()
            intent.setClass(this, MainNewActivity::class.java)
            intent.putExtra("CurrentIndex", 1)
            startActivity(intent)
            finish()
        }
        // One map per amount, in the same order as cashoutMoneys, so a grid position maps directly
        // to an amount index.
        cashoutMoneyList = ArrayList()
        for (s in cashoutMoneys) {
            val map: MutableMap<String, Any> = HashMap()
            map["money"] = s
            cashoutMoneyList!!.add(map)
        }
        cashoutMoneySAdapter = SimpleAdapter(
            this,
            cashoutMoneyList,
            R.layout.layout_item_cashout_money,
            arrayOf("money"),
            intArrayOf(R.id.money)
        )
        cashoutMoneyGridView = findViewById(R.id.cashout_money)
        cashoutMoneyGridView!!.adapter = cashoutMoneySAdapter
        // A tap only restyles the cells through selectedCashoutMoney. The chosen position is not
        // kept in a field.
        cashoutMoneyGridView!!.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                selectedCashoutMoney(
                    position
                )
            }
        // Runs after the grid has laid out its children. Before that, getChildAt has no views to
        // return, so the default highlight has to wait until this point.
        cashoutMoneyGridView!!.viewTreeObserver
            .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (!cashoutMoneyGridViewLoaded) {
                        cashoutMoneyGridViewLoaded = true
                        selectedCashoutMoney(0)
                    }
                }
            })
        // Builds one map per channel with "channel" text and "icon" drawable, bound to
        // R.id.channel and R.id.channel_icon.
        cashoutChannelList = ArrayList()
        for (i in cashoutChannelTitles.indices) {
            val map: MutableMap<String, Any> = HashMap()
            map["channel"] = cashoutChannelTitles[i]
            map["icon"] = cashoutChannelIcons[i]
            cashoutChannelList!!.add(map)
        }
        cashoutChannelSAdapter = SimpleAdapter(
            this,
            cashoutChannelList,
            R.layout.layout_item_cashout_channel,
            arrayOf("channel", "icon"),
            intArrayOf(R.id.channel, R.id.channel_icon)
        )
        cashoutChannelGridView = findViewById(R.id.cashout_channel)
        cashoutChannelGridView!!.adapter = cashoutChannelSAdapter
        // Like the amount grid, a tap only restyles the channel cells.
        cashoutChannelGridView!!.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                selectedCashoutChannel(
                    position
                )
            }
        // Highlights channel 0 once, after the first layout pass, using its own flag.
        cashoutChannelGridView!!.viewTreeObserver
            .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (!cashoutChannelGridViewLoaded) {
                        cashoutChannelGridViewLoaded = true
                        selectedCashoutChannel(0)
                    }
                }
            })
    }

    /**
     * Restyles every cell of the amount grid: the cell at position gets the selected background
     * and colors, and every other cell gets the defaults. If the list had 4 amounts and position
     * were 2, cell 2 would turn black on bg_cashout, and cells 0, 1 and 3 would get
     * bg_cashout_default.
     */
    private fun selectedCashoutMoney(position: Int) {
        try {
            if (cashoutMoneyGridView == null) {
                return
            }
            // The count is the adapter's item count, while getChildAt reads the grid's current
            // child views. If a child is missing, the cast fails and the catch below prints the
            // stack trace.
            val count = cashoutMoneyGridView!!.count
            for (i in 0 until count) {
                // Each cell is cast to RelativeLayout, which is the root that
                // layout_item_cashout_money is expected to have.
                val childView = cashoutMoneyGridView!!.getChildAt(i) as RelativeLayout
                val ly = childView.findViewById<LinearLayout>(R.id.ly)
                val money = childView.findViewById<TextView>(R.id.money)
                val yuan = childView.findViewById<TextView>(R.id.yuan)
                val flag = childView.findViewById<TextView>(R.id.flag)
                if (i == position) {
                    ly.setBackgroundResource(R.drawable.bg_cashout)
                    money.setTextColor(resources.getColor(R.color.black))
                    yuan.setTextColor(resources.getColor(R.color.black))
                    flag.setTextColor(resources.getColor(R.color.cashout_flag))
                    flag.setBackgroundResource(R.drawable.bg_cashout_flag)
                } else {
                    ly.setBackgroundResource(R.drawable.bg_cashout_default)
                    money.setTextColor(resources.getColor(R.color.cashout_money_default))
                    yuan.setTextColor(resources.getColor(R.color.cashout_money_default))
                    flag.setTextColor(resources.getColor(R.color.cashout_flag_default))
                    flag.setBackgroundResource(R.drawable.bg_cashout_flag_default)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same walk as selectedCashoutMoney for the channel grid. The chosen cell gets bg_cashout,
     * black text and ic_select, and the others get default colors and ic_select_default.
     */
    private fun selectedCashoutChannel(position: Int) {
        try {
            if (cashoutChannelGridView == null) {
                return
            }
            val count = cashoutChannelGridView!!.count
            for (i in 0 until count) {
                // Each cell is cast to RelativeLayout, and a failed cast or lookup is swallowed by
                // the catch below.
                val childView = cashoutChannelGridView!!.getChildAt(i) as RelativeLayout
                val ly = childView.findViewById<LinearLayout>(R.id.ly)
                // Despite its name, this holds the channel title view, R.id.channel.
                val money = childView.findViewById<TextView>(R.id.channel)
                val select = childView.findViewById<ImageView>(R.id.select)
                if (i == position) {
                    ly.setBackgroundResource(R.drawable.bg_cashout)
                    money.setTextColor(resources.getColor(R.color.black))
                    select.setImageResource(R.drawable.ic_select)
                } else {
                    ly.setBackgroundResource(R.drawable.bg_cashout_default)
                    money.setTextColor(resources.getColor(R.color.cashout_channel_default))
                    select.setImageResource(R.drawable.ic_select_default)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
