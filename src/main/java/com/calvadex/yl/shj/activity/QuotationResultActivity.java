/*
 * Shows a price estimate from the "result" intent extra in a dimmed, full-width window at the
 * bottom of the screen, with a close button and a button that opens the dialer.
 */
package com.calvadex.yl.shj.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.calvadex.yl.shj.R;
import com.calvadex.yl.shj.configure.StaticUrlConf;

public class QuotationResultActivity extends Activity implements View.OnClickListener {

    private Context context;
    private Intent intent;

    private TextView tv_estimate_value;

    private String resultStr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setBackgroundDrawableResource(R.color.rgb_transparent);
        window.setWindowAnimations(R.style.DataSheetAnimation);
        window.getDecorView().setPadding(0, 0, 0, 0);
        // Layout attributes are edited in place and then applied through
        // onWindowAttributesChanged.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;//设置宽度为全屏
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;//设置高度为内容适应
        lp.dimAmount = 0.55f;//背景变暗程度
        lp.gravity = Gravity.BOTTOM;//显示到屏幕下方
        onWindowAttributesChanged(lp);
        setFinishOnTouchOutside(false);//点击窗口外部不结束界面
        setContentView(R.layout.activity_quotation_result);
        initViews();
        initDataSet();
    }

    private void initViews() {
        tv_estimate_value = (TextView) findViewById(R.id.tv_estimate_value);

        initEvent();
    }

    private void initDataSet() {
        resultStr = getIntent().getStringExtra("result");
        // A missing extra makes getStringExtra return null, and the text then reads "null元".
        tv_estimate_value.setText(resultStr + "元");
    }

    private void initEvent() {
        findViewById(R.id.iv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_call).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cancel:
                finish();
                break;
            case R.id.tv_call: //拨打电话
                    // ACTION_DIAL only fills in the number in the dialer; the user still places
                    // the call, so no call permission is needed.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:"+ StaticUrlConf.ONLINE_PHONE_NUM);
                    intent.setData(data);
                    startActivity(intent);
                break;
        }
    }

}
