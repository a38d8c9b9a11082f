/*
 * Backs a news ListView with a caller-supplied list of NewsItem, binding each row to a thumbnail,
 * title and date. The list passed to the constructor is the one the adapter changes in place, so
 * cleanData and appendBottom also change what the caller holds. appendBottom does not notify the
 * view itself; its caller sets the adapter again afterwards to show the new rows.
 */
package com.welvivik.motorcade.modules.ni_news;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivik.motorcade.R;
import com.welvivik.motorcade.modules.ni_news.wordpress.NewsItem;
import com.bumptech.glide.Glide;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 *  自定义AdapterItem.java
 */
@SuppressLint("SimpleDateFormat")
public class MyItemsAdapter extends BaseAdapter{
    protected static final String TAG = "NewsAdapter";
    private LayoutInflater inflater;
    private Context context;
    /**
     * Shared with the constructor's caller and never replaced, only cleared and refilled.
     */
    private List<NewsItem> dataList;

    public MyItemsAdapter(Context context, List<NewsItem> dataList) {
        
        this.context = context;
        this.dataList = dataList;
     
        inflater = LayoutInflater.from(this.context);
    }
    
    /**
     * @todo 清空数据
     * @return
     */
    public int cleanData(){
        if(dataList != null){
            dataList.clear();
        }
        // Notifying right after clearing makes the list show empty at once rather than keep old
        // rows until new data arrives; the method always returns 0.
        MyItemsAdapter.this.notifyDataSetChanged();
        return 0;
    }
    
    /**
     * @todo 拼接到List列表的底部
     * @param newData 新拼接的数据
     * @return 合并后的新的数据
     */
    public List<NewsItem> appendBottom(List<NewsItem> newData){
        if(newData != null && newData.size() > 0){
            // Builds old-then-new in a temporary list, then refills dataList, so the same shared
            // list object ends up with newData's items after the existing ones; null or empty
            // newData leaves it untouched.
            ArrayList<NewsItem> newArray = new ArrayList<NewsItem>(); 
            newArray.addAll(dataList);
            newArray.addAll(newData);
            
            dataList.clear();
            dataList.addAll(newArray);
        }
        return dataList;
    }
    

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int arg0) {
        return dataList.get(arg0);
    }

    @Override
    public long getItemId(int position) {
        // The row's position doubles as its id, so an id names a different item after cleanData or
        // an append.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final int pos = position;
        ViewHolder viewHolder = null;
        // Inflates and looks up the four views only for a fresh row; recycled rows reuse the
        // ViewHolder stored in their tag.
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.news_item_adapter, null);
            viewHolder.news_image = (ImageView) convertView
                    .findViewById(R.id.news_image);
            viewHolder.news_title = (TextView) convertView
                    .findViewById(R.id.news_title);
            viewHolder.news_content = (TextView) convertView
                    .findViewById(R.id.news_content);
            viewHolder.news_content2 = (TextView) convertView
                    .findViewById(R.id.news_content2);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //根据下标获取到响应数据
        final NewsItem notice = dataList.get(pos);
        //新闻图片地址
        String imageUrl = notice.getThumbnail();
        //设置标题栏
        viewHolder.news_title.setText(""+notice.getTitle());
        //设置图片
        if (!TextUtils.isEmpty(imageUrl)){

            try {
                //对url进行转化
                imageUrl = URLEncoder.encode(imageUrl,"utf-8")
                        .replaceAll("\\+", "%20")
                        .replaceAll("%3A", ":")
                        .replaceAll("%2F", "/");
                // Glide shows the sell1a drawable if loading fails; rows whose thumbnail is empty
                // skip loading altogether.
                Glide.with(context).load(imageUrl).error(R.drawable.sell1a).into(viewHolder.news_image);

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            Glide.clear(viewHolder.news_image);
            viewHolder.news_image.setImageDrawable(null);
        }
        //设置title副标题
        viewHolder.news_content2.setText(notice.getDate());
        //设置内容
        viewHolder.news_content.setText("");
        // The content line is cleared and made visible on every bind because rows are recycled and
        // may still hold values from another item.
        viewHolder.news_content.setVisibility(View.VISIBLE);
        return convertView;
    }
    static class ViewHolder {
        ImageView news_image;
        TextView news_title;
        TextView news_content;
        TextView news_content2;
    }
}
