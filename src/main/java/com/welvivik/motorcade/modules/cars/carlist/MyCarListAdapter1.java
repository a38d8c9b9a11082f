/*
 * Binds a list of cars into RecyclerView rows. Each item is a CarInfoAndAddress that pairs a car
 * record with its latest realtime reading, and an optional load-more footer can be added as the
 * last row. onBindViewHolder fills in the fixed fields, resets the row to placeholder text and the
 * online style, then calls bindRealtimeAddressInfo when a reading is present to write address,
 * mileage and speed and switch to the grey offline style if needed. MyCarRealtimeInfoCallback1
 * stores readings that arrive later on the matching item and asks for that row to be rebound.
 * isShowFooter is fixed at construction and drives getItemCount, getItemViewType and footer
 * creation together.
 */
package com.welvivik.motorcade.modules.cars.carlist;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivik.motorcade.R;
import com.welvivik.motorcade.modules.cars.entity.RealTimeCarListBundle;
import com.welvivik.motorcade.modules.cars.entity.RealtimeCarInfo;
import com.welvivik.motorcade.modules.cars.entity.TravelStatus;
import com.welvivik.motorcade.utils.StringUtils;
import com.welvivik.motorcade.widget.recyclerview.LoadMoreFooterView;
import com.welvivik.motorcade.widget.recyclerview.MyRecyclerBaseAdapter;

public class MyCarListAdapter1 extends MyRecyclerBaseAdapter<CarInfoAndAddress, MyCarListAdapter1.MyCarListViewHolder> {

    /**
     * Opaque ARGB greys for text. The offline colour is the lightest, online1 is used for the
     * title and destination, and online2 for the drivers, brand and address.
     */
    private static final int color_offline = 0xff999999;
    private static final int color_online1 = 0xff333333;
    private static final int color_online2 = 0xff666666;
    private static final String TAG = MyCarListAdapter1.class.getSimpleName();
    private View.OnClickListener mLoadMoreFooterViewOnClickListener;
    /**
     * Set only by the constructor; when true the item count has one extra slot for the footer.
     */
    private boolean isShowFooter = false;
    /**
     * Holds the most recently created footer holder, and stays null until RecyclerView asks for a
     * footer row.
     */
    public MyViewHolderFooter footer;

    public MyCarListAdapter1(boolean isShowFooter, View.OnClickListener loadMoreFooterViewOnClickListener) {
        this.isShowFooter = isShowFooter;
        this.mLoadMoreFooterViewOnClickListener = loadMoreFooterViewOnClickListener;
    }

    /**
     * A reading is applied only if the row still shows the same car: a recycled holder may have
     * been rebound to another car before the reading arrived, and the carId check keeps the
     * reading off the wrong row. An empty holder carId never matches.
     */
    private static void bindRealtimeAddressInfo(RealtimeCarInfo realtimeCarInfo, MyCarListViewHolder finalHolder) {
        if (!TextUtils.isEmpty(finalHolder.carId) && finalHolder.carId.equals(realtimeCarInfo.carId)) {
            finalHolder.textview_address.setText(StringUtils.ifEmpty(realtimeCarInfo.position, "未获取到位置信息"));
            String todayLen = "";
            try {
                todayLen = String.valueOf(realtimeCarInfo.todayLen);
            } catch (Exception e) {
            }
            finalHolder.textview_destination.setText(StringUtils.ifEmpty(todayLen, "未知", "今日里程:" + todayLen));

            // Sets the speed label: offline shows the offline text, stopped shows the stationary
            // text, and running shows the speed, so realtimeSpeed 45 gives "45km/h". Any other
            // travelStatus keeps the unknown text and leaves the style unchanged, which after
            // onBindViewHolder is the online style.
            String address = "未知";
            if (realtimeCarInfo.travelStatus == TravelStatus.OFFLINE) {
                address = "离线";
                // Offline turns every icon and text to the grey set; the stopped and running
                // branches restore the online set so a row that was offline before recycling
                // doesn't stay grey.
                finalHolder.textview_speed.setBackgroundResource(R.drawable.bg_speed_offline);

                finalHolder.imageview_driver1.setImageResource(R.drawable.ic_driver03);
                finalHolder.imageview_driver2.setImageResource(R.drawable.ic_driver03);
                finalHolder.imageview_address.setImageResource(R.drawable.ic_location1);
                finalHolder.imageview_brand.setImageResource(R.drawable.ic_brand_gray);

                finalHolder.textview_title.setTextColor(color_offline);
                finalHolder.textview_destination.setTextColor(color_offline);
                finalHolder.textview_driver1.setTextColor(color_offline);
                finalHolder.textview_driver2.setTextColor(color_offline);
                finalHolder.textview_brand.setTextColor(color_offline);
                finalHolder.textview_address.setTextColor(color_offline);
            } else if (TravelStatus.STOP == realtimeCarInfo.travelStatus) {
                address = "静止";
                bindOnlineStyle(finalHolder);
            } else if (TravelStatus.RUNNING == realtimeCarInfo.travelStatus) {
                address = realtimeCarInfo.realtimeSpeed + "km/h";
                bindOnlineStyle(finalHolder);
            }
            // 设置速度/状态
            finalHolder.textview_speed.setText(TextUtils.isEmpty(address) ? "" : address);
        }
    }

    /** The icons and colours of a car that is online (stopped or running), also a recycled row's starting style. */
    private static void bindOnlineStyle(MyCarListViewHolder holder) {
        holder.textview_speed.setBackgroundResource(R.drawable.bg_speed);

        holder.imageview_driver1.setImageResource(R.drawable.ic_driver01);
        holder.imageview_driver2.setImageResource(R.drawable.ic_driver02);
        holder.imageview_address.setImageResource(R.drawable.ic_location2);
        holder.imageview_brand.setImageResource(R.drawable.ic_brand);

        holder.textview_title.setTextColor(color_online1);
        holder.textview_destination.setTextColor(color_online1);
        holder.textview_driver1.setTextColor(color_online2);
        holder.textview_driver2.setTextColor(color_online2);
        holder.textview_brand.setTextColor(color_online2);
        holder.textview_address.setTextColor(color_online2);
    }

    @Override
    public MyCarListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyCarListViewHolder itemHolder = null;
        // A footer holder is built only when the footer is enabled. Each new footer replaces the
        // footer field, and its click goes to the listener given to the constructor.
        if (isShowFooter && R.id.ITEM_TYPE_FOOTER == viewType) {
            //显示 footerView
            footer = new MyViewHolderFooter(new LoadMoreFooterView(parent.getContext()));
            footer.loadMoreFooterView.setOnClickListener(mLoadMoreFooterViewOnClickListener);
            itemHolder = footer;
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mycar_list_fragment_item, parent, false);
            itemHolder = new MyCarListViewHolder(view);
            // Item rows get the base adapter's click wiring here, once per holder, not on each
            // bind.
            bindOnClickListener(itemHolder);
        }
        return itemHolder;
    }

    @Override
    public void onBindViewHolder(MyCarListViewHolder holder, int position) {
        // The footer slot is hidden when the footer is disabled. It is also hidden at position 0,
        // which means the list holds no cars, so an empty list shows no load-more bar.
        if (getItemViewType(position) == R.id.ITEM_TYPE_FOOTER && holder !=null && holder.itemView != null) {
            //最后一个item设置为FooterView
            if(!isShowFooter){
                (holder).itemView.setVisibility(View.GONE);
            }else {
                if (position == 0) {
                    (holder).itemView.setVisibility(View.GONE);
                } else {
                    (holder).itemView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            final CarInfoAndAddress carInfoAndAddress = getItem(position);
            if (carInfoAndAddress != null) {
                RealTimeCarListBundle.CarInfoItem item = carInfoAndAddress.carInfoItem;
                if (item != null) {
                    String title = item.carCode;
                    if (TextUtils.isEmpty(title))
                        title = "未知";
                    holder.textview_title.setText(title);
                    setStrMaxLength(item.mastDriver, holder.textview_driver1);
                    setStrMaxLength(item.slaveDriver, holder.textview_driver2);
                    // Placeholders are written first because the holder may be recycled from
                    // another car; a realtime reading, if present, overwrites them below.
                    holder.textview_address.setText("未知");
                    holder.textview_destination.setText("未知");
                    holder.textview_speed.setText("未知");
                    // 品牌
                    String brand = item.brandName;
                    holder.textview_brand.setText(TextUtils.isEmpty(brand) ? "未知" : brand);
                    // carId must be set before bindRealtimeAddressInfo, which compares it with the
                    // reading's carId.
                    holder.carId = item.carId;
                    // Stores the position as a string tag on the row view.
                    holder.itemView.setTag("" + position);
                    // Resets to the online style so a recycled offline row starts from the normal
                    // colours; bindRealtimeAddressInfo turns it grey again if this car is offline.
                    bindOnlineStyle(holder);
                    RealtimeCarInfo realtimeCarInfo = carInfoAndAddress.realtimeCarInfo;
                    if (realtimeCarInfo != null) {
                        bindRealtimeAddressInfo(realtimeCarInfo, holder);
                    }
                }
            }
        }
    }
    /**
     * Shows at most seven characters followed by an ellipsis, so "ABCDEFGHIJ" becomes "ABCDEFG..."
     * while "ABCDEFG" stays whole. Null or empty shows the "none" text.
     */
    public void setStrMaxLength(String str, TextView textView){
        if(!TextUtils.isEmpty(str)){
            if (str.length() > 7){
                textView.setText(String.format("%s...",str.substring(0,7)));
            }else {
                textView.setText(str);
            }
        }else {
            textView.setText("无");
        }
    }


    @Override
    public int getItemViewType(int position) {
        // With the footer on, the last position is the footer: five cars give a count of six, and
        // position 5 gets the footer type.
        return isShowFooter && position == getItemCount() - 1 ? R.id.ITEM_TYPE_FOOTER : R.id.ITEM_TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return isShowFooter ? super.getItemCount() + 1 : super.getItemCount();
    }

    /**
     * Returns null until a footer holder has been created, so callers must check before using it.
     */
    public LoadMoreFooterView getFooterView() {
        return footer == null ? null : footer.loadMoreFooterView;
    }

    /**
     * Holds the views of one car row, looked up once from the item layout, plus the carId of the
     * car currently bound to it.
     */
    public class MyCarListViewHolder extends RecyclerView.ViewHolder {

        public TextView textview_title;
        public TextView textview_driver1;
        public TextView textview_driver2;
        public TextView textview_address;
        public TextView textview_destination;
        public TextView textview_speed;
        public TextView textview_brand;
        private ImageView imageview_address;
        private ImageView imageview_driver1;
        private ImageView imageview_driver2;
        private ImageView imageview_brand;
        public String carId;

        public MyCarListViewHolder(View convertView) {
            super(convertView);
            this.textview_title = (TextView) convertView.findViewById(R.id.textview_title);
            this.textview_driver1 = (TextView) convertView.findViewById(R.id.textview_driver1);
            this.textview_driver2 = (TextView) convertView.findViewById(R.id.textview_driver2);
            this.textview_address = (TextView) convertView.findViewById(R.id.textview_address);
            this.textview_destination = (TextView) convertView.findViewById(R.id.textview_destination);
            this.textview_speed = (TextView) convertView.findViewById(R.id.textview_speed);
            this.textview_brand = (TextView) convertView.findViewById(R.id.textview_brand);
            this.imageview_address = (ImageView) convertView.findViewById(R.id.imageview_address);
            this.imageview_driver1 = (ImageView) convertView.findViewById(R.id.imageview_driver1);
            this.imageview_driver2 = (ImageView) convertView.findViewById(R.id.imageview_driver2);
            this.imageview_brand = (ImageView) convertView.findViewById(R.id.imageview_brand);

        }

    }

    /**
     * Subclasses the car row holder so it can be returned where the adapter expects
     * MyCarListViewHolder, while keeping the footer view typed as LoadMoreFooterView.
     */
    public class MyViewHolderFooter extends MyCarListViewHolder {
        public LoadMoreFooterView loadMoreFooterView;

        public MyViewHolderFooter(View itemView) {
            super(itemView);
            loadMoreFooterView = (LoadMoreFooterView) itemView;
        }
    }

}
