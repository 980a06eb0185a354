/*
 * Collects a quick-appointment form (name, mobile number, property name and interior area) and
 * posts it to a booking endpoint. BaseXActivity's onCreate injects the layout and views before
 * initViews fills in the title and notice. initDataSet then reads the city id from the launching
 * intent. A tap on commit runs judge2Commit, which stops at the first empty or invalid field. Only
 * a fully valid form reaches commitForm, whose callback shows the server message and closes the
 * screen on success.
 */
package com.calvadex.yl.shj.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calvadex.yl.shj.R;
import com.calvadex.yl.shj.configure.StaticUrlConf;
import com.calvadex.yl.shj.util.MD5Util;
import com.calvadex.yl.shj.util.TimeUtil;
import com.calvadex.yl.shj.view.COSToast;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_appoint_commit)
public class AppointCommitActivity extends BaseXActivity {

    private Context context;
    private final String  FLAG = "AppointCommitActivity";

    @ViewInject(R.id.et_acreage)
    EditText et_acreage;
    @ViewInject(R.id.et_lp_name)
    EditText et_lp_name;
    @ViewInject(R.id.et_name)
    EditText et_name;
    @ViewInject(R.id.et_phone)
    EditText et_phone;
    @ViewInject(R.id.title_center)
    TextView title_center;
    @ViewInject(R.id.tv_notice)
    TextView tv_notice;

    private Intent intent;
    /**
     * Defaults to 0 when the launching intent carries no cityid extra, and is sent as-is in the
     * request.
     */
    private int cityid = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        initViews();
        initDataSet();
    }

    private void initViews() {
        title_center.setText("快速预约");
        String phone = StaticUrlConf.ONLINE_PHONE_NUM;
        // A 10-character hotline is split 4-3-3 for display, so 4001234567 becomes 4001-234-567;
        // any other length is shown unchanged.
        if (phone.length() == 10) {
            phone = phone.substring(0, 4) + "-" + phone.substring(4, 7) + "-" + phone.substring(7, 10);
        }
        tv_notice.setText("温馨提示：\n感谢你填写订单信息，我们会及时与您取得联系。请填写详细，同时您还可以致电客服专线：" +
                phone + "，我们将有专人为您解答！");
    }

    /**
     * 初始化数据集
     */
    private void initDataSet() {
        cityid = getIntent().getIntExtra("cityid", 0);
    }

    /**
     * xUtils binds this private method as the click handler for both views during injection in
     * BaseXActivity.onCreate, so no listener is set by hand.
     */
    @Event(type = View.OnClickListener.class, value = {R.id.tv_commit, R.id.title_left})
    private void onClick(View v){
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.tv_commit:
                judge2Commit();
                break;
            default:
                break;
        }
    }

    /**
     * 判断是否可以提交
     */
    private void judge2Commit() {
        // Checks run in form order and return on the first failure, so the user sees one problem
        // at a time.
        String name = et_name.getText().toString();
        if(name.length() == 0) {
            COSToast.showNormalToast(context, "请输入姓名");
            return;
        }
        String phone = et_phone.getText().toString();
        if(phone.length() == 0) {
            COSToast.showNormalToast(context, "请输入电话");
            return;
        }
        // The phone must be exactly 11 characters and start with 1: 13800000000 passes, while
        // 1380000000 (10 characters) fails.
        if(phone.length() != 11 || !phone.startsWith("1")) {
            COSToast.showNormalToast(context, "电话为11位手机号码");
            // A wrong first digit adds a second, more specific toast after the length message.
            if(!phone.startsWith("1")) {
                COSToast.showNormalToast(context, "请输入正确手机号码");
            }
            return;
        }
        String lp_name = et_lp_name.getText().toString();
        if(lp_name.length() == 0) {
            COSToast.showNormalToast(context, "请输入楼盘名称");
            return;
        }
        String acreage = et_acreage.getText().toString();
        if(acreage.length() == 0) {
            COSToast.showNormalToast(context, "请输入套内面积");
            return;
        }
        commitForm(name, phone, lp_name, acreage);
    }

    /**
     * 提交表单
     * @param name     用户名
     * @param phone    用户手机号
     * @param loupan   楼盘名
     * @param mianji   套内面积
     */
    private void commitForm(String name, String phone, String loupan, String mianji) {
        // The dialog is cancelable, and every callback path below dismisses it.
        showWaiting("");
        RequestParams params = new RequestParams("http://app.booking.example/interface.php");
        params.addBodyParameter("type", "7");
        params.addBodyParameter("tid", "1");
        // The city id is sent as text; 0 means no city was passed in.
        params.addBodyParameter("cityid", cityid+"");
        params.addBodyParameter("name", name);
        params.addBodyParameter("loupan", loupan);
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("mianji", mianji);
        // This is null if the caller supplied no cityName extra.
        params.addBodyParameter("city", getIntent().getStringExtra("cityName"));
        // The token is the MD5 of a fixed prefix joined to the current day in yyyy-MM-dd form, so
        // it changes daily and must match the day the server computes.
        String day = TimeUtil.longToDate(""+System.currentTimeMillis(), "yyyy-MM-dd");
        params.addBodyParameter("token", MD5Util.getMD5String("YOUR_TOKEN_SALT" + day));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    COSToast.showNormalToast(context, obj.getString("msg"));
                    // Only a flag of exactly Success closes the form; any other flag keeps the
                    // entries after showing the server message. Non-JSON text or a missing msg or
                    // flag key throws and is reported as a failed submit.
                    if(obj.getString("flag").equals("Success")) {
                        finish();
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                    COSToast.showNormalToast(context, "提交失败");
                }
                dismissWaiting();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                COSToast.showNormalToast(context, "提交失败");
                dismissWaiting();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                dismissWaiting();
            }

            @Override
            public void onFinished() {
                // dismissWaiting null-checks and clears the dialog field, so calling it again here
                // after the other callbacks does nothing further.
                dismissWaiting();
            }
        });
    }
}
