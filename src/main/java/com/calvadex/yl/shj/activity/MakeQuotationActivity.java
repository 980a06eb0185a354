/*
 * Collects a renovation quote request made up of name, phone, floor area, product and room, hall
 * and bathroom counts, and posts it to the server. The product is picked in ProductActivity and
 * comes back through onActivityResult. The three counts are chosen in one shared picker dialog,
 * and curSelViewId tells its listener which field to fill. judge2Commit checks the fields in
 * order, stops at the first problem with a toast, and then calls commitQuotationForm. If the
 * server reports success, QuotationResultActivity is opened with the returned figure.
 */
package com.calvadex.yl.shj.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calvadex.yl.shj.R;
import com.calvadex.yl.shj.model.ProductItem;
import com.calvadex.yl.shj.util.MD5Util;
import com.calvadex.yl.shj.util.TimeUtil;
import com.calvadex.yl.shj.view.COSToast;
import com.calvadex.yl.shj.view.SelPickerDialogCreator;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 我要报价
 */

@ContentView(R.layout.activity_make_quotation)
public class MakeQuotationActivity extends BaseXActivity{
    @ViewInject(R.id.title_center)
    TextView title_center;
    @ViewInject(R.id.et_name)
    EditText et_name;
    @ViewInject(R.id.et_phone)
    EditText et_phone;
    @ViewInject(R.id.et_acreage)
    EditText et_acreage;
    @ViewInject(R.id.tv_product)
    TextView tv_product;
    @ViewInject(R.id.tv_shi_num)
    TextView tv_shi_num;
    @ViewInject(R.id.tv_ting_num)
    TextView tv_ting_num;
    @ViewInject(R.id.tv_wei_num)
    TextView tv_wei_num;
    @ViewInject(R.id.tv_notice)
    TextView tv_notice;

    private Context context;
    private Intent intent;

    /**
     * Set only from the product screen's result; the commit reads its id, so a product must be
     * picked there before submitting.
     */
    private ProductItem productItem;

    private SelPickerDialogCreator creator;
    private Dialog dialog;
    /**
     * Records which text field opened the picker, because the one listener created with the dialog
     * serves all three fields.
     */
    private int curSelViewId = 0;

    private int pageId = 0;

    private final int REQUEST_PRODUCT = 0;

    /**
     * Passed in by the launching intent, defaulting to 0, and sent as the cityid body parameter.
     */
    private int cityid = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Runs whenever a result carries data, whatever its result code, and casts the "data"
        // extra to ProductItem.
        if (data != null) {
            switch (requestCode) {
                case REQUEST_PRODUCT: {
                    productItem = (ProductItem) data.getSerializableExtra("data");
                    tv_product.setText(productItem.getItemName());
                    break;
                }
                default:
                    break;
            }
        }
    }

    private final String FLAG = "MakeQuotationActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        initViews();
        initDataSet();
    }

    private void initViews() {
        title_center.setText("我要报价");

        tv_notice.setText(getTextStyle("装修智能报价，1分钟解决预算烦恼", 7, 3));
    }

    private void initDataSet() {
        pageId = getIntent().getIntExtra("pageId",0);
        cityid = getIntent().getIntExtra("cityid",0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the picker dialog if one was created, so no dialog window outlives the
        // activity.
        if (creator != null)
            creator.dismissDialog();
    }

    @Event(type = View.OnClickListener.class,value = {R.id.title_left,R.id.tv_commit,R.id.tv_product,R.id.tv_shi_num,R.id
            .tv_ting_num,R.id.tv_wei_num})
    private void onClick(View view){
        switch (view.getId()){
            case R.id.tv_product:{
                intent = new Intent(context, ProductActivity.class);
                intent.putExtra("pageId", pageId);
                startActivityForResult(intent, REQUEST_PRODUCT);
                break;
            }
            case R.id.title_left:
                finish();
                break;
            case R.id.tv_commit:
                judge2Commit();
                break;
            case R.id.tv_shi_num:
                showSelDialog(tv_shi_num);
                break;
            case R.id.tv_ting_num:
                showSelDialog(tv_ting_num);
                break;
            case R.id.tv_wei_num:
                showSelDialog(tv_wei_num);
                break;
            default:
                break;
        }
    }

    private void judge2Commit() {
        String name = et_name.getText().toString();
        if (name.length() == 0) {
            COSToast.showNormalToast(context, "请输入姓名");
            return;
        }

        String phone = et_phone.getText().toString();
        if (phone.length() == 0) {
            COSToast.showNormalToast(context, "请输入电话");
            return;
        }

        // One check covers both rules, length 11 and a leading "1". Input "2123" fails both and
        // shows both toasts, while "123" shows only the length message.
        if (phone.length() != 11 || !phone.startsWith("1")) {
            COSToast.showNormalToast(context, "电话为11位手机号码");
            if (!phone.startsWith("1"))
                COSToast.showNormalToast(context, "请输入正确手机号码");
            return;
        }
        String acreage = et_acreage.getText().toString();
        if (acreage.length() == 0) {
            COSToast.showNormalToast(context, "请输入套内面积");
            return;
        }

        String product = tv_product.getText().toString();
        if (product.length() == 0) {
            COSToast.showNormalToast(context, "请选择产品");
            return;
        }

        String shiNum = tv_shi_num.getText().toString();
        if (shiNum.length() == 0) {
            COSToast.showNormalToast(context, "请选择室数");
            return;
        }

        String tingNum = tv_ting_num.getText().toString();
        if (tingNum.length() == 0) {
            COSToast.showNormalToast(context, "请选择厅数");
            return;
        }

        String weiNum = tv_wei_num.getText().toString();
        if (weiNum.length() == 0) {
            COSToast.showNormalToast(context, "请选择卫生间数");
            return;
        }

        // The room fields still hold picker labels such as "3室"; commitQuotationForm strips the
        // unit before sending.
        commitQuotationForm(name,phone,acreage,productItem.getItemId(),shiNum,tingNum,weiNum);
    }

    /**
     * Upper bounds of the pickers; each list runs from 0 to its bound inclusive, so rooms offer 11
     * choices and halls and bathrooms 6 each.
     */
    private final int S_MAX_NUM = 10;
    private final int T_MAX_NUM = 5;
    private final int W_MAX_NUM = 5;
    /**
     * 显示各种选择框
     */
    public void showSelDialog(View v) {
        ArrayList<String> data = new ArrayList<String>();

        curSelViewId = v.getId();
        switch (v.getId()) {
            case R.id.tv_shi_num:
                for (int i = 0; i <= S_MAX_NUM; i++) {
                    data.add(i + "室");
                }
                break;
            case R.id.tv_ting_num:
                for (int i = 0; i <= T_MAX_NUM; i++) {
                    data.add(i + "厅");
                }
                break;
            case R.id.tv_wei_num:
                for (int i = 0; i <= W_MAX_NUM; i++) {
                    data.add(i + "卫");
                }
                break;
        }

        // The creator and its dialog are built only once and then reused; each call only swaps the
        // list, with the selection reset to index 0.
        if (creator == null) {
            creator = new SelPickerDialogCreator();
            creator.setOnEnsureListener(new SelPickerDialogCreator.OnEnsureListener() {
                @Override
                public void ensure(int position, String value) {
                    switch (curSelViewId) {
                        // This case is never reached, since showSelDialog is only called for the
                        // three count fields.
                        case R.id.tv_product:
                            tv_product.setText(value);
                            break;
                        case R.id.tv_shi_num:
                            tv_shi_num.setText(value);
                            break;
                        case R.id.tv_ting_num:
                            tv_ting_num.setText(value);
                            break;
                        case R.id.tv_wei_num:
                            tv_wei_num.setText(value);
                            break;
                    }
                }
            });
            dialog = creator.createDialog(context);
        }
        creator.setPickerData(data, 0);
        dialog.show();
    }

    /**
     * 提交报价表单
     */
    private void commitQuotationForm(String name, String phone, String mianji, int cpId, String shi, String ting, String
            wei) {
        showWaiting("");
        RequestParams params = new RequestParams("http://app.decor-shop.example/interface.php");
        params.addBodyParameter("type", "7");
        params.addBodyParameter("tid", "2");
        params.addBodyParameter("cityid", ""+cityid);
        params.addBodyParameter("name", name);
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("mianji", mianji);
        params.addBodyParameter("chanping", "" + cpId);
        // Hall and bathroom counts never exceed 5, so their first character is the number: "3厅"
        // gives "3". Room counts reach 10, so the last character is dropped instead: "10室" gives
        // "10".
        params.addBodyParameter("ting", ting.substring(0, 1));
        params.addBodyParameter("wei", wei.substring(0, 1));
        params.addBodyParameter("shi", shi.substring(0, shi.length() - 1));

        // The token is the MD5 of a fixed prefix followed by today's date as yyyy-MM-dd, so its
        // value changes every day.
        String day = TimeUtil.longToDate(System.currentTimeMillis() + "", "yyyy-MM-dd");
        String token = MD5Util.getMD5String("YOUR_TOKEN_SALT" + day);
        params.addBodyParameter("token", token);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    // A missing data or jieguo field leaves num as "", and the result screen still
                    // opens with that empty value.
                    if (obj.getString("flag").equals("Success")) {
                        String num = "";
                        try {
                            JSONObject jsonObject = obj.getJSONObject("data");
                            num = jsonObject.getString("jieguo");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        intent = new Intent(context, QuotationResultActivity.class);
                        intent.putExtra("result", num);
                        startActivity(intent);
                    } else {
                        // Non-success replies show the server's msg text; any parsing failure,
                        // including a missing msg, falls through to the generic failure toast.
                        COSToast.showNormalToast(context, obj.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    COSToast.showNormalToast(context, "提交失败");
                }
            }

            // The toast is shown before onFinished, which also closes the dialog; calling
            // dismissWaiting twice is relied on to be harmless.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                COSToast.showNormalToast(context, "提交失败");
                dismissWaiting();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                dismissWaiting();
            }

            @Override
            public void onFinished() {
                dismissWaiting();
            }
        });
    }

    /**
     * Colours length characters starting at index start; with 7 and 3 on the notice text, the
     * highlighted span is "1分钟".
     */
    private SpannableString getTextStyle(String css, int start, int length) {
        SpannableString msp = new SpannableString(css);
        msp.setSpan(new ForegroundColorSpan(Color.rgb(240, 163, 10)), start, start + length, Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);

        return msp;
    }
}
