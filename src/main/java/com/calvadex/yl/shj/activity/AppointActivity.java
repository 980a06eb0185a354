/*
 * Bottom-panel screen offering three contact options: dial the hotline, open a quick appointment
 * form, or open the online consultation page. The window is reshaped into a dimmed, full-width
 * panel at the bottom. The three options sit in a hover view on a BlurLayout that appears shortly
 * after start. A tap plays a brief swing animation and then acts after a delay; the cancel button
 * or a touch outside closes the screen.
 */
package com.calvadex.yl.shj.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.daimajia.androidviewhover.BlurLayout;
import com.calvadex.yl.shj.R;
import com.calvadex.yl.shj.configure.StaticUrlConf;

public class AppointActivity extends Activity implements View.OnClickListener {
    private BlurLayout mSampleLayout;
    private Context context;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        //去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //获取当前activity的Window
        Window window = getWindow();
        //设置窗口背景
        window.setBackgroundDrawableResource(R.color.rgb_transparent);
        //加载窗口动画
        window.setWindowAnimations(R.style.DataSheetAnimation);
        window.getDecorView().setPadding(0, 0, 0, 0);
        // Full width and content height, anchored to the bottom with the background dimmed to
        // 0.55. onWindowAttributesChanged then applies these values to the window.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //设置背景变暗程度
        lp.dimAmount = 0.55f;
        //设置窗口的显示位置
        lp.gravity = Gravity.BOTTOM;
        //改变窗口当前的属性
        onWindowAttributesChanged(lp);
        //点击外部取消窗口
        setFinishOnTouchOutside(true);
        // The requestWindowFeature call above has to come before this.
        setContentView(R.layout.activity_appointment);
        initViews();
        initDataSet();
    }

    private void initViews() {
        mSampleLayout = ((BlurLayout) findViewById(R.id.blur_layout));

        View hover = LayoutInflater.from(context).inflate(R.layout.hover_appointment, null);
        TextView tv_call = (TextView) hover.findViewById(R.id.tv_call);
        String phone = StaticUrlConf.ONLINE_PHONE_NUM;
        // Only a 10-character number is grouped 4-3-3, so 0123456789 shows as 0123-456-789. Other
        // lengths show unchanged, and dialing always uses the raw constant.
        if (phone.length() == 10) {
            phone = phone.substring(0,4) + "-" + phone.substring(4,7) + "-" + phone.substring(7,10);
        }
        tv_call.setText(phone);
        tv_call.setOnClickListener(this);
        hover.findViewById(R.id.tv_fast).setOnClickListener(this);
        hover.findViewById(R.id.tv_online).setOnClickListener(this);

        hover.setEnabled(false);
        mSampleLayout.setHoverView(hover);

        // Each option fades in moving up when the hover shows and fades out moving down when it
        // hides.
        mSampleLayout.addChildAppearAnimator(hover, R.id.tv_call, Techniques.FadeInUp);
        mSampleLayout.addChildDisappearAnimator(hover, R.id.tv_call, Techniques.FadeOutDown);

        mSampleLayout.addChildAppearAnimator(hover, R.id.tv_fast, Techniques.FadeInUp);
        mSampleLayout.addChildDisappearAnimator(hover, R.id.tv_fast, Techniques.FadeOutDown);

        mSampleLayout.addChildAppearAnimator(hover, R.id.tv_online, Techniques.FadeInUp);
        mSampleLayout.addChildDisappearAnimator(hover, R.id.tv_online, Techniques.FadeOutDown);

        mSampleLayout.setBlurDuration(1200);
        // The hover is shown 300 ms after setup rather than at once; the blur behind it runs for
        // 1200 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mSampleLayout.showHover();
            }
        }, 300);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    private void initDataSet() {

    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            default:
                // The swing lasts 250 ms, but the action runs after 200 ms, so the next step
                // starts while the animation is ending. v is final so the runnable can use it.
                YoYo.with(Techniques.Swing).duration(250).playOn(v);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doWithOnClick(v);
                    }
                }, 200);
                break;
        }
    }

    private void doWithOnClick(View v) {
        switch (v.getId()) {
            case R.id.tv_call:
                // ACTION_DIAL opens the dialer with the number filled in; it does not place the
                // call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + StaticUrlConf.ONLINE_PHONE_NUM);
                intent.setData(data);
                startActivity(intent);
                finish();
                break;
            case R.id.tv_fast:
                // This assigns the local intent declared in the tv_call case, which Java keeps in
                // scope for later cases, not the field. cityid falls back to 0 when absent. This
                // screen stays open after starting the form, unlike the other two options.
                intent = new Intent(context, AppointCommitActivity.class);
                intent.putExtra("cityid", getIntent().getIntExtra("cityid", 0));
                intent.putExtra("cityName", getIntent().getStringExtra("cityName"));
                startActivity(intent);
                break;
            case R.id.tv_online:
                jump2Web("在线咨询", StaticUrlConf.ONLINE_CONSULT);
                finish();
                break;
        }
    }

    /**
     * Stores the new intent in the field and passes the title and address under the keys title and
     * url.
     */
    private void jump2Web(String title, String targetUrl) {
        intent = new Intent(context, WebDetailActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", targetUrl);
        startActivity(intent);
    }
}
