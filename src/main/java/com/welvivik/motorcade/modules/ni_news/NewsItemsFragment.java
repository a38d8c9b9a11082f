/*
 * Shows the paged post list of one category inside the news pager. onCreateView reads the Category
 * from its arguments and loads page 1; each reply is parsed on the UI thread and appended to the
 * adapter's shared list. Pull-to-refresh clears the list and restarts at page 1, reaching the last
 * row loads the next page while more pages exist, and tapping a row opens NewsItemDetailActivity
 * with that item. page and response are shared by these paths, and response gates paging.
 */
package com.welvivik.motorcade.modules.ni_news;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.welvivik.foundation.log.LogUtil;
import com.welvivik.foundation.umeng.UmengAgent;
import com.welvivik.motorcade.R;
import com.welvivik.motorcade.modules.ni_news.wordpress.Category;
import com.welvivik.motorcade.modules.ni_news.wordpress.NewsItem;
import com.welvivik.motorcade.modules.ni_news.wordpress.response.CategoryPostResponse;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 新闻主页的子菜单列表数据
 */
public class NewsItemsFragment extends Fragment {

    private static final String TAG = "NewsItemsFragment";
    private PullToRefreshListView mPullRefreshListView;
    private MyItemsAdapter myItemsAdapter;
    /**
     * Set from appendBottom, so it is the adapter's own list and matches what the ListView shows.
     */
    private List<NewsItem> dataList;
    private Category category;
    private int itemId;
    /**
     * Last page requested, counted from 1; it is incremented before each next-page request.
     */
    private int page = 1;
    private static final int COUNT = 20;
    /**
     * Null until the first "ok" reply, so no next-page load can start before then.
     */
    private CategoryPostResponse response;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news_item, null);
        category = (Category) getArguments().get("category");
        itemId = category.getId();
        // Reset because the pager can create this view again on an existing fragment instance.
        page = 1;
        initListView(view);
        requestItems(page);
        return view;
    }

    /**
     * 异步请求item信息
     */
    private void requestItems(int page) {
        // COUNT fixes 20 posts per page; the page parameter shadows the field, so this sends
        // whatever value the caller passed.
        WordPressRequest.getCategoryPosts(getContext(), itemId, COUNT, page, new CommonCallback<String>() {
            @Override
            public void onSuccess(String data, CommonMessage responseMessage, String allResponseString) {
            }

            @Override
            public boolean onFailure(int responseCode, Exception e, final CommonMessage responseMessage, final String data) {
                // As with the category request, the body arrives in onFailure's data and onSuccess
                // does nothing; the work runs on the UI thread because it changes the list.
                if (getActivity() == null) {
                    return true;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.i(TAG, "data：" + data);
                        Gson gson = new Gson();
                        Type returnType = new TypeToken<CategoryPostResponse>() {
                        }.getType();
                        CategoryPostResponse categoryPostResponse = gson.fromJson(data, returnType);
                        String status = categoryPostResponse == null ? null : categoryPostResponse.getStatus();
                        // On "ok" the posts are appended after what is shown, so page 2 follows
                        // page 1; setting the adapter again redraws the list and onRefreshComplete
                        // ends the pull indicator. Any other status shows the toast and ends it too.
                        if (TextUtils.equals("ok", status)) {
                            response = categoryPostResponse;
                            List<NewsItem> data = categoryPostResponse.getPosts();
                            ListView actualListView = mPullRefreshListView.getRefreshableView();
                            dataList = myItemsAdapter.appendBottom(data);
                            actualListView.setAdapter(myItemsAdapter);
                            mPullRefreshListView.onRefreshComplete();
                        } else {
                            Toast.makeText(getContext(), "数据异常", Toast.LENGTH_SHORT).show();
                            mPullRefreshListView.onRefreshComplete();
                        }
                    }
                });
                return true;
            }
        });
    }

    /**
     * 初始化View
     * 
     * @param view
     */
    private void initListView(View view) {
        mPullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
        ListView actualListView = mPullRefreshListView.getRefreshableView();
        actualListView.setAdapter(myItemsAdapter);
        myItemsAdapter = new MyItemsAdapter(getActivity(), new ArrayList<NewsItem>());
        // Set a listener to be invoked when the list should be refreshed.
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clearing first empties the list at once; the page 1 reply then refills it
                // through appendBottom.
                myItemsAdapter.cleanData();
                page = 1;
                requestItems(page);
            }
        });
        mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (response != null) {
                    int totalPages = response.getPages(); // 总页数
                    // With 3 pages in total and page 1 loaded, later last-item events request page
                    // 2 and then page 3; after that page equals totalPages and nothing more is
                    // sent.
                    if (totalPages > page) {
                        page++;
                        requestItems(page);
                    }
                }
            }
        });
        actualListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    if (dataList != null && dataList.size() >= position) {
                        // The event depends on the tapped row index rather than the category; row
                        // 0's event is also used for rows past 2.
                        switch (position) {
                            case 0:
                                 UmengAgent.onEvent(getActivity(), "zixun_xinwenxiangqing");
                                break;
                            case 1:
                                UmengAgent.onEvent(getActivity(), "zixun_hangyedongtaixiangqing");
                                break;
                            case 2:
                                UmengAgent.onEvent(getActivity(), "zixun_chaozhituijiantaixiangqing");
                                break;
                            default:
                                UmengAgent.onEvent(getActivity(), "zixun_xinwenxiangqing");
                                break;
                        }
                        // The item is read at position - 1, so row 1 opens the first item; row 0
                        // gives index -1, and that exception is absorbed by the catch after the
                        // event is logged.
                        NewsItem newsItem = dataList.get(position - 1);
                        Intent intent = new Intent(getActivity(), NewsItemDetailActivity.class);
                        intent.putExtra("news", newsItem);
                        getActivity().startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
