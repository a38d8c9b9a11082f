/*
 * Shows two three-column grids of statistic entries, each an icon with a label, and opens the
 * matching activity when one is tapped. onCreateView inflates the layout once and fills both grids
 * through initData1 and initData2, each with its own MyAdapter. Both adapters share one click
 * listener that picks the target activity by the tapped item's label text. The progress indicator
 * is created with the view and released in onDestroy.
 */
package com.welvivik.motorcade.modules.statistics;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivik.motorcade.R;
import com.welvivik.motorcade.framework.base.TitlebarFragment;
import com.welvivik.motorcade.widget.ProgressDialogIndicator;
import com.welvivik.motorcade.widget.TitleBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 统计
 *
 */
public class StatisticsFragment extends TitlebarFragment {
    /**
     * Cached so the layout is inflated only once; later onCreateView calls return the same view.
     */
    private ViewGroup rootView;

    private RecyclerView recyclerview1;
    private RecyclerView recyclerview2;


    /**
     * Both grids use this column count, so three entries fill one row.
     */
    private static final int NUMBER_OF_COLUMNS = 3;

    private MyAdapter mAdapter1;
    private MyAdapter mAdapter2;
    private TitleBarView titleBarView;

    private ProgressDialogIndicator mProgressDialogIndicator;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {

            rootView = (ViewGroup)inflater.inflate(R.layout.statistics_fragment, null);

            // Released in onDestroy.
            mProgressDialogIndicator = new ProgressDialogIndicator(getActivity());

            titleBarView = (TitleBarView) rootView.findViewById(R.id.titlebarview1);
            // 禁用返回键
            titleBarView.enableBackButton(false);
            titleBarView.setTitle(getResources().getString(R.string.string_tab_statistic));

            recyclerview1 = (RecyclerView) rootView.findViewById(R.id.recyclerview1);
            recyclerview1.setLayoutManager(new GridLayoutManager(getContext(), NUMBER_OF_COLUMNS));
            // recyclerview1 为 固定尺寸
            recyclerview1.setHasFixedSize(true);

            recyclerview2 = (RecyclerView) rootView.findViewById(R.id.recyclerview2);
            recyclerview2.setLayoutManager(new GridLayoutManager(getContext(), NUMBER_OF_COLUMNS));
            // recyclerview2 为 固定尺寸
            recyclerview2.setHasFixedSize(true);

            initData1();
            initData2();
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        mProgressDialogIndicator.release();
    }

    /**
     * First grid: mileage, fuel and driving duration entries.
     */
    private void initData1() {
        mAdapter1 = new MyAdapter();
        mAdapter1.addItem(new ImageItem("里程统计", R.drawable.statistics_1));
        mAdapter1.addItem(new ImageItem("油耗统计", R.drawable.statistics_2));
        mAdapter1.addItem(new ImageItem("行驶时长统计", R.drawable.statistics_5));
        recyclerview1.setAdapter(mAdapter1);
        mAdapter1.setOnItemClickListener(OnItemClickListener1);
    }

    /**
     * Dispatch goes by label text, so each label added in initData1 and initData2 must match one
     * of these strings exactly; a label that matches none does nothing. Branches that only show an
     * alert leave intent null.
     */
    private OnItemClickListener OnItemClickListener1 = new OnItemClickListener() {
        @Override
        public void onItemClick(int positon, ImageItem item) {
            Intent intent = null;
            if("里程统计".equals(item.text)){
                intent = new Intent(getActivity(), MileageStatisticActivity.class);
            } else if("油耗统计".equals(item.text)){
                intent = new Intent(getActivity(), OilStatisticActivity.class);
            } else if("加油统计".equals(item.text)){
                alert("暂未开放，敬请期待");
            } else if("异常少油统计".equals(item.text)){
                alert("暂未开放，敬请期待");
            } else if("行驶时长统计".equals(item.text)){
                intent = new Intent(getActivity(), DrivingDurationStatisticActivity.class);
            } else if("车队报表".equals(item.text)){
                intent = new Intent(getActivity(), MotorcadeStatisticActivity.class);
            } else if("单车月度报表".equals(item.text)){
                intent = new Intent(getActivity(), CarListStatisticActivity.class);
            }

            // Skips the launch for alert-only or unmatched labels.
            if (intent != null) {
                startActivity(intent);
            }
        }
    };

    /**
     * Second grid: fleet report and monthly single-vehicle report, sharing the same listener as
     * the first grid.
     */
    private void initData2() {
        mAdapter2 = new MyAdapter();
        mAdapter2.addItem(new ImageItem("车队报表", R.drawable.statistics_6));
        mAdapter2.addItem(new ImageItem("单车月度报表", R.drawable.statistics_7));
        recyclerview2.setAdapter(mAdapter2);
        mAdapter2.setOnItemClickListener(OnItemClickListener1);
    }

    /**
     * The label is both shown on screen and used as the key for click dispatch.
     */
    private static class ImageItem {
        public String text;
        public int imageResID;

        public ImageItem(String text, int imageResID) {
            this.text = text;
            this.imageResID = imageResID;
        }
    }

    /**
     * Holds items in insertion order and forwards row clicks, with their position and item, to the
     * listener set from outside.
     */
    private static class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {
        private List<ImageItem> list1 = new ArrayList<>();
        private OnItemClickListener mOnItemClickListener;
        public MyAdapter() {

        }

        /**
         * The whole list is redrawn after each add.
         */
        public void addItem(ImageItem item) {
            list1.add(item);
            notifyDataSetChanged();
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.statistics_fragment_item, parent, false);
            MyViewHolder vh = new MyViewHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            ImageItem item = list1.get(position);
            holder.textView1.setText(item.text);
            holder.imageView1.setImageResource(item.imageResID);
            // The position is stored as a string tag so the one shared click listener can find the
            // item.
            holder.contetView.setTag("" + position);
            holder.contetView.setOnClickListener(onClickListener1);
        }

        @Override
        public int getItemCount() {
            return list1.size();
        }

        public void setOnItemClickListener(OnItemClickListener mOnClickListener) {
            this.mOnItemClickListener = mOnClickListener;
        }

        /**
         * One listener serves every row: it parses the row's tag back into an index and ignores
         * missing, unparsable or out-of-range tags. With three items, tag "1" gives the item at
         * index 1 and tag "3" is ignored.
         */
        private View.OnClickListener onClickListener1 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == null) {
                    return;
                }

                // Defaults to -1 so a failed parse falls into the range check below and returns.
                int positon1 = -1;
                try {
                    positon1 = Integer.parseInt("" + v.getTag());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if(positon1 < 0 || positon1 >= list1.size()) {
                    return;
                }

                ImageItem item = list1.get(positon1);
                // No listener set means clicks are dropped.
                if(mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(positon1, item);
                }
            }
        };

        // Provide a reference to the views for each data item
        // Complex data items may need more than one view per item, and
        // you provide access to all the views for a data item in a view holder
        static class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView textView1;
            public ImageView imageView1;

            public View contetView;
            /**
             * The root view takes the click, and the label and icon views are looked up once here.
             */
            public MyViewHolder(View view) {
                super(view);
                contetView = view;
                textView1 = (TextView) view.findViewById(R.id.textView1);
                imageView1 = (ImageView) view.findViewById(R.id.imageView1);
            }
        }
    }

    /**
     * Receives the clicked position and its item.
     */
    private interface OnItemClickListener {
        public void onItemClick(int positon, ImageItem item);
    }
}
