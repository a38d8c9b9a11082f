/*
 * Builds and sends the GET requests for the news service: one for the category index and one for a
 * page of posts in a category. Both are sent only when the current user's base info is present;
 * otherwise nothing is sent and the callback is never called.
 */
package com.welvivik.motorcade.modules.ni_news;

import android.content.Context;

import com.welvivik.motorcade.modules.common.logic.UserInfoManager;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.RequestBuilder;
import com.google.gson.reflect.TypeToken;

public class WordPressRequest {
	/**
 	 * 获取信息分类
 	 * @param context
 	 * @param commonCallback
	 */
	public static void getCategoryIndex(Context context, CommonCallback<String> commonCallback) {
		if(UserInfoManager.getCurrentUserBaseInfo() != null) {
 		    // A String response type makes the callback receive the raw JSON text, which the
 		    // fragments then parse with Gson.
 		    TypeToken<String> type = new TypeToken<String>(){};
		    if(commonCallback != null) {
				commonCallback.setResponseType(type);
			}
		    RequestBuilder.with(context)
					.URL("http://news.example/wordpress/?json=get_category_index")
					.useGetMethod()
					.onSuccess(commonCallback)
					.excute();
		}
	}
	/**
 	 * 查询某个分类的新闻
 	 * @param context
 	 * @param id    分类id
	 * @param count 查询条数(20)
 	 * @param page  页码
 	 * @param commonCallback
	 */
	public static void getCategoryPosts(Context context,int id, int count, int page, CommonCallback<String> commonCallback) {
		if(UserInfoManager.getCurrentUserBaseInfo() != null) {
			TypeToken<String> type = new TypeToken<String>(){};
			// id, count and page go into the query string as plain numbers, e.g. id 5, count 20
			// and page 2 append &id=5&count=20&page=2.
			String url = "http://news.example/wordpress/?json=get_category_posts&id="+id+"&count="+count+"&page="+page;
			if(commonCallback != null) {
				commonCallback.setResponseType(type);
			}
			
			RequestBuilder.with(context)
					.URL(url)
					.useGetMethod()
					.onSuccess(commonCallback)
					.excute();
		}
	}
}
