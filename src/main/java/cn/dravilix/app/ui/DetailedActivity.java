/*
 * Displays the coin and balance totals and the stored records in reversed order, and returns to
 * the main screen from the back button. The totals come from CoinHelper and BalanceHelper as
 * strings. The list comes from CoinHelper's record bean through getListByTimeDesc.
 */
package cn.dravilix.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dravilix.app.R;
import cn.dravilix.app.adapter.DetailedAdapter;
import cn.dravilix.app.model.DetailedBean;
import cn.dravilix.app.utils.BalanceHelper;
import cn.dravilix.app.utils.CoinHelper;

public class DetailedActivity extends Activity {
    RecyclerView mRecyclerView;
    ImageView   goBack;
    TextView   myCoin;
    TextView   myBalance;
    /**
     * Holds this activity so the anonymous click listener can pass it as the Intent context. It
     * refers to the same object as DetailedActivity.this.
     */
    private DetailedActivity detailedActivity  = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        detailedActivity = this;
        goBack = findViewById(R.id.back);
        myCoin = findViewById(R.id.coin);
        myBalance = findViewById(R.id.balance);
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        myCoin.setText(CoinHelper.getStringCoin());
        myBalance.setText(BalanceHelper.getStringBalance());
        DetailedAdapter adapter;
        DetailedBean recordBean = CoinHelper.getRecordBean();
        // With no record bean no adapter is set, so the list stays empty.
        if(recordBean != null){
            // Newest first.
            adapter = new DetailedAdapter(this, recordBean.getListByTimeDesc());
            mRecyclerView.setAdapter(adapter);
        }
        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(detailedActivity, MainNewActivity.class);
                // Passes CurrentIndex 1 to MainNewActivity. finish afterwards removes this screen
                // from the back stack.
                intent.putExtra("CurrentIndex", 1);
                startActivity(intent);
                finish();
            }
        });
    }
}
