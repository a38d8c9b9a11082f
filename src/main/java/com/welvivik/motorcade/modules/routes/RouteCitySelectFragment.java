/*
 * Two-column picker: the left list shows provinces and the right list shows cities of the
 * highlighted province, and tapping a city returns its id and name to the calling activity with
 * RESULT_OK. Provinces are requested once when the view is first built, and on success the first
 * province's cities are fetched automatically. Tapping a province stores its position for
 * highlighting and fetches that province's cities, replacing cityList. Both requests share one
 * progress indicator, which each callback ends only while the fragment is attached.
 */
package com.welvivik.motorcade.modules.routes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welvivik.motorcade.R;
import com.welvivik.motorcade.framework.base.TitlebarFragment;
import com.welvivik.motorcade.modules.subscribe.entity.AddressBean;
import com.welvivik.motorcade.modules.subscribe.logic.SubscribeWebRequest;
import com.welvivik.motorcade.widget.ProgressDialogIndicator;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class RouteCitySelectFragment extends TitlebarFragment {
    private ListView lv_province;
    private ListView lv_city;
    private List<AddressBean> provinceList = new ArrayList<>();
    private List<AddressBean> cityList = new ArrayList<>();
    private ProvinceAdapter provinceAdapter;
    private CityAdapter cityAdapter;
    private ProgressDialogIndicator progressDialogIndicator;
    private View rootView;
    private Gson gson = new Gson();
    /**
     * Defaults to 0, matching the first province whose cities are loaded automatically after the
     * province list arrives.
     */
    private int currentProvincePosition;
    private String cityId;
    private String cityName;
    private int cityRequestSeq;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built once and reused, so provinces are not requested again when the view is
        // recreated.
        if (rootView == null) {
            progressDialogIndicator = new ProgressDialogIndicator(getContext());
            rootView = inflater.inflate(R.layout.selectcity_twolevel_fragment, null);
            initView();
        }
        return rootView;
    }

    private void initView() {
        lv_province = (ListView) rootView.findViewById(R.id.lv_province);
        lv_city = (ListView) rootView.findViewById(R.id.lv_city);
        lv_province.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                currentProvincePosition = position;
                // Redraws the province list so the highlight moves to the tapped row before the
                // new cities arrive.
                provinceAdapter.notifyDataSetChanged();
                requestCityData(provinceList.get(position).getId());
            }
        });
        lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads from cityList, which holds the cities of the last province whose request
                // succeeded.
                cityId = cityList.get(position).getId();
                cityName = cityList.get(position).getName();
                getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("cityId", cityId).putExtra("cityName", cityName));
                getActivity().finish();
            }
        });
        requestProvince();
    }

    private void requestProvince() {
        progressDialogIndicator.onProgressStart();
        SubscribeWebRequest.getProvince(getContext(), new CommonCallback<List<AddressBean>>() {
            @Override
            public void onSuccess(List<AddressBean> messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
                // Skips all UI work, including ending the progress dialog, when the fragment is no
                // longer attached.
                if (getActivity() != null) {
                    progressDialogIndicator.onProgressEnd();
                    // Appends rather than replaces; this runs once per built view, so the list
                    // starts empty.
                    provinceList.addAll(messsageBodyObject);
                    if (provinceList.size() > 0) {
                        // Cities are requested before the province adapter exists. Province taps
                        // need rows, which appear only after setProvinceAdapter, so the click
                        // handler finds the adapter set.
                        requestCityData(provinceList.get(0).getId());
                        setProvinceAdapter();
                    } else {
                        alert("获取城市失败");
                    }
                }
            }

            @Override
            public boolean onFailure(int httpCode, Exception exception, CommonMessage responseMessage, String allResponseString) {
                // When detached, true is returned without calling the base handler; otherwise the
                // base CommonCallback decides whether the failure is passed on.
                boolean eventNext = true;//事件将要向后传递
                if (getActivity() == null) {
                    eventNext = true;
                } else {
                    progressDialogIndicator.onProgressEnd();
                    eventNext = super.onFailure(httpCode, exception, responseMessage, allResponseString);
                }
                return eventNext;
            }
        });
    }

    private void requestCityData(String provinceId) {
        final int requestSeq = ++cityRequestSeq;
        progressDialogIndicator.onProgressStart();
        SubscribeWebRequest.getCitysById(getContext(), provinceId, new CommonCallback<List<AddressBean>>() {
            @Override
            public void onSuccess(List<AddressBean> messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
                if (getActivity() != null) {
                    progressDialogIndicator.onProgressEnd();
                    if (requestSeq != cityRequestSeq) {
                        return;
                    }
                    // Clearing first keeps cities from the previous province out of the right
                    // list.
                    cityList.clear();
                    cityList.addAll(messsageBodyObject);
                    setCityAdapter();
                }
            }

            @Override
            public boolean onFailure(int httpCode, Exception exception, CommonMessage responseMessage, String allResponseString) {
                boolean eventNext = true;//事件将要向后传递
                if (getActivity() == null) {
                    eventNext = true;
                } else {
                    progressDialogIndicator.onProgressEnd();
                    eventNext = super.onFailure(httpCode, exception, responseMessage, allResponseString);
                }
                return eventNext;
            }
        });
    }

    private void setProvinceAdapter() {
        if (provinceAdapter == null) {
            provinceAdapter = new ProvinceAdapter();
            lv_province.setAdapter(provinceAdapter);
        } else {
            provinceAdapter.notifyDataSetChanged();
        }
    }

    private void setCityAdapter() {
        if (cityAdapter == null) {
            cityAdapter = new CityAdapter();
            lv_city.setAdapter(cityAdapter);
        } else {
            cityAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        progressDialogIndicator.release();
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
            // Rows are recycled through the ViewHolder tag; only the text and background are set
            // for each position.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(getContext(), android.R.layout.simple_list_item_1, null);
                viewHolder.tv = (TextView) convertView.findViewById(android.R.id.text1);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.tv.setText(provinceList.get(position).getName());
            // Both branches set a background because a recycled row may still carry the white
            // highlight from another position.
            if (position == currentProvincePosition) {
                convertView.setBackgroundResource(R.color.white);
            } else {
                convertView.setBackgroundResource(R.color.main_bg);
            }
            return convertView;
        }
    }

    /**
     * Shared by both adapters; each row holds the single text view of the platform
     * simple_list_item_1 layout.
     */
    private class ViewHolder {
        TextView tv;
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
}
