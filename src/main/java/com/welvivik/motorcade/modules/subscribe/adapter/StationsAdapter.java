/*
 * Backs a RecyclerView list of StationBean rows followed by one extra footer row that shows
 * loading, end-of-list or network-error state. getItemCount and getItemViewType treat every
 * position below the list size as a station row and the position equal to the size as the footer,
 * so the footer exists even when the list is empty. addAll appends to the shared list and notifies
 * the view, and onBindViewHolder fills station rows through NormalHolder.setData. Outside code
 * changes the footer state by calling setData on the public footerHolder field, which holds the
 * most recently created footer holder.
 */
package com.welvivik.motorcade.modules.subscribe.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivik.motorcade.R;
import com.welvivik.motorcade.modules.subscribe.entity.StationBean;
import com.squareup.picasso.Picasso;

import java.util.List;

public class StationsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Status values understood by FooterHolder.setData; any other value leaves the footer's views
     * as they are.
     */
    public static final int STATE_NORMAL = 0x65;//刚进入时无状态
    public static final int STATE_LOADING = 0x66;//正在加载状态
    public static final int STATE_END = 0x67;//加载结束状态
    public static final int STATE_NETERROR = 0x68;//网络错误状态


    /**
     * View-type ids returned by getItemViewType and checked in onCreateViewHolder.
     */
    private final int NORMALLAYOUT = 0;//普通的子item布局
    private final int FOOTERLAYOUT = 1;//最后一个Footer的item布局

    private Context context;
    private OnItemClickLitener mOnItemClickLitener;
    private List<StationBean> stationList;
    /**
     * Null until the footer's view holder is first created, then replaced by each newly created
     * footer holder.
     */
    public FooterHolder footerHolder;

    public StationsAdapter(Context context, List<StationBean> stationList) {
        this.context = context;
        this.stationList = stationList;
    }

    /**
     * Appends to the same list the adapter reads from, so the new rows appear wherever the
     * caller's list is also used.
     */
    public void addAll(List<StationBean> items) {
        int lastIndex = this.stationList.size();
        this.stationList.addAll(items);
        // With 10 stations and 5 new ones this notifies an insertion at positions 10 to 14, which
        // pushes the footer from position 10 to 15; an empty starting list gets a full refresh
        // instead.
        if (lastIndex > 0) {
            notifyItemRangeInserted(lastIndex, items.size());
        } else {
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Any view type other than NORMALLAYOUT gets the footer layout.
        if (viewType == NORMALLAYOUT) {
            View view = LayoutInflater.from(context).inflate(R.layout.serverstation_list_item, parent, false);
            holder = new NormalHolder(view);
        } else {
            View footerview = LayoutInflater.from(context).inflate(R.layout.sample_common_list_footer, parent, false);
            footerHolder = new FooterHolder(footerview);
            holder = footerHolder;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The footer is not filled here; its state only changes through footerHolder.setData.
        if (holder instanceof NormalHolder) {
            // The listener is read at bind time, so rows bound before setOnItemClickLitener is
            // called get no click handler until they are bound again.
            if (mOnItemClickLitener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The layout position is read at click time, so a row that moved since
                        // binding still reports where it is now.
                        int pos = holder.getLayoutPosition();
                        mOnItemClickLitener.onItemClick(holder.itemView, pos);
                    }
                });
            }
            ((NormalHolder) holder).setData(position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 stations, positions 0 to 2 are station rows and position 3 is the footer.
        return position == stationList.size() ? FOOTERLAYOUT : NORMALLAYOUT;
    }

    @Override
    public int getItemCount() {
        // The +1 is the footer row, so an empty list still yields a count of 1.
        return stationList.size() + 1;
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int i);
    }

    /**
     * Inner class so setData can read the adapter's stationList and context directly.
     */
    class NormalHolder extends RecyclerView.ViewHolder {
        ImageView img_serverstation;
        TextView tv_serverstation_name, tv_distance, tv_address, tv_level;
        ImageView iv_brand;
        private Drawable defaultStationDrawable;
        private ImageView.ScaleType defaultStationScaleType;

        public NormalHolder(View itemView) {
            super(itemView);
            img_serverstation = (ImageView) itemView.findViewById(R.id.img_serverstation);
            // The layout's own image and scale type are kept here so a recycled row whose station
            // has no photo can be put back to them.
            defaultStationDrawable = img_serverstation.getDrawable();
            defaultStationScaleType = img_serverstation.getScaleType();
            tv_serverstation_name = (TextView) itemView.findViewById(R.id.tv_serverstation_name);
            tv_distance = (TextView) itemView.findViewById(R.id.tv_distance);
            tv_address = (TextView) itemView.findViewById(R.id.tv_address);
            iv_brand = (ImageView) itemView.findViewById(R.id.iv_brand);
            tv_level = (TextView) itemView.findViewById(R.id.tv_level);
        }

        public void setData(int position) {
            StationBean stationBean = stationList.get(position);

            // Numbers rows from 1: position 0 with name "North" shows "1. North".
            tv_serverstation_name.setText(String.format("%s. %s", position + 1, stationBean.getName()));
            // An empty or null distance shows "--km"; "3.5" shows "3.5km".
            tv_distance.setText(TextUtils.isEmpty(stationBean.getDistance()) ? "--km" : stationBean.getDistance() + "km");
            tv_address.setText(stationBean.getAddress());
            // With a photo URL, the image is stretched to fill its bounds and Picasso shows the
            // station drawable while loading and on failure.
            if (!TextUtils.isEmpty(stationBean.getPhoto())) {
                img_serverstation.setAdjustViewBounds(true);
                img_serverstation.setScaleType(ImageView.ScaleType.FIT_XY);
                Picasso.with(context).load(stationBean.getPhoto()).
                        error(R.drawable.img_serverstation).
                        placeholder(R.drawable.img_serverstation).
                        into(img_serverstation);
            } else {
                // Cancelling stops a load started for this recycled view's earlier station from
                // overwriting the restored default image.
                Picasso.with(context).cancelRequest(img_serverstation);
                img_serverstation.setScaleType(defaultStationScaleType);
                img_serverstation.setImageDrawable(defaultStationDrawable);
            }
            String level = stationBean.getLevel();
            String central = stationBean.getCentral();
            // Visibility is reset first because a recycled row may have been hidden by the last
            // station it showed.
            tv_level.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(level) && !TextUtils.isEmpty(central)) {
                tv_level.setText(level + " " + central);
            } else if (!TextUtils.isEmpty(level) && TextUtils.isEmpty(central)) {
                tv_level.setText(level);
            } else if (TextUtils.isEmpty(level) && !TextUtils.isEmpty(central)) {
                tv_level.setText(central);
            } else {
                tv_level.setVisibility(View.GONE);
            }
            iv_brand.setVisibility(View.VISIBLE);
            // Codes "1", "2" and "3" each pick a brand background; any other code, including null,
            // hides the badge.
            if ("1".equals(stationBean.getServicedCode())) {
                iv_brand.setBackgroundResource(R.drawable.brand_yiqi);
            } else if ("2".equals(stationBean.getServicedCode())) {
                iv_brand.setBackgroundResource(R.drawable.brand_dayun);
            } else if ("3".equals(stationBean.getServicedCode())) {
                iv_brand.setBackgroundResource(R.drawable.brand_jianghuai);
            } else {
                iv_brand.setVisibility(View.GONE);
            }
        }
    }

    public class FooterHolder extends RecyclerView.ViewHolder {
        View mLoadingViewstubstub;
        View mEndViewstub;
        View mNetworkErrorViewstub;

        public FooterHolder(View itemView) {
            super(itemView);
            mLoadingViewstubstub = itemView.findViewById(R.id.loading_viewstub);
            mEndViewstub = itemView.findViewById(R.id.end_viewstub);
            mNetworkErrorViewstub = itemView.findViewById(R.id.network_error_viewstub);
        }

        /**
         * Every known status first hides all three views, so at most one is visible afterwards.
         */
        public void setData(int status) {
            Log.d("TAG", "reduAdapter" + status);
            switch (status) {
                case STATE_NORMAL:
                    setAllGone();
                    break;
                case STATE_LOADING:
                    setAllGone();
                    mLoadingViewstubstub.setVisibility(View.VISIBLE);
                    break;
                case STATE_END:
                    setAllGone();
                    mEndViewstub.setVisibility(View.VISIBLE);
                    break;
                case STATE_NETERROR:
                    setAllGone();
                    mNetworkErrorViewstub.setVisibility(View.VISIBLE);
                    break;
            }
        }

        /**
         * Each view is null-checked because the lookups in the constructor return null when an id
         * is absent from the footer layout.
         */
        public void setAllGone() {
            if (mLoadingViewstubstub != null) {
                mLoadingViewstubstub.setVisibility(View.GONE);
            }
            if (mEndViewstub != null) {
                mEndViewstub.setVisibility(View.GONE);
            }
            if (mNetworkErrorViewstub != null) {
                mNetworkErrorViewstub.setVisibility(View.GONE);
            }
        }

    }


}
