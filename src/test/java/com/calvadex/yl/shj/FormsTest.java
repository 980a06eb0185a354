/*
 * Drives the appointment sheet, the booking form and the quotation flow under Robolectric, against
 * the shared backend from AppHost. Each test builds an activity from an Intent that carries the
 * city id, fills in fields and taps through click. click waits out the click debounce and then
 * runs the main looper. Results are read from toasts, started intents and the bookings the backend
 * records. Robolectric does not run the screens the app starts, so each test builds the next
 * activity from the captured Intent and hands results back with receiveResult.
 */
package com.calvadex.yl.shj;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.calvadex.yl.shj.activity.AppointActivity;
import com.calvadex.yl.shj.activity.AppointCommitActivity;
import com.calvadex.yl.shj.activity.MakeQuotationActivity;
import com.calvadex.yl.shj.activity.ProductActivity;
import com.calvadex.yl.shj.activity.QuotationResultActivity;
import com.calvadex.yl.shj.activity.WebDetailActivity;
import com.calvadex.yl.shj.widget.RefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static com.calvadex.yl.shj.start.AppHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FormsTest {

    @Before
    public void setUp() throws Exception {
        // backend() starts the server once per JVM and returns the same one afterwards, so
        // bookings pile up across tests.
        backend();
    }

    private static void click(Activity activity, int id) throws Exception {
        // xUtils drops a click that follows another within 300 ms of real time.
        Thread.sleep(310);
        activity.findViewById(id).performClick();
        // Gives the looper 300 ms of its clock to run the click's handlers and any toast they
        // post.
        idle(300);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void appointmentSheetOffersCallBookingAndConsult() throws Exception {
        Intent open = new Intent().putExtra("cityid", 3).putExtra("cityName", "杭州市");
        AppointActivity sheet = Robolectric.buildActivity(AppointActivity.class, open).setup().get();
        idle(1500);
        // Only the digit-group shape of the phone number is checked: four, three and three digits.
        assertTrue(text(sheet, R.id.tv_call).matches("\\d{4}-\\d{3}-\\d{3}"));
        sheet.findViewById(R.id.tv_fast).performClick();
        idle(300);
        Intent booking = shadowOf(sheet).getNextStartedActivity();
        assertEquals(AppointCommitActivity.class.getName(), booking.getComponent().getClassName());
        // The city id from the sheet's own Intent is carried on to the booking form.
        assertEquals(3, booking.getIntExtra("cityid", 0));
        sheet.findViewById(R.id.tv_online).performClick();
        idle(300);
        assertEquals(WebDetailActivity.class.getName(), shadowOf(sheet).getNextStartedActivity().getComponent().getClassName());
        // The sheet finishes itself after opening the consult page.
        assertTrue(sheet.isFinishing());
    }

    @Test
    public void bookingFormChecksItsFieldsAndPosts() throws Exception {
        Intent open = new Intent().putExtra("cityid", 3).putExtra("cityName", "杭州市");
        Activity form = Robolectric.buildActivity(AppointCommitActivity.class, open).setup().get();
        click(form, R.id.tv_commit);
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        // Each tap on commit shows only the first check that fails, so the fields are filled in
        // the order they are checked: name, phone, then building name and area.
        type(form, R.id.et_name, "王芳");
        click(form, R.id.tv_commit);
        assertEquals("请输入电话", ShadowToast.getTextOfLatestToast());
        type(form, R.id.et_phone, "1390000111");
        click(form, R.id.tv_commit);
        // A ten-digit number starting with 1 fails on length.
        assertEquals("电话为11位手机号码", ShadowToast.getTextOfLatestToast());
        // A number starting with 2 fails the pattern check even at ten digits, before length is
        // considered; it still fails at eleven digits below.
        type(form, R.id.et_phone, "2390000111");
        click(form, R.id.tv_commit);
        assertEquals("请输入正确手机号码", ShadowToast.getTextOfLatestToast());
        type(form, R.id.et_phone, "23900001111");
        click(form, R.id.tv_commit);
        assertEquals("请输入正确手机号码", ShadowToast.getTextOfLatestToast());
        type(form, R.id.et_phone, "13900001111");
        click(form, R.id.tv_commit);
        assertEquals("请输入楼盘名称", ShadowToast.getTextOfLatestToast());
        type(form, R.id.et_lp_name, "翠湖花园");
        click(form, R.id.tv_commit);
        assertEquals("请输入套内面积", ShadowToast.getTextOfLatestToast());
        type(form, R.id.et_acreage, "96");
        // The backend keeps every booking, so the new one is found at the count taken before
        // posting.
        int before = backend().bookings().size();
        click(form, R.id.tv_commit);
        // The form finishes only after the backend has answered the post, so the test waits for
        // that rather than for a fixed time.
        waitFor("booked", form::isFinishing);
        assertEquals("预约成功，我们会尽快与您联系", ShadowToast.getTextOfLatestToast());
        Map<String, String> booked = backend().bookings().get(before);
        assertEquals("翠湖花园", booked.get("loupan"));
        assertEquals("杭州市", booked.get("city"));
        assertEquals("3", booked.get("cityid"));
    }

    private static void pick(Activity quotation, int id, int steps) throws Exception {
        click(quotation, id);
        Dialog dialog = ShadowDialog.getLatestDialog();
        android.view.View picker = dialog.findViewById(R.id.select_picker);
        // For a ScrollNumberPicker, whose rows are 40 dp, a drag of steps rows selects that many
        // later entries. With steps 2, the five moves of 0.4 row each go like this: -0.4, then
        // -0.8, which passes half a row, selects entry 1 and leaves 0.2. The next two moves select
        // entry 2, and the last move leaves 0.
        float itemHeight = 40 * quotation.getResources().getDisplayMetrics().density;
        drag(picker, 200, 200 - steps * itemHeight);
        dialog.findViewById(R.id.tv_ensure).performClick();
        // Tapping ensure closes the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void quotationPicksProductAndRoomsThenShowsTheEstimate() throws Exception {
        Intent open = new Intent().putExtra("pageId", 24).putExtra("cityid", 3);
        MakeQuotationActivity quotation = Robolectric.buildActivity(MakeQuotationActivity.class, open).setup().get();
        type(quotation, R.id.et_name, "李雷");
        type(quotation, R.id.et_phone, "13800002222");
        type(quotation, R.id.et_acreage, "100");
        click(quotation, R.id.tv_commit);
        // The product is checked before the room counts.
        assertEquals("请选择产品", ShadowToast.getTextOfLatestToast());

        click(quotation, R.id.tv_product);
        Intent choose = shadowOf(quotation).getNextStartedActivity();
        assertEquals(ProductActivity.class.getName(), choose.getComponent().getClassName());
        ProductActivity products = Robolectric.buildActivity(ProductActivity.class, choose).setup().get();
        RefreshListView list = (RefreshListView) products.findViewById(R.id.lv_data);
        // Ten products a page between the header and the 查看更多 footer; the footer adds the last two.
        waitFor("products", () -> list.getAdapter().getCount() == 12);
        idle(300);
        footer(list).performClick();
        waitFor("more products", () -> list.getAdapter().getCount() > 12);
        idle(500);
        // The two extra products make 14 rows once the header and footer are counted.
        assertEquals(14, list.getAdapter().getCount());
        // A row's 详情 opens the product's page; the row itself is the choice.
        ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list)
                .findViewById(R.id.tv_detail).performClick();
        idle(100);
        assertEquals("http://app.shop.example/product/241.html", shadowOf(products).getNextStartedActivity().getStringExtra("url"));
        // List position 1 is the first product, because the header takes position 0; it is the
        // same product whose detail page opened above.
        list.performItemClick(null, 1, 0);
        assertTrue(products.isFinishing());
        // The product screen's result intent is handed back to the quotation screen by hand.
        shadowOf(quotation).receiveResult(choose, Activity.RESULT_OK, shadowOf(products).getResultIntent());
        assertEquals("简约整装", text(quotation, R.id.tv_product));
        click(quotation, R.id.tv_commit);
        assertEquals("请选择室数", ShadowToast.getTextOfLatestToast());

        pick(quotation, R.id.tv_shi_num, 2);
        pick(quotation, R.id.tv_ting_num, 1);
        pick(quotation, R.id.tv_wei_num, 1);
        assertEquals("2室", text(quotation, R.id.tv_shi_num));
        click(quotation, R.id.tv_commit);
        waitFor("estimate", () -> shadowOf(quotation).peekNextStartedActivity() != null);
        // 100 × 699 = 69900; adding 2 × 6000, 4000 and 9000 gives 94900.
        Intent result = shadowOf(quotation).getNextStartedActivity();
        // 100 m² at 699, two rooms at 6000, one hall at 4000, one bathroom at 9000.
        assertEquals("94900", result.getStringExtra("result"));
        Activity shown = Robolectric.buildActivity(QuotationResultActivity.class, result).setup().get();
        assertEquals("94900元", text(shown, R.id.tv_estimate_value));
        shown.findViewById(R.id.tv_call).performClick();
        // Tapping call starts a dial intent.
        assertEquals(Intent.ACTION_DIAL, shadowOf(shown).getNextStartedActivity().getAction());
    }
}
