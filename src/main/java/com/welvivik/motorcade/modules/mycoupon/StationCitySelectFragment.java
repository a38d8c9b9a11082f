/*
 * Lets the user pick a city from two linked lists, with provinces driving the cities shown beside
 * them, and returns the choice to the calling activity. On first view creation it shows the
 * current city text from the arguments and calls requestCityData with no id, which loads the
 * provinces. The success handler then requests the cities of the first province. Clicking a
 * province highlights it and reloads the city list, and clicking a city finishes the activity with
 * RESULT_OK and the extras cityId and cityName. Both adapters read the outer list fields on every
 * call, so the lists can be replaced or refilled and then refreshed with notifyDataSetChanged.
 */
package com.welvivik.motorcade.modules.mycoupon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welvivik.motorcade.R;
import com.welvivik.motorcade.framework.base.TitlebarFragment;
import com.welvivik.motorcade.modules.mycoupon.logic.CouponWebRequest;
import com.welvivik.motorcade.modules.subscribe.entity.AddressBean;
import com.welvivik.motorcade.widget.ProgressDialogIndicator;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StationCitySelectFragment extends TitlebarFragment {

    private View rootView;
    private TextView tv_currentcity;

    private ListView lv_province;
    private ListView lv_city;
    /**
     * Read once from the arguments and passed unchanged to every CouponWebRequest.getCityList
     * call.
     */
    private String activityId;
    /**
     * Only displayed; a missing or empty value shows the location-failed text instead.
     */
    private String currentCity;

    private List<AddressBean> provinceList = new ArrayList<>();
    private List<AddressBean> cityList = new ArrayList<>();

    private ProvinceAdapter provinceAdapter;
    private CityAdapter cityAdapter;
    private Gson gson = new Gson();

    /**
     * Index of the highlighted province. It starts at 0, which matches the first province, whose
     * cities are loaded automatically.
     */
    private int currentProvincePosition;

    private String cityId;
    private String cityName;
    private ProgressDialogIndicator progressDialogIndicator;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across view recreation, so arguments are read, listeners
        // attached and the province request sent only once per fragment instance.
        if (rootView == null) {
            if (getArguments() != null) {
                activityId = getArguments().getString("activityId");
                currentCity = getArguments().getString("currentCity");
            }
            progressDialogIndicator = new ProgressDialogIndicator(getContext());

            rootView = inflater.inflate(R.layout.coupon_select_stationcity_fragment, null);
            initView();
        }

        return rootView;
    }

    private void initView() {
        lv_province = (ListView) rootView.findViewById(R.id.lv_province);
        lv_city = (ListView) rootView.findViewById(R.id.lv_city);
        tv_currentcity = (TextView) rootView.findViewById(R.id.tv_currentcity);

        lv_province.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is stored before refreshing, so getView paints the new row white
                // and all others with the main background.
                currentProvincePosition = position;
                provinceAdapter.notifyDataSetChanged();
                requestCityData(provinceList.get(position).getId());
            }
        });

        lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // cityId and cityName are the same keys StationsListFragment.onActivityResult
                // reads back.
                cityId = cityList.get(position).getId();
                cityName = cityList.get(position).getName();
                getActivity().setResult(Activity.RESULT_OK, new Intent()
                        .putExtra("cityId", cityId)
                        .putExtra("cityName", cityName)
                );
                getActivity().finish();
            }
        });

        // TextUtils.isEmpty treats both null and an empty string as missing, so either shows the
        // location-failed text.
        if (TextUtils.isEmpty(currentCity)) {
            tv_currentcity.setText(String.format("当前城市: %s", "定位失败"));
        } else {
            tv_currentcity.setText(String.format("当前城市: %s", currentCity));
        }

        // A null id selects the province branch of the response handler.
        requestCityData(null);

    }

    /**
     * Fetches either the provinces (id null or empty) or the cities of province id. The same list
     * parsing serves both, and the id decides which list receives the result.
     */
    private void requestCityData(final String id) {

        final Type beanType = new TypeToken<List<AddressBean>>() {
        }.getType();

        CouponWebRequest.getCityList(getContext(), activityId, id, progressDialogIndicator, new CommonCallback<String>() {
            @Override
            public void onSuccess(String messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
                // The response may arrive after the fragment has detached; with no activity,
                // nothing is touched.
                if (getActivity() != null) {
                    String listData;
                    try {

                        // The entries sit under data.list in the response. They are turned back
                        // into text so Gson can map them to AddressBean objects with beanType.
                        JSONArray jsonArray = new JSONObject(commonMessage.data).getJSONArray("list");
                        listData = jsonArray.toString();

                        if (TextUtils.isEmpty(id)) {//初次获取省份列表数据
                            // The field is replaced rather than refilled; this works because
                            // ProvinceAdapter reads provinceList on every call.
                            provinceList = gson.fromJson(listData, beanType);
                            if (provinceList != null && provinceList.size() > 0) {
                                setProvinceAdapter();
                                // Chains a second request so the city column is filled for the
                                // first province, which is also the highlighted row because
                                // currentProvincePosition starts at 0.
                                requestCityData(provinceList.get(0).getId());
                            } else {
                                // With no provinces there is nothing to select, so the user is
                                // told and the screen closes.
                                alert("获取城市失败");
                                getActivity().finish();
                            }

                        } else {
                            if (!TextUtils.equals(id, provinceList.get(currentProvincePosition).getId())) {
                                return;
                            }
                            List<AddressBean> list = gson.fromJson(listData, beanType);
                            // cityList is cleared and refilled in place, so a later province click
                            // replaces the earlier cities instead of adding to them.
                            cityList.clear();
                            cityList.addAll(list);
                            setCityAdapter();
                        }


                    } catch (JSONException e) {
                        // On a malformed body, the lists and adapters stay as they were.
                        e.printStackTrace();
                    }

                }

            }
        });
    }

    /**
     * Creates and attaches the adapter on first use. Afterwards only a refresh is needed, since
     * the adapter reads provinceList directly.
     */
    private void setProvinceAdapter() {
        if (provinceAdapter == null) {
            provinceAdapter = new ProvinceAdapter();
            lv_province.setAdapter(provinceAdapter);
        } else {
            provinceAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Same create-once-then-refresh pattern as setProvinceAdapter, applied to the city column.
     */
    private void setCityAdapter() {
        if (cityAdapter == null) {
            cityAdapter = new CityAdapter();
            lv_city.setAdapter(cityAdapter);
        } else {
            cityAdapter.notifyDataSetChanged();
        }
    }

    private class ProvinceAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return provinceList.size();
        }

        @Override
        public Object getItem(int position) {
            return provinceList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(getContext(), android.R.layout.simple_list_item_1, null);
                viewHolder.tv = (TextView) convertView.findViewById(android.R.id.text1);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.tv.setText(provinceList.get(position).getName());

            // The selected province row is white and the others take main_bg, so the highlight
            // moves when currentProvincePosition changes and the list is refreshed.
            if (position == currentProvincePosition) {
                convertView.setBackgroundResource(R.color.white);
            } else {
                convertView.setBackgroundResource(R.color.main_bg);
            }

            return convertView;
        }
    }

    private class CityAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return cityList.size();
        }

        @Override
        public Object getItem(int position) {
            return cityList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(getContext(), android.R.layout.simple_list_item_1, null);
                viewHolder.tv = (TextView) convertView.findViewById(android.R.id.text1);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.tv.setText(cityList.get(position).getName());

            return convertView;
        }
    }


    /**
     * Caches the single text view of simple_list_item_1 in the row's tag so recycled rows skip
     * findViewById. Both adapters share it.
     */
    private class ViewHolder {
        TextView tv;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the indicator created in onCreateView.
        progressDialogIndicator.release();
    }
}
