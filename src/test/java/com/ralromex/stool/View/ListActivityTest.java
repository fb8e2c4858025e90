/*
 * Robolectric tests of ListActivity against an ErpServer loaded from stubs/shops.csv and stopped
 * after each test. Each test stores a userid in default SharedPreferences, builds the activity,
 * then pumps the main looper until ListActivity.adapter is replaced, which is how it knows a
 * server answer arrived. The checks read ListActivity's static fields for counts, rows, page
 * labels and the swipe-to-delete button, and ShadowToast for the messages shown at page limits.
 */
package com.ralromex.stool.View;

import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ralromex.stool.Adapter.ShopAdapter;
import com.ralromex.stool.Adapter.ShopMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import stubs.ErpServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListActivityTest {
    /**
     * Text color the tests expect on the label of the current page.
     */
    private static final int HIGHLIGHT = Color.parseColor("#196eae");
    private ErpServer erp;
    private ListActivity activity;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, read back below for the proxy setting.
        erp = new ErpServer(0, "stubs/shops.csv");
        // Plain http requests now go through this proxy, so the app's calls reach the local
        // server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(erp.server.getAddress().getPort()));
    }

    @After
    public void tearDown() {
        erp.server.stop(0);
    }

    private void open(String userid) throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("userid", userid).commit();
        // Taken before the build so waitForList can tell when an answer has put in a new adapter.
        ShopAdapter before = ListActivity.adapter;
        activity = Robolectric.buildActivity(ListActivity.class).setup().get();
        waitForList(before);
    }

    //主线程空转，直到服务器的回答换上新的列表
    private void waitForList(ShopAdapter before) throws Exception {
        // At most 1000 rounds of 10 ms, about ten seconds; on timeout it returns quietly and the
        // asserts see the old list.
        for (int i = 0; i < 1000 && ListActivity.adapter == before; i++) {
            Thread.sleep(10);
            // idle runs tasks posted to the main looper, where a delivered server answer is
            // handled.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void clickAndWait(View button) throws Exception {
        ShopAdapter before = ListActivity.adapter;
        button.performClick();
        waitForList(before);
    }

    private String shop(int row) {
        return ((ShopMessage) ListActivity.adapter.getItem(row)).getShopname();
    }

    @Test
    public void opensFirstPageOfTheUsersShops() throws Exception {
        open("1");
        // User 1 has 20 shops, 3 added today; at 8 a page that makes pages of 8, 8 and 4 rows.
        assertEquals("店铺记录:20", ListActivity.totalCount.getText().toString());
        assertEquals("今日新增店铺:3", ListActivity.newCount.getText().toString());
        assertEquals(8, ListActivity.adapter.getCount());
        assertEquals("张伟(13800000001)", ((ShopMessage) ListActivity.adapter.getItem(0)).getUsername());
        assertEquals(View.VISIBLE, ListActivity.rightBtn.getVisibility());
    }

    @Test
    public void fewShopsShowOnlyTheFirstPageLabel() throws Exception {
        open("2");
        assertEquals(View.VISIBLE, ListActivity.leftBtn.getVisibility());
        assertEquals(View.GONE, ListActivity.middleBtn.getVisibility());
    }

    @Test
    public void searchShowsMatchesAndPagingKeepsTheKeyword() throws Exception {
        open("1");
        ListActivity.search_shop.setText("便利店");
        clickAndWait(activity.findViewById(com.ralromex.stool.R.id.search_shop));
        assertEquals("店铺记录:9", ListActivity.totalCount.getText().toString());
        assertEquals("社区便利店", shop(2));
        // 9 matches make two pages; page two holds 9 - 8 = 1 shop, so the keyword is kept while
        // paging.
        clickAndWait(ListActivity.nextPage);
        assertEquals(1, ListActivity.adapter.getCount());
        assertEquals("夜猫便利店", shop(0));
    }

    @Test
    public void eightShopsMakeOnePageAndEarlyTapsAreIgnored() throws Exception {
        open("1");
        ListActivity.search_shop.setText("1");
        clickAndWait(activity.findViewById(com.ralromex.stool.R.id.search_shop));
        assertEquals("店铺记录:8", ListActivity.totalCount.getText().toString());
        // 8 matches fill exactly one page, so next page only toasts.
        ListActivity.nextPage.performClick();
        assertEquals("已经到最后一页", ShadowToast.getTextOfLatestToast());
        //新进程里服务器没有回答时点下一页
        erp.server.stop(0);
        // With the server stopped and totalCountPage cleared, the new activity never gets an
        // answer; the tap only has to pass without throwing.
        ListActivity.totalCountPage = null;
        Robolectric.buildActivity(ListActivity.class).setup();
        ListActivity.nextPage.performClick();
    }

    @Test
    public void pagingMovesTheLabelAndToastsAtTheEnds() throws Exception {
        open("1");
        clickAndWait(ListActivity.nextPage);
        assertEquals("大润超市", shop(0));
        assertEquals(HIGHLIGHT, ListActivity.middleBtn.getCurrentTextColor());
        clickAndWait(ListActivity.lastPage);
        // The last page holds 20 - 2 × 8 = 4 shops.
        assertEquals(4, ListActivity.adapter.getCount());
        assertEquals(HIGHLIGHT, ListActivity.rightBtn.getCurrentTextColor());
        ListActivity.nextPage.performClick();
        assertEquals("已经到最后一页", ShadowToast.getTextOfLatestToast());
        ListActivity.lastPage.performClick();
        assertEquals("已经是尾页", ShadowToast.getTextOfLatestToast());
        clickAndWait(ListActivity.firstPage);
        assertEquals("好邻居便利店", shop(0));
        assertEquals(HIGHLIGHT, ListActivity.leftBtn.getCurrentTextColor());
        ListActivity.firstPage.performClick();
        assertEquals("已经是首页", ShadowToast.getTextOfLatestToast());
        ListActivity.previousPage.performClick();
        assertEquals("已经是第一页", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backFinishes() throws Exception {
        open("1");
        ArrayList<View> back = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(back, "返回", View.FIND_VIEWS_WITH_TEXT);
        back.get(0).performClick();
        assertTrue(activity.isFinishing());
    }

    private void touch(int action, float x, float y) {
        ListActivity.listView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    //左滑这一行，返回它上面出现的删除按钮
    private ArrayList<View> swipe(ViewGroup row) {
        // Middle of the row; moving x from 300 to 50 is a 250 px left drag with no vertical
        // change.
        float y = row.getTop() + row.getHeight() / 2f;
        touch(MotionEvent.ACTION_DOWN, 300, y);
        touch(MotionEvent.ACTION_MOVE, 50, y);
        touch(MotionEvent.ACTION_UP, 50, y);
        ArrayList<View> delete = new ArrayList<>();
        row.findViewsWithText(delete, "删除", View.FIND_VIEWS_WITH_TEXT);
        return delete;
    }

    @Test
    public void swipeLeftAndTapDeleteRemovesThatShop() throws Exception {
        open("1");
        ViewGroup row = (ViewGroup) ListActivity.listView.getChildAt(1);
        assertEquals(1, swipe(row).size());
        //点别处隐藏删除按钮；头部不能左滑删除
        touch(MotionEvent.ACTION_DOWN, 100, 1);
        assertEquals(1, row.getChildCount());
        // Child 0 is the list header, whose position is below the header count, so no button
        // appears.
        assertEquals(0, swipe((ViewGroup) ListActivity.listView.getChildAt(0)).size());
        // Child 1 is the first shop row; deleting it makes the next shop first and drops the total
        // to 19.
        clickAndWait(swipe(row).get(0));
        assertEquals("店铺记录:19", ListActivity.totalCount.getText().toString());
        assertEquals("惠民超市", shop(0));
    }
}
