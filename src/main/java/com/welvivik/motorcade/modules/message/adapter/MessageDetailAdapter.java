/*
 * Binds a list of TeamMessage2 entries to RecyclerView rows that show title, content, send time
 * and main and sub driver names. Rows come from the list that addMeesages replaces wholesale.
 * onBindViewHolder takes driver names from the entry's own fields first, then from its
 * messageExtra JSON, then uses a placeholder. isTodayString turns the send time into either a
 * today-prefixed clock time or a full date-time string.
 */
package com.welvivik.motorcade.modules.message.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvivik.motorcade.R;
import com.welvivik.motorcade.modules.message.entity.TeamMessage2;
import com.netease.nim.uikit.common.util.log.LogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 消息中心 消息详情 adapter
 */
public class MessageDetailAdapter extends RecyclerView.Adapter<MessageDetailAdapter.MessageHolder> {
    private static final String TAG = MessageDetailAdapter.class.getSimpleName();
    private final LayoutInflater inflater;
    /**
     * Starts empty rather than null, so getItemCount returns 0 before any data arrives.
     */
    private List<TeamMessage2.TeamMessageInfo2> mUserMessages =new ArrayList<>();
    private Context mContext;
    private SimpleDateFormat mSimpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    /**
     * Chinese characters are not pattern letters, so they are printed literally ahead of the hour
     * and minute.
     */
    private SimpleDateFormat mSimpleDateFormatNow = new SimpleDateFormat("今天HH:mm", Locale.getDefault());

    public MessageDetailAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public MessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_message_detail, parent, false);
        MessageHolder messageHolder = new MessageHolder(view);
        return messageHolder;
    }

    @Override
    public void onBindViewHolder(MessageHolder holder, int position) {
        TeamMessage2.TeamMessageInfo2 userMessage = mUserMessages.get(position);
        try {
            // Placeholder shown when neither the entry nor its messageExtra supplies a driver
            // name.
            String mainDriverName = "无";
            String subDriverName = "无";
            if (!TextUtils.isEmpty(userMessage.messageExtra)) {
                // Malformed JSON throws here; the catch below only logs it and skips every
                // setText, so the holder's views are not updated for this row.
                JSONObject jsonObject = new JSONObject(userMessage.messageExtra);
                if (jsonObject.has("mainDriverName")&&!TextUtils.isEmpty(jsonObject.getString("mainDriverName"))) {
                    mainDriverName = jsonObject.getString("mainDriverName");
                    // org.json getString returns the text "null" for a JSON null value, so that
                    // text is mapped back to the placeholder; e.g. {"mainDriverName":null} ends as
                    // 无.
                    if(TextUtils.isEmpty(mainDriverName)||TextUtils.equals(mainDriverName,"null")){
                        mainDriverName = "无";
                    }
                }
                if (jsonObject.has("subDriverName")&&!TextUtils.isEmpty(jsonObject.getString("subDriverName"))) {
                    subDriverName = jsonObject.getString("subDriverName");
                    if(TextUtils.isEmpty(subDriverName)||TextUtils.equals(subDriverName,"null")){
                        subDriverName = "无";
                    }
                }
            }

            holder.textview_message_title.setText(userMessage.title == null?"":userMessage.title);
            holder.tv_mainDriver.setText(userMessage.mainDriverName == null?"":userMessage.mainDriverName);
            holder.tv_subDriver.setText(userMessage.subDriverName == null?"":userMessage.subDriverName);

            // sendTime is read as epoch milliseconds; 0 or below shows 未知.
            String date = isTodayString(userMessage.sendTime);
            holder.textview_message_date.setText(date);
            holder.textview_message_title.setText(TextUtils.isEmpty(userMessage.title)? "" : userMessage.title);
            holder.textview_message_content.setText(TextUtils.isEmpty(userMessage.content)? "" : userMessage.content);
            // A non-empty top-level driver name wins over the one parsed from messageExtra.
            holder.tv_mainDriver.setText(TextUtils.isEmpty(userMessage.mainDriverName)? mainDriverName : userMessage.mainDriverName);
            holder.tv_subDriver.setText(TextUtils.isEmpty(userMessage.subDriverName)? subDriverName : userMessage.subDriverName);
            // An empty or null title hides the title view instead of leaving a blank line.
            holder.textview_message_title.setVisibility(TextUtils.isEmpty(userMessage.title) ? View.GONE : View.VISIBLE);

        } catch (Exception e) {
            LogUtil.i(TAG,""+e.toString());
        }

    }

    @Override
    public int getItemCount() {
        return mUserMessages == null?0:mUserMessages.size();
    }

    /**
     * Caches the five TextViews of item_message_detail so binding does not look them up again.
     */
    public class MessageHolder extends RecyclerView.ViewHolder {
        private TextView textview_message_title;
        private TextView tv_mainDriver;
        private TextView tv_subDriver;
        private TextView textview_message_date;
        private TextView textview_message_content;

        public MessageHolder(View itemView) {
            super(itemView);
            textview_message_title = (TextView) itemView.findViewById(R.id.textview_message_title);
            tv_mainDriver = (TextView) itemView.findViewById(R.id.tv_mainDriver);
            tv_subDriver = (TextView) itemView.findViewById(R.id.tv_subDriver);
            textview_message_date = (TextView) itemView.findViewById(R.id.textview_message_date);
            textview_message_content = (TextView) itemView.findViewById(R.id.textview_message_content);
        }
    }

    /**
     * Compares year, month and day of month in the default time zone; a time from today at 09:05
     * gives 今天09:05, any other day gives the yyyy-MM-dd HH:mm form, and a non-positive time gives
     * 未知.
     */
    private String isTodayString(long sevTime) {
        if (sevTime > 0) {
            Calendar time = Calendar.getInstance();
            time.setTimeInMillis(sevTime);
            Calendar now = Calendar.getInstance();
            if (now.get(Calendar.YEAR) == time.get(Calendar.YEAR) && now.get(Calendar.MONTH) == time.get(Calendar.MONTH) && now.get(Calendar.DATE) == time.get(Calendar.DATE)) {
                return mSimpleDateFormatNow.format(time.getTime());
            } else {
                return mSimpleDateFormat1.format(time.getTime());
            }
        }
        return "未知";
    }

    /**
     * Replaces the whole list and refreshes all rows; a null or empty argument is ignored, so the
     * rows already shown stay on screen.
     */
    public void addMeesages(List<TeamMessage2.TeamMessageInfo2> meesages){
        if(meesages!=null && meesages.size()>0){
            mUserMessages.clear();
            mUserMessages.addAll(meesages);
            notifyDataSetChanged();
        }
    }

}
