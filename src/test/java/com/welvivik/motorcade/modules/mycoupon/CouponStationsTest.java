/*
 * Checks the coupon consumption screens against the logged-in session: the QR code of a trade, the
 * station list with calling a station and switching city, and the consumption history with one
 * record's detail. Activities are built directly with Robolectric from intents, often ones
 * captured from the previous screen. The city choice is carried back by hand by reading the city
 * screen's result intent and delivering it to the stations screen with receiveResult. RecyclerView
 * rows are read by binding a fresh holder from the adapter instead of laying the list out.
 */
package com.welvivik.motorcade.modules.mycoupon;

import static com.welvivik.motorcade.modules.user.ServerTestBase.text;
import static com.welvivik.motorcade.modules.LoggedIn.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvivik.motorcade.R;
import com.welvivik.motorcade.modules.LoggedIn;
import com.welvivik.motorcade.modules.mycoupon.entity.ConsumeHistoryBean;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CouponStationsTest {
    @Rule
    public LoggedIn loggedIn = new LoggedIn();

    /**
     * Used to build explicit intents and to read the QR size dimension.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Creates a holder of view type 0, binds the given position and clicks the row before reading
     * the view with the given id. The click is part of the helper: the station test depends on it
     * to open the call dialog it confirms next.
     */
    private static String rowText(RecyclerView list, int position, int id) {
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        holder.itemView.performClick();
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void qrCodeScreenShowsTheTradeCodeAndItsCode() throws Exception {
        Intent intent = new Intent(app, ViewConsumeQRcodeActvity.class).putExtra("tradeCode", "880120261001");
        Activity activity = Robolectric.buildActivity(ViewConsumeQRcodeActvity.class, intent).setup().get();

        assertEquals("880120261001", text(activity, R.id.tv_qrcode));
        // The image view must hold a BitmapDrawable or the cast fails; its width is compared with
        // the dimension resource in pixels.
        Bitmap qr = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.iv_qrcode)).getDrawable()).getBitmap();
        int size = app.getResources().getDimensionPixelOffset(R.dimen.coupon_consume_qrcode_width);
        assertEquals(size, qr.getWidth());
        // getPixels fills the ARGB array row by row with a stride of one width; RGBLuminanceSource
        // turns it into brightness, and HybridBinarizer into black and white for the reader.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)));
        // decode throws if no QR code is found, which fails the test; otherwise the decoded text
        // must equal the trade code from the intent.
        assertEquals("880120261001", new QRCodeReader().decode(image).getText());
    }

    @Test
    public void stationsOfTheLocatedCityThenOfAPickedCity() throws Exception {
        Intent intent = new Intent(app, StationsListActivity.class)
                .putExtra("lon", 116.45).putExtra("lat", 39.92).putExtra("activityId", "A2026");
        StationsListActivity stations = Robolectric.buildActivity(StationsListActivity.class, intent).setup().get();
        final RecyclerView list = (RecyclerView) stations.findViewById(R.id.ry_station);
        // The adapter is only set once the station reply has arrived.
        LoggedIn.await(() -> list.getAdapter() != null);

        assertEquals("北京市", text(stations, R.id.titlebar_right_text));
        assertEquals(2, list.getAdapter().getItemCount());
        // With both stations of the city shown, the footer carries the end-of-list text.
        assertEquals("已无更多服务站", text(stations, R.id.tv_more));
        assertEquals("北京朝阳服务站", rowText(list, 0, R.id.tv_serverstation_name));
        // The row click inside rowText opened a dialog; confirming it places a call to that
        // station's number.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        Intent call = shadowOf(stations).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:010-85550101", call.getDataString());

        stations.findViewById(R.id.titlebar_right_text).performClick();
        Intent pick = shadowOf(stations).getNextStartedActivity();
        assertEquals("北京市", pick.getStringExtra("currentCity"));
        // The city screen is built from the captured intent, so it receives the currentCity extra
        // checked above.
        StationCitySelectActivity cities = Robolectric.buildActivity(StationCitySelectActivity.class, pick).setup().get();
        final ListView provinceList = (ListView) cities.findViewById(R.id.lv_province);
        final ListView cityList = (ListView) cities.findViewById(R.id.lv_city);
        LoggedIn.await(() -> cityList.getAdapter() != null);
        assertEquals("当前城市: 北京市", text(cities, R.id.tv_currentcity));
        assertEquals(3, provinceList.getAdapter().getCount());

        // Choosing the province at index 1 loads that province's cities, and the await waits until
        // the first city row shows the expected name.
        click(provinceList, 1);
        LoggedIn.await(() -> "保定市".equals(((TextView) cityList.getAdapter().getView(0, null, cityList)).getText().toString()));
        assertEquals(1, cityList.getAdapter().getCount());
        // Picking a city finishes the screen with the city's id in its result intent.
        click(cityList, 0);
        assertTrue(cities.isFinishing());
        assertEquals("130600", shadowOf(cities).getResultIntent().getStringExtra("cityId"));

        // receiveResult matches the pick intent to the request code it was started with, then
        // delivers the city screen's result to onActivityResult.
        shadowOf(stations).receiveResult(pick, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
        // The new city has a single station, so a count of 1 marks the reload.
        LoggedIn.await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("保定市", text(stations, R.id.titlebar_right_text));
        assertEquals("保定北服务站", rowText(list, 0, R.id.tv_serverstation_name));
    }

    @Test
    public void consumptionHistoryNewestFirstAndARecordsDetail() throws Exception {
        Intent intent = new Intent(app, CouponConsumeHistoryActivity.class)
                .putExtra("activityId", "A2026").putExtra("vin", "LFWSRXRJ5HA200001");
        Activity history = Robolectric.buildActivity(CouponConsumeHistoryActivity.class, intent).setup().get();
        // The refreshable list wraps its adapter with a header at position 0, so the three counted
        // rows are the header and two records.
        final ListView list = ((PullToRefreshListView) history.findViewById(R.id.lv_consume_history)).getRefreshableView();
        LoggedIn.await(() -> list.getAdapter().getCount() == 3);

        // Position 1 is the first record and the newest; position 2 is the older one.
        ConsumeHistoryBean newest = (ConsumeHistoryBean) list.getAdapter().getItem(1);
        assertEquals("北京大兴服务站", newest.getProvider());
        assertEquals("2026-03-01 10:12:00", ((ConsumeHistoryBean) list.getAdapter().getItem(2)).getConsumerTime());
        click(list, 1);
        Intent next = shadowOf(history).getNextStartedActivity();
        assertEquals(ConsumeResultActivity.class.getName(), next.getComponent().getClassName());

        // The record screen is built from the intent the history row started, so it loads that
        // record.
        final Activity record = Robolectric.buildActivity(ConsumeResultActivity.class, next).setup().get();
        LoggedIn.await(() -> text(record, R.id.tv_number).length() > 0);
        assertEquals("XF202609150002", text(record, R.id.tv_number));
        assertEquals("北京大兴服务站", text(record, R.id.tv_serverstation));
        assertEquals("保养代金券", text(record, R.id.tv_couple));
        assertEquals("3", text(record, R.id.tv_consume_count_back));
        assertEquals("李强", text(record, R.id.tv_consume));
        assertEquals("成功", text(record, R.id.tv_state));
    }
}
