/*
 * Shows the user's shop records as a paged list, eight records per page, with a search box in the
 * header and paging buttons in the footer. onCreate wires the views and starts the first request.
 * getNetworkData posts the static url on a worker thread, and its callback fills the counts, shows
 * page-number buttons and calls initList to rebuild the rows and adapter. onClick and the delete
 * listener change url (and page) before calling getNetworkData, and changeTag relabels the three
 * page-number buttons. All paging state lives in static fields, so every instance shares it.
 */
package com.ralromex.stool.View;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralromex.stool.Adapter.ShopAdapter;
import com.ralromex.stool.Adapter.ShopMessage;
import com.ralromex.stool.Base.BaseActivity;
import com.ralromex.stool.Base.ListViewDeleteItem;
import com.ralromex.stool.R;
import com.ralromex.stool.Tips.TitleBar;
import com.ralromex.stool.Utils.CustomProgressDialog;
import com.ralromex.stool.Utils.HttpUtils;
import com.ralromex.stool.Utils.ToastUtils;
import com.ralromex.stool.Utils.URLutils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ListActivity";
    /**
     * The current page, 1-based; it is reset to 1 in onCreate and on every search.
     */
    public static Integer page;
    /**
     * Holds the total record count from the last response's counts.count, not a page count; it
     * stays null until the first response is parsed, which onClick uses to ignore clicks until
     * then.
     */
    public static Integer totalCountPage;
    /**
     * The last page number, recomputed in onClick from totalCountPage at eight records per page.
     */
    public static Integer lastpage2;
    public static JSONArray listJson;
    public static JSONObject jsonDict;
    public static TextView totalCount;
    public static TextView newCount;
    public static Button firstPage;
    public static Button previousPage;
    public static Button nextPage;
    public static Button lastPage;
    public static Button leftBtn;
    public static Button middleBtn;
    public static Button rightBtn;
    public static EditText search_shop;

    public static ListViewDeleteItem listView;

    public static List<ShopMessage> list;

    public static ShopAdapter adapter;
    private static SharedPreferences pref;
    public static String userid;
    /**
     * The request that the next getNetworkData call sends; every caller assigns it before calling,
     * because the worker thread reads it only when it runs.
     */
    public static String url;
    public static View headerView;
    public static View footerView;
    /**
     * Prefix ending in "&page=", so appending a page number, and optionally "&keyword=...", gives
     * a complete list request.
     */
    public static String listPageUrl;
    //loading对话框
    private Dialog progressDialog;

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

//        获取用户id
        pref = PreferenceManager.getDefaultSharedPreferences(this);
        userid = pref.getString("userid", "");
        page=1;

        // If no userid was ever stored, the default is an empty string and the query carries an
        // empty id.
        listPageUrl = URLutils.listUrl+"id="+userid+"&page=";
        url = listPageUrl+page;
        headerView = View.inflate(this,R.layout.list_header,null);
        footerView = View.inflate(this,R.layout.list_footer,null);
        totalCount = headerView.findViewById(R.id.total_count);
        newCount = headerView.findViewById(R.id.new_count);
        //底部item
        firstPage =footerView.findViewById(R.id.first_page);
        firstPage.setOnClickListener(this);
        lastPage = footerView.findViewById(R.id.last_page);
        lastPage.setOnClickListener(this);
        previousPage = footerView.findViewById(R.id.previous_page);
        previousPage.setOnClickListener(this);
        nextPage  =footerView.findViewById(R.id.next_page);
        nextPage.setOnClickListener(this);
        leftBtn = footerView.findViewById(R.id.left_page);
        leftBtn.setOnClickListener(this);
        middleBtn = footerView.findViewById(R.id.middle_page);
        middleBtn.setOnClickListener(this);
        rightBtn = footerView.findViewById(R.id.right_page);
        rightBtn.setOnClickListener(this);
        search_shop = headerView.findViewById(R.id.enter_shop);
        //listView搜索按钮
        Button search  = headerView.findViewById(R.id.search_shop);
        search.setOnClickListener(this);

//        初始化列表
        listView = findViewById(R.id.list_active);
        // Header and footer are added here, before initList calls setAdapter; on Android releases
        // before KitKat, ListView requires header and footer views to be added before an adapter
        // is set.
        listView.addHeaderView(headerView);
        listView.addFooterView(footerView);

        // The position passed to btnClick counts the header view as row 0, which is why
        // deleteChoseItem subtracts one to index into list.
        listView.setBtnDeleteClickListener(new ListViewDeleteItem.BtnDeleteClickListener() {

            @Override
            public void btnClick(int position){
                Log.i(TAG, "btnClickposition: "+position);
                deleteChoseItem(position);
            }
        });

        // The first request goes out with page 1 and no keyword.
        getNetworkData();
        boolean isImmersive = false;
        // On KitKat only, translucent status and navigation bars are used; from Lollipop on, the
        // layout is drawn under a transparent status bar instead. In both cases the title bar is
        // told it is immersive so it can account for the status bar area.
        if(hasKitKat()&&!hasLollipop()){
            isImmersive = true;
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }else if(hasLollipop()){
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            isImmersive = true;
        }

        TitleBar titleBar=  findViewById(R.id.title_bar);
        titleBar.setImmersive(isImmersive);
        titleBar.setLeftImageResource(R.drawable.back);
        titleBar.setLeftText("返回");
        titleBar.setLeftTextColor(Color.WHITE);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }

        });
        titleBar.setTitle("店铺列表");
        titleBar.setTitleColor(Color.WHITE);
        titleBar.setSubTitleColor(Color.WHITE);
        titleBar.setDividerColor(Color.GRAY);
        titleBar.setActionTextColor(Color.WHITE);

    }

    //删除选中的店铺
    private  void deleteChoseItem(final int position){
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpUtils.HttpCallBack callBack = new HttpUtils.HttpCallBack() {
                    @Override
                    public void onSusscess(String data) {
                        // This local removal is followed by a refetch of the current url, whose
                        // response replaces list entirely in initList.
                        list.remove(position-1);
                        getNetworkData();
                    }
                };
                //要删除的店铺id
                ShopMessage p  = list.get(position-1);
                // deleteUrl has no '?', so it is added here; the shop is identified by the server
                // id stored as delete_id in initList.
                String deleteurlString = URLutils.deleteUrl+"?id="+userid+"&dp_id="+p.getDelete_id();
                //使用HTTPUtils工具类进行网络请求
                HttpUtils httpUtils = new HttpUtils();
                //post请求传参，这里不用
                Map<String, String> map = new HashMap<String, String>();

                Log.i(TAG, "run: "+deleteurlString);
                //开始post请求
                httpUtils.postMap(deleteurlString, map, callBack);
            }
        }).start();
    }
    //接收参数进行解析数据
    public void initList(){

        //创建集合用于存储模型类
        list = new ArrayList<>();
        //遍历json数组，得到每个json对象
        //进行解析，得到每个json对象中的数据
        for (int i = 0; i < listJson.length(); i++) {
            //获取json
            JSONObject jsonObject2 = (JSONObject) listJson.opt(i);
            //创建ShopMessage模型类用于存储数据
            ShopMessage p = new ShopMessage();
            //将jsonObject2中的数据存储到模型类中

            String userName = null;
            try {
                 // Combines two keys as "name(phone)"; if either key is missing, getString throws
                 // and userName stays null.
                 userName=jsonObject2.getString("name")+"("+jsonObject2.getString("phone")+")";
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String address = null;
            // Each key is read in its own try block, so a missing key leaves only that field null
            // and the rest of the record is still filled.
            try {
                 address=jsonObject2.getString("address");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String shopname = null;
            try {
                 shopname=jsonObject2.getString("crop");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String lon = null;
            try {
                 lon=jsonObject2.getString("lon");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String lat = null;
            try {
                 lat=jsonObject2.getString("lat");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String addtime = null;
            try {
                addtime=jsonObject2.getString("addtime");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String deleteid = null;
            try {
                // The record's server id is what deleteChoseItem later sends as dp_id.
                deleteid=jsonObject2.getString("id");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            p.setUsername(userName);
            p.setShopname(shopname);
            p.setAddress(address);
            p.setLongitude(lon);
            p.setLatitude(lat);
            p.setAddtime(addtime);
            p.setDelete_id(deleteid);
            //将创建好的模型类添加到集合中
            list.add(p);
        }

        //设置适配器
        adapter = new ShopAdapter(this,list);

        listView.setAdapter(adapter);

    }

    public static boolean hasKitKat(){
        return Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT;
    }
    public static boolean hasLollipop(){
        return Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP;
    }

//网络请求
    public void getNetworkData() {
        // A new dialog is created and assigned on each call, so the callback dismisses whichever
        // dialog the latest call created.
        progressDialog = CustomProgressDialog.createLoadingDialog(ListActivity.this, "正在请求数据...");//开始加载
        progressDialog.setCancelable(true);
        progressDialog.show();
        //请求网络
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpUtils.HttpCallBack callBack = new HttpUtils.HttpCallBack() {
                    @Override
                    public void onSusscess(String data) {
                        // The dialog is dismissed only on success; this callback holds no failure
                        // path.
                        progressDialog.dismiss();
                        Log.i(TAG, "onSusscess: "+data);

                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            // The response must be an object holding a "newlist" array of records
                            // and a "counts" object; if either is missing, the outer catch skips
                            // initList and the old rows stay.
                            listJson = jsonObject.getJSONArray("newlist");
                            jsonDict = jsonObject.getJSONObject("counts");

                            try {
                                String strTotalCount = jsonDict.getString("count");
                                // The count text must be an integer, otherwise Integer.valueOf
                                // throws NumberFormatException, which neither catch here handles.
                                totalCountPage = Integer.valueOf(strTotalCount);
                                String strNewCount = jsonDict.getString("newcount");
                                String originalTotalStr = "店铺记录:";
                                String originalNewStr = "今日新增店铺:";
                                totalCount.setText(originalTotalStr+strTotalCount);
                                newCount.setText(originalNewStr+strNewCount);
                                // One button per page up to three, at eight records per page: a
                                // count of 5 shows only the left button, 12 shows left and middle,
                                // 20 or more shows all three.
                                if (totalCountPage>0){
                                    if (totalCountPage<=8){
                                        leftBtn.setVisibility(View.VISIBLE);
                                    }else if (totalCountPage<=16){
                                        leftBtn.setVisibility(View.VISIBLE);
                                        middleBtn.setVisibility(View.VISIBLE);
                                    }else {
                                        leftBtn.setVisibility(View.VISIBLE);
                                        middleBtn.setVisibility(View.VISIBLE);
                                        rightBtn.setVisibility(View.VISIBLE);
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Log.d(TAG, "onSusscess:jsonDict "+ jsonDict);
                            // initList still runs when a counts key is missing, since that failure
                            // is caught by the inner try.
                            initList();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                };

                //使用HTTPUtils工具类进行网络请求

                HttpUtils httpUtils = new HttpUtils();

                // Parameters travel in the URL's query string, so the posted map is empty.
                Map<String, String> map = new HashMap<String, String>();

                //开始post请求
                httpUtils.postMap(url, map, callBack);

            }
        }).start();


    }


//点击事件触发
    @Override
    public void onClick(View v) {
        //第一次回答之前没有页数
        if (totalCountPage==null){
            return;
        }
        //计算页数
        lastpage2 = (totalCountPage-1)/8+1;
        switch (v.getId()){
            case R.id.search_shop:
                // Search restarts at page 1 and URL-encodes the trimmed keyword; the paging cases
                // below reuse the same keyword so paging stays within the search results.
                url=listPageUrl+String.valueOf(1)+"&keyword="+Uri.encode(search_shop.getText().toString().trim());
                Log.i(TAG, "onClick:search_shop "+url);
                getNetworkData();

                // The rows are actually replaced later, when the response runs initList with a new
                // adapter.
                adapter.notifyDataSetChanged();
                page=1;
                // changeTag runs at once with the lastpage2 from the previous response, before the
                // new counts arrive.
                changeTag();
                break;
            //首页
            case R.id.first_page:
                // Comparing with the int literal 1 unboxes page, so == compares values here.
                if (page==1){
                    ToastUtils.showToast(this,"已经是首页");
                }else {
                    page =1;
                    url=listPageUrl+String.valueOf(1)+"&keyword="+Uri.encode(search_shop.getText().toString().trim());
                    Log.i(TAG, "onClick: "+url);
                    getNetworkData();
                    adapter.notifyDataSetChanged();
                    changeTag();
                }
                break;
            //尾页
            case R.id.last_page:
                // equals is needed because page and lastpage2 are both Integer objects, and ==
                // would compare references, which match only for cached values.
                if (page.equals(lastpage2)){
                    ToastUtils.showToast(this,"已经是尾页");
                }else {
                    page = lastpage2;
                    url=listPageUrl+lastpage2+"&keyword="+Uri.encode(search_shop.getText().toString().trim());
                    Log.i(TAG, "onClick: "+url);
                    getNetworkData();
                    adapter.notifyDataSetChanged();
                    changeTag();
                }
                break;
            //上一页
            case R.id.previous_page:
                // On page 1 this gives 0, which fails the check and shows the first-page toast.
                Integer pagePre=page-1;
                if (pagePre>=1){
                    page = pagePre;
                    url=listPageUrl+pagePre+"&keyword="+Uri.encode(search_shop.getText().toString().trim());
                    Log.i(TAG, "onClick: "+url);
                    getNetworkData();
                    adapter.notifyDataSetChanged();
                    changeTag();
                }else {
                    ToastUtils.showToast(this,"已经是第一页");
                }
                break;
            //下一页
            case R.id.next_page:
                Integer pageNext=page;
                if (pageNext.equals(lastpage2)){
                    ToastUtils.showToast(this,"已经到最后一页");
                }else {
                    // Incrementing the Integer creates a new boxed value, which is then assigned
                    // to page.
                    page = ++pageNext;
                    url=listPageUrl+page+"&keyword="+Uri.encode(search_shop.getText().toString().trim());
                    Log.i(TAG, "onClick: "+url);
                    getNetworkData();
                    adapter.notifyDataSetChanged();
                    changeTag();
                }
                break;
        }

    }

    //翻页时调整标签的位置
    public void changeTag(){
        //调整中间标签的位置
        Log.i(TAG, "changeTag: "+page+"===="+ lastpage2);
        // Keeps a three-number window on the page buttons, with the current page drawn in #196eae
        // and the others in #696969; a page outside 1..lastpage2 leaves the labels as they are.
        if (page<1||page>lastpage2){
            //超出页数无法改变中间标签
        }else  if (page.equals(lastpage2)&&page>1){
            //当店铺总数不超过16时，只更新两个标签
            if (totalCountPage<=16){
                leftBtn.setTextColor(Color.parseColor("#696969"));
                middleBtn.setTextColor(Color.parseColor("#196eae"));
                leftBtn.setText(String.valueOf(page-1));
                middleBtn.setText(String.valueOf(page));
            }else{
                middleBtn.setTextColor(Color.parseColor("#696969"));
                leftBtn.setTextColor(Color.parseColor("#696969"));
                rightBtn.setTextColor(Color.parseColor("#196eae"));
                leftBtn.setText(String.valueOf(page-2));
                middleBtn.setText(String.valueOf(page-1));
                rightBtn.setText(String.valueOf(page));
            }

        } else if (page==1){
            middleBtn.setTextColor(Color.parseColor("#696969"));
            leftBtn.setTextColor(Color.parseColor("#196eae"));
            rightBtn.setTextColor(Color.parseColor("#696969"));
            leftBtn.setText(String.valueOf(page));
            middleBtn.setText(String.valueOf(page+1));
            rightBtn.setText(String.valueOf(page+2));
        }else{
            // Any middle page is centred, e.g. page 3 of 5 shows 2, 3, 4 with the middle
            // highlighted.
            middleBtn.setTextColor(Color.parseColor("#196eae"));
            leftBtn.setTextColor(Color.parseColor("#696969"));
            rightBtn.setTextColor(Color.parseColor("#696969"));
            leftBtn.setText(String.valueOf(page-1));
            middleBtn.setText(String.valueOf(page));
            rightBtn.setText(String.valueOf(page+1));

        }
    }

}
