/*
 * First step of adding a car: lists vehicles that can be bound, each with its type, VIN and a
 * status badge. The list either comes ready-made in the TdsResult argument or, when that is
 * absent, is fetched by CarWebRequest.getCarListFromTDS with the BILL_CODE and CREDENTIALS
 * arguments. Tapping the badge of an addable vehicle opens AddCar_number_Fragment in the same
 * title-bar activity. It passes along all current arguments plus the chosen item.
 */
package com.welvivik.motorcade.modules.cars;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.welvivik.motorcade.R;
import com.welvivik.motorcade.framework.base.TitlebarFragment;
import com.welvivik.motorcade.modules.cars.entity.TdsResultBundle;
import com.welvivik.motorcade.modules.cars.entity.TdsResultItemStatus;
import com.welvivik.motorcade.modules.cars.logic.CarWebRequest;
import com.welvivik.motorcade.widget.ProgressDialogIndicator;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.io.Serializable;

/**
 * 选择车辆
 */
public class AddCar_tds_Fragment extends TitlebarFragment {
    private static final String TAG = AddCar_tds_Fragment.class.getSimpleName();

    private View rootView;
    private ListView listview1;
    private ProgressDialogIndicator mProgressDialogIndicator;

    /**
     * Row adapter; it is created once in initAdapter and refilled by showCarList.
     */
    private QuickAdapter<TdsResultBundle.TdsResultItem> adapter;


    private String bill_code;
    private String credentials;


    /**
     * Preloaded list from the arguments; null means the list has to be fetched.
     */
    private TdsResultBundle result;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is kept, so recreating the view returns it without reading the arguments
        // again, rebuilding the adapter or querying again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.mycar_add_tds_fragment, null);
            listview1 = (ListView) rootView.findViewById(R.id.listview1);

            // Both keys are required even when the list is preloaded, because they are forwarded
            // to the plate-number page.
            if (getArguments() != null && getArguments().containsKey("BILL_CODE") && getArguments().containsKey("CREDENTIALS")) {
                bill_code = getArguments().getString("BILL_CODE");
                credentials = getArguments().getString("CREDENTIALS");
            } else {
                throw new NullPointerException("缺少必须的参数");
            }

            Serializable serializable = getArguments().getSerializable("TdsResult");
            if (serializable != null) {
                result = (TdsResultBundle) serializable;
            }


            mProgressDialogIndicator = new ProgressDialogIndicator(getActivity());

            // Must run before showCarList, which fills this adapter.
            initAdapter();

            // A preloaded bundle skips the network query entirely.
            if (result != null) {
                showCarList(result);
            } else {
                doQuery();
            }
        }
        return rootView;
    }

    private void initAdapter() {
        adapter = new QuickAdapter<TdsResultBundle.TdsResultItem>(getActivity(), R.layout.mycar_add_tds_fragment_item) {
            @Override
            protected void convert(BaseAdapterHelper helper, final TdsResultBundle.TdsResultItem item) {
                if (item != null) {
                    // An empty car type shows a fixed placeholder instead of a blank title.
                    helper.setText(R.id.textview_title, TextUtils.isEmpty(item.carType) ? "未知" : item.carType);
                    helper.setText(R.id.textview_desc, item.vin);

                    TextView textview_more = helper.getView(R.id.textview_more);
                    // 1：已添加 0：可添加 2：已占用
                    if (item.status == TdsResultItemStatus.STATUS_USED_BY_MYSELF) {
                        textview_more.setText("已添加");
                        textview_more.setTextColor(Color.parseColor("#999999"));
                        textview_more.setBackgroundColor(getResources().getColor(R.color.transparent));
                    } else if (item.status == TdsResultItemStatus.STATUS_NO_USE) {
                        textview_more.setText("添加");
                        textview_more.setTextColor(getResources().getColor(R.color.btn_orange_color));
                        textview_more.setBackgroundResource(R.drawable.bg_round_orange);

                    } else if (item.status == TdsResultItemStatus.STATUS_USED_BY_OTHER) {
                        textview_more.setText("已占用");
                        textview_more.setTextColor(Color.parseColor("#999999"));
                        textview_more.setBackgroundColor(getResources().getColor(R.color.transparent));
                    }
                    // The badge is clickable for every status; only the click handler decides
                    // whether anything happens.
                    textview_more.setClickable(true);
                    // The row position is stored as text on the badge, so the fourth row gets "3".
                    // The click handler parses it back and fetches the item from the adapter at
                    // click time.
                    textview_more.setTag(helper.getPosition() + "");
                    textview_more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int position = Integer.parseInt(v.getTag().toString());
                            TdsResultBundle.TdsResultItem item = adapter.getItem(position);

                            // Rows that are already added or taken by someone else do nothing when
                            // tapped.
                            if (item.status == TdsResultItemStatus.STATUS_NO_USE) {
                                goPage_add_car_number(item);
                            }

                        }
                    });


                }
            }
        };
    }

    private void doQuery() {

        CarWebRequest.getCarListFromTDS(getContext(), this.bill_code, this.credentials, mProgressDialogIndicator, new CommonCallback<TdsResultBundle>() {
            @Override
            public void onSuccess(TdsResultBundle result, CommonMessage responseMessage, String responseString) {
                // The response can arrive after the user has left the page; the list is then not
                // updated.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                showCarList(result);
            }
        });
    }

    private void showCarList(TdsResultBundle result) {
        // Clearing first means a repeated call replaces the rows instead of appending duplicates.
        adapter.clear();
        adapter.addAll(result.list);
        listview1.setAdapter(adapter);
        // The ListView shows this empty view whenever the adapter holds no rows.
        listview1.setEmptyView(rootView.findViewById(R.id.empty_view));

    }

    private void goPage_add_car_number(TdsResultBundle.TdsResultItem item) {
        AddCar_number_Fragment addCar_formal_Fragment = new AddCar_number_Fragment();
        // Copying the current arguments forwards BILL_CODE and CREDENTIALS, which
        // AddCar_number_Fragment requires and throws without.
        Bundle bundle = new Bundle(getArguments());
        bundle.putSerializable("TDS_RESULT_ITEM", item);
        addCar_formal_Fragment.setArguments(bundle);
        // Shown in the same title-bar activity, so the plate-number page opens from this list.
        getTitlebarActivity().showFragment(addCar_formal_Fragment);
    }

    @Override
    public void onDestroy() {
        if (mProgressDialogIndicator != null) {
            mProgressDialogIndicator.release();
        }
        super.onDestroy();
    }
}
