/*
 * Three-column cascading area picker. Provinces load as soon as the view is built. Tapping a
 * province loads its cities, tapping a city loads its areas, and tapping an area reports the whole
 * path to the listener. GoodAreaSelectPresenter fetches the data and calls back the bind methods.
 * lastSelectedProvince and lastSelectedCity carry the chosen path between clicks. Sentinel "all"
 * rows are matched by reference, and a pick made through one ends the cascade and reports nulls
 * for that level and every level below it.
 */
package com.welvivik.motorcade.modules.source.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.welvivik.motorcade.R;
import com.welvivik.motorcade.modules.source.entity.GoodsAreaBundleBean;
import com.welvivik.motorcade.widget.ProgressDialogIndicator;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

public class ThreeAreaView extends LinearLayout implements IGoodAreaSelectView {

    /**
     * Sentinels are detected with ==, not by code. Their empty codes keep them out of presenter
     * loads.
     */
    public static final GoodsAreaBundleBean.GoodsAreaBean ALL_NATION_BEAN = new GoodsAreaBundleBean.GoodsAreaBean("", "全国");
    public static final GoodsAreaBundleBean.GoodsAreaBean ALL_PROVICE_BEAN = new GoodsAreaBundleBean.GoodsAreaBean("", "全省");
    public static GoodsAreaBundleBean.GoodsAreaBean ALL_CITY_BEAN = new GoodsAreaBundleBean.GoodsAreaBean("", "全市");

    private ViewGroup contentView;

    private ListView lv_province;
    private ListView lv_city;
    private ListView lv_area;

    private QuickAdapter<GoodsAreaBundleBean.GoodsAreaBean> adapter_province;
    private QuickAdapter<GoodsAreaBundleBean.GoodsAreaBean> adapter_city;
    private QuickAdapter<GoodsAreaBundleBean.GoodsAreaBean> adapter_area;

    private GoodAreaSelectPresenter presenter;


    private GoodsAreaBundleBean.GoodsAreaBean lastSelectedProvince;
    private GoodsAreaBundleBean.GoodsAreaBean lastSelectedCity;

    private OnSelectAreaSuccessListener mOnSelectAreaSuccessListener;

    /**
     * When true, bindProvinceListView puts the nation sentinel at row 0.
     */
    private boolean isShowAllProvice = false;
    /**
     * Row auto-checked after provinces bind. It is 1 when the nation row occupies index 0, so the
     * first real province is picked.
     */
    private int default_index_provice = 0;

    private ProgressDialogIndicator mProgressDialogIndicator;

    public ThreeAreaView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public ThreeAreaView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init( context, null, 0);
    }

    public ThreeAreaView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, 0);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ThreeAreaView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init( context, attrs, defStyleRes);
    }

    private void init(Context context, AttributeSet attrs, int defStyleRes) {
        // Inflated without a parent, then attached here with match-parent params so the layout
        // fills this view.
        contentView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.three_area_view, null);
        LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(contentView, lp);

        lv_province = (ListView) contentView.findViewById(R.id.lv_province);
        lv_province.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lv_city = (ListView) contentView.findViewById(R.id.lv_city);
        lv_city.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lv_area = (ListView) contentView.findViewById(R.id.lv_area);
        lv_area.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        lv_province.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking the nation row reports three nulls and loads no cities.
                lastSelectedProvince = adapter_province.getItem(position);
                if (lastSelectedProvince != null) {
                    if (lastSelectedProvince == ALL_NATION_BEAN) {
                        raiseOnSelecteSuccess(null, null, null);
                    } else {
                        // Empties the area column so areas from the previously chosen province
                        // don't stay visible while its cities load.
                        clearAreaListView();
                        String provinceCode = lastSelectedProvince.code;
                        if (!TextUtils.isEmpty(provinceCode)) {
                            presenter.loadCitysByProviceCode(provinceCode);
                        }
                    }
                }
            }
        });
        lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking the province row reports only the province and skips loading areas.
                lastSelectedCity = adapter_city.getItem(position);
                if (lastSelectedCity != null) {
                    if (lastSelectedCity == ALL_PROVICE_BEAN) {
                        raiseOnSelecteSuccess(lastSelectedProvince, null, null);
                    } else {
                        presenter.loadAreaByCityCode(lastSelectedCity.code);
                    }
                }
            }
        });
        lv_area.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GoodsAreaBundleBean.GoodsAreaBean selectedBean = adapter_area.getItem(position);
                if (selectedBean != null) {
                    // The city sentinel reports province and city with a null area.
                    if (selectedBean == ALL_CITY_BEAN) {
                        raiseOnSelecteSuccess(lastSelectedProvince, lastSelectedCity, null);
                    } else {
                        raiseOnSelecteSuccess(lastSelectedProvince, lastSelectedCity, selectedBean);
                    }
                }
            }
        });

        adapter_province = new QuickAdapter<GoodsAreaBundleBean.GoodsAreaBean>(context, R.layout.good_area_select_fragment_item1) {
            @Override
            protected void convert(BaseAdapterHelper helper, GoodsAreaBundleBean.GoodsAreaBean item) {
                if (item != null) {
                    helper.setText(R.id.text1, item.name == null ? "" : item.name);
                }
            }
        };
        adapter_city = new QuickAdapter<GoodsAreaBundleBean.GoodsAreaBean>(context, R.layout.good_area_select_fragment_item2) {
            @Override
            protected void convert(BaseAdapterHelper helper, GoodsAreaBundleBean.GoodsAreaBean item) {
                if (item != null) {
                    helper.setText(R.id.text1, item.name == null ? "" : item.name);
                }
            }
        };
        adapter_area = new QuickAdapter<GoodsAreaBundleBean.GoodsAreaBean>(context, R.layout.good_area_select_fragment_item3) {
            @Override
            protected void convert(BaseAdapterHelper helper, GoodsAreaBundleBean.GoodsAreaBean item) {
                if (item != null) {
                    helper.setText(R.id.text1, item.name == null ? "" : item.name);
                }
            }
        };

        lv_province.setAdapter(adapter_province);
        lv_city.setAdapter(adapter_city);
        lv_area.setAdapter(adapter_area);

        mProgressDialogIndicator = new ProgressDialogIndicator(getContext());
        presenter = new GoodAreaSelectPresenter(this);
        // Loads provinces last, after the adapters exist, because the bind callbacks write into
        // them.
        presenter.loadProvice();
    }

    public boolean isShowAllProvice() {
        return isShowAllProvice;
    }

    /**
     * Set this before provinces bind. For example, true makes row 0 "全国" and auto-selects index 1.
     */
    public void setShowAllProvice(boolean showAllProvice) {
        isShowAllProvice = showAllProvice;
        default_index_provice = isShowAllProvice ? 1 : 0;
    }

    private void clearAreaListView() {
        if (adapter_area != null) {
            adapter_area.clear();
        }
    }

    @Override
    public ProgressDialogIndicator getProgressDialogIndicator() {
        return mProgressDialogIndicator;
    }

    @Override
    public void bindProvinceListView(GoodsAreaBundleBean goodsAreaBundleBean) {
        // Clearing first makes each bind replace the list instead of appending to it. A null
        // bundle or null list leaves the column empty.
        adapter_province.clear();
        if (goodsAreaBundleBean != null && goodsAreaBundleBean.list != null) {
            if (isShowAllProvice) {
                adapter_province.add(ALL_NATION_BEAN);
            }
            adapter_province.addAll(goodsAreaBundleBean.list);
            adapter_province.notifyDataSetChanged();
            setSelecteTopProvince();
        }
    }

    @Override
    public void bindCityListView(GoodsAreaBundleBean goodsAreaBundleBean) {
        adapter_city.clear();
        // In single-choice mode, checking position -1 drops the old highlight, so no row of the
        // new list starts out selected.
        lv_city.setItemChecked(-1, true);
        if (goodsAreaBundleBean != null && goodsAreaBundleBean.list != null) {
            // The province sentinel always sits at index 0 ahead of the real cities.
            adapter_city.add(ALL_PROVICE_BEAN);
            adapter_city.addAll(goodsAreaBundleBean.list);
        }
    }

    @Override
    public void bindAreaListView(GoodsAreaBundleBean goodsAreaBundleBean) {
        adapter_area.clear();
        lv_area.setItemChecked(-1, true);
        if (goodsAreaBundleBean != null && goodsAreaBundleBean.list != null) {
            // The city sentinel always sits at index 0 ahead of the real areas.
            adapter_area.add(ALL_CITY_BEAN);
            adapter_area.addAll(goodsAreaBundleBean.list);
        }
    }


    private void setSelecteTopProvince() {
        if (lv_province != null) {
            // Runs 100 ms later on the list's thread, so the count is checked again before using
            // the index.
            lv_province.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (adapter_province.getCount() > default_index_provice) {
                        lv_province.setItemChecked(default_index_provice, true);
                        lastSelectedProvince = adapter_province.getItem(default_index_provice);
                        // An auto-selected nation row has an empty code, so the isEmpty check
                        // below keeps it from loading cities.
                        if (lastSelectedProvince != null && lastSelectedProvince != ALL_PROVICE_BEAN) {
                            String provinceCode = lastSelectedProvince.code;
                            if (!TextUtils.isEmpty(provinceCode)) {
                                presenter.loadCitysByProviceCode(lastSelectedProvince.code);
                            }
                        }
                    }
                }
            }, 100);
        }
    }

    private void raiseOnSelecteSuccess(GoodsAreaBundleBean.GoodsAreaBean selectedProvince,
                                       GoodsAreaBundleBean.GoodsAreaBean selectedCity,
                                       GoodsAreaBundleBean.GoodsAreaBean selectedArea) {
        // With no listener set, completed picks are dropped without notice.
        if (mOnSelectAreaSuccessListener != null) {
            mOnSelectAreaSuccessListener.onSelecteSuccess(selectedProvince, selectedCity, selectedArea);
        }
    }

    public void setOnSelectAreaSuccessListener(OnSelectAreaSuccessListener l) {
        mOnSelectAreaSuccessListener = l;
    }

    @Override
    public void alert(final String msg) {
        // post runs the toast on this view's UI thread, so alert can be called from other threads.
        post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void alert(final int sourceID) {
        post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getContext(), sourceID, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        // After detach, getProgressDialogIndicator returns null.
        if (mProgressDialogIndicator != null) {
            mProgressDialogIndicator.release();
            mProgressDialogIndicator = null;
        }
        super.onDetachedFromWindow();
    }
}
