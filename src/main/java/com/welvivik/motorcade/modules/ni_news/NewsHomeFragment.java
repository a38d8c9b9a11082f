/*
 * Shows a tabbed news home: it fetches the category list, builds one tab title and one ViewPager
 * page per category, and keeps a sliding indicator line and the title colours in step with the
 * current page. onCreateView finds the views and then calls getData, and the parsed categories
 * reach initViews on the UI thread; that order matters because initViews uses tabName,
 * indicate_line and viewPager. indicateLineWidth, set in setWidth, is shared with the scroll
 * listener that positions the indicator. Any parse or layout error on that path ends in a "数据异常"
 * toast instead of tabs.
 */
package com.welvivik.motorcade.modules.ni_news;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvivik.foundation.base.BaseFragment;
import com.welvivik.foundation.log.LogUtil;
import com.welvivik.foundation.umeng.UmengAgent;
import com.welvivik.motorcade.R;
import com.welvivik.motorcade.modules.ni_news.wordpress.Category;
import com.welvivik.motorcade.modules.ni_news.wordpress.response.CategoryIndexResponse;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nineoldandroids.view.ViewHelper;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 新闻主页
 */
public class NewsHomeFragment extends BaseFragment implements View.OnClickListener{
    private static final String TAG = "NewsHomeFragment";
    private ViewPager viewPager;
    /**
     * 标题
     */
    private ViewGroup tabName;
    /**
     * tab移动时指示条
     */
    private View indicate_line;
    /**
     * Pixel width of one tab's share of the screen; zero until setWidth runs.
     */
    private int indicateLineWidth = 0;
    /**
     * 标题id
     */
    private int[] ids = new int[]{R.id.tab_news,R.id.tab_content,R.id.tab_recommend};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_ni_news_home, null);
        tabName = (LinearLayout) view.findViewById(R.id.tab_name);
        indicate_line = view.findViewById(R.id.indicate_line);
        viewPager = (ViewPager)view.findViewById(R.id.viewpager);

        // One analytics event is logged each time the view is created, before the category request
        // starts.
        UmengAgent.onEvent(getActivity(), "tuijian");
        getData();
        return view;
    }
    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 初始化View
     */
    private void initViews(String[] names,List<Category> data) {
        //移除多余的标题
        if (tabName!=null && tabName.getChildCount()>0){
            // Clears earlier tabs so a repeated call does not stack duplicate titles.
            tabName.removeAllViews();
        }
        for (int i = 0; i < names.length; i++) {
            TextView textView = createTextView(names[i],i < ids.length ? ids[i] : View.NO_ID);
            tabName.addView(textView,i);
            textView.setOnClickListener(this);
        }
        //设置滑动条的宽度
        setWidth(names.length);

        //设置标题颜色
        setTitle();
        //viewpager预加载数量
        viewPager.setOffscreenPageLimit(names.length);
        //viewpager适配器
        NewsItemsAdapter newsHomeFragmentAdapter = new NewsItemsAdapter(getActivity().getSupportFragmentManager(),data);

        viewPager.setAdapter(newsHomeFragmentAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Scaling the page offset fraction by the tab width maps one full swipe onto one
                // tab width for any tab count: with a 1080 px screen and three tabs
                // indicateLineWidth is 360, and halfway past page 1 gives 0.5*360 + 360 = 540.
                final float currentX = positionOffset*indicateLineWidth + indicateLineWidth*position;
                ViewHelper.setTranslationX(indicate_line, currentX);
            }

            @Override
            public void onPageSelected(int position) {
                // Recolours titles whether the page changed by swipe or by a tab click.
                setTitle();
                // Logs an event keyed by the selected page index; page 0's event also serves as
                // the fallback for any index past 2.
                switch (position) {
                    case 0:
                        UmengAgent.onEvent(getActivity(), "zixun_xinwengonggao");
                        break;
                    case 1:
                        UmengAgent.onEvent(getActivity(), "zixun_hangyedongtai");
                        break;
                    case 2:
                        UmengAgent.onEvent(getActivity(), "zixun_chaozhituijian");
                        break;
                    default:
                        UmengAgent.onEvent(getActivity(), "zixun_xinwengonggao");
                        break;

                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }
    @Override
    public void onClick(View v) {
        // Tab ids map to fixed pages 0 to 2; setCurrentItem then fires onPageSelected, which
        // recolours the titles.
        switch (v.getId()){
            case R.id.tab_news:
                viewPager.setCurrentItem(0);
                break;
            case R.id.tab_content:
                viewPager.setCurrentItem(1);
                break;
            case R.id.tab_recommend:
                viewPager.setCurrentItem(2);
                break;
            default:
                break;
        }
    }

    /**
     * 切换时,设置选中标题的颜色
     */
    private void setTitle(){
        //取出切换到当前页的下标
        final int currentPage = viewPager.getCurrentItem();
        for (int i = 0; i < tabName.getChildCount(); i++) {
            TextView child = (TextView) tabName.getChildAt(i);
            if(currentPage == i) {
                child.setTextColor(getResources().getColor(R.color.titlebar_bg));
            } else{
                child.setTextColor(Color.parseColor("#666666"));
            }
        }
    }
    /**
     * 设置滚动条的宽度
     * @param size
     */
    private void setWidth(int size){
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        // Uses the full display width, so each tab and the indicator get width / size pixels, e.g.
        // 1080 / 3 = 360.
        int width = display.getWidth();
        indicateLineWidth = width/size;
        ViewGroup.LayoutParams layoutParams = indicate_line.getLayoutParams();
        layoutParams.width = indicateLineWidth;
        indicate_line.requestLayout();
    }
    /**
     * 创建TextView
     * @param name
     * @param id
     * @return
     */
    private TextView createTextView(String name,int id) {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(getResources().getColor(R.color.titlebar_bg));
        textView.setTextSize(14);
        textView.setText(name);
        textView.setId(id);
        // Zero width with weight 1 makes all tabs share the row equally.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
        textView.setLayoutParams(layoutParams);
        return textView;
    }
    /**
     * 获取标题数据
     */
    private void getData() {
        WordPressRequest.getCategoryIndex(getContext(), new CommonCallback<String>() {
            @Override
            public void onSuccess(String data, CommonMessage responseMessage, String allResponseString) {
            }
            @Override
            public boolean onFailure(int responseCode, Exception e, final CommonMessage responseMessage, final String data) {
                LogUtil.i(TAG, "responseMessage："+responseMessage);
                // The reply is handled in onFailure, with the body in data, while onSuccess stays
                // empty; parsing and tab building are posted to the UI thread because they change
                // views.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.i(TAG, "data："+data);
                        try{
                            Gson gson = new Gson();
                            // The TypeToken keeps the generic List<Category> type so Gson builds
                            // Category objects.
                            Type returnType = new TypeToken<CategoryIndexResponse<List<Category>>>(){}.getType();
                            CategoryIndexResponse<List<Category>> categoryIndexResponse = gson.fromJson(data,returnType);
                            LogUtil.i(TAG, "categoryIndexResponse:" + categoryIndexResponse);
                            String status = categoryIndexResponse.getStatus();
                            // Only the exact status "ok" builds tabs; any other status, or an
                            // exception from parsing, a null response or initViews, shows the same
                            // toast.
                            if (TextUtils.equals("ok",status)){
                                List<Category> datas = categoryIndexResponse.getData();
                                String[] names = new String[datas.size()];
                                for (int i = 0; i < datas.size(); i++) {
                                    Category category = datas.get(i);
                                    names[i] = category.getTitle();
                                }
                                //初始化View
                                initViews(names,datas);
                            }else {
                                Toast.makeText(getContext(), "数据异常", Toast.LENGTH_SHORT).show();
                            }
                        }catch (Exception e){
                            Toast.makeText(getContext(), "数据异常", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                return true;
            }
        });
    }
}
