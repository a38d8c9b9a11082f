/*
 * Lets the user pick one car type and one car length from two single-choice grids and returns both
 * to the calling activity. Creating the view starts two requests that share one progress indicator
 * and fill the grids. Both selections begin as a "不限" entry with code "0" and change only when a
 * grid cell is tapped. Pressing OK puts the current selections into the result intent as
 * "car_type" and "car_length" with RESULT_OK and finishes the activity.
 */
package com.welvivik.motorcade.modules.source;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.welvivik.foundation.base.BaseFragment;
import com.welvivik.motorcade.R;
import com.welvivik.motorcade.modules.source.entity.CarLengthBundle;
import com.welvivik.motorcade.modules.source.entity.CarTypeBundle;
import com.welvivik.motorcade.modules.source.logic.GoodsSourceWebRequest;
import com.welvivik.motorcade.widget.ProgressDialogIndicator;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.List;

public class SelectCarTypeFragment extends BaseFragment {
    private GridView recyclerview_cartype, recyclerview_length;
    private View rootView;
    private QuickAdapter<CarTypeBundle> adapter_cartype;
    private QuickAdapter<CarLengthBundle> adapter_cartlength;
    private ProgressDialogIndicator mProgressDialogIndicator;
    /**
     * Current selections returned on OK; they start as the defaults built in onCreateView.
     */
    private CarTypeBundle lastSelectedCarType;
    private CarLengthBundle lastSelectedCarLength;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view and adapters are built once and reused, and the lists are loaded only on the
        // first call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.select_car_type_fragment, null);
            recyclerview_cartype = (GridView) rootView.findViewById(R.id.recyclerview_cartype);
            // Single-choice mode lets the grid keep one checked cell highlighted.
            recyclerview_cartype.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            recyclerview_length = (GridView) rootView.findViewById(R.id.recyclerview_length);
            recyclerview_length.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            mProgressDialogIndicator = new ProgressDialogIndicator(getContext());
            lastSelectedCarType = new CarTypeBundle("0", "不限");
            lastSelectedCarLength = new CarLengthBundle("0", "不限");
            rootView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onButtonOkClick();
                }
            });
            adapter_cartype = new QuickAdapter<CarTypeBundle>(getActivity(), R.layout.select_car_type_fragment_item) {
                @Override
                protected void convert(BaseAdapterHelper helper, CarTypeBundle item) {
                    if (item != null) {
                        // Shows an empty string instead of a null codeValue.
                        helper.setText(R.id.text1, item.codeValue == null ? "" : item.codeValue);
                    }
                }
            };
            recyclerview_cartype.setAdapter(adapter_cartype);
            recyclerview_cartype.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Reset to null first, so tapping a cell whose item is null leaves no car type
                    // selected and OK returns null for that extra.
                    lastSelectedCarType = null;
                    if (adapter_cartype.getItem(position) != null) {
                        lastSelectedCarType = adapter_cartype.getItem(position);
                    }
                }
            });
            adapter_cartlength = new QuickAdapter<CarLengthBundle>(getActivity(), R.layout.select_car_type_fragment_item) {
                @Override
                protected void convert(BaseAdapterHelper helper, CarLengthBundle item) {
                    if (item != null) {
                        helper.setText(R.id.text1, item.codeValue == null ? "" : item.codeValue);
                    }
                }
            };
            recyclerview_length.setAdapter(adapter_cartlength);
            recyclerview_length.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Follows the same rule as the car type grid: a null item clears the length
                    // selection.
                    lastSelectedCarLength = null;
                    if (adapter_cartlength.getItem(position) != null) {
                        lastSelectedCarLength = adapter_cartlength.getItem(position);
                    }
                }
            });
            loadCarTypeList();
            loadCarLengthList();
        }
        return rootView;
    }

    /**
     * Returns whatever is selected at that moment, including the defaults if nothing was tapped.
     * Both objects go in as extras, so the two bundle types must be Serializable or Parcelable.
     */
    private void onButtonOkClick() {
        getActivity().setResult(Activity.RESULT_OK, new Intent().
                putExtra("car_type", lastSelectedCarType).
                putExtra("car_length", lastSelectedCarLength));
        getActivity().finish();
    }

    private void loadCarTypeList() {
        // On success, the grid's old items are cleared, the new list is added and the first cell
        // is checked. The stored selection is not updated here, so it stays at the default until a
        // cell is tapped. Failures are logged and passed to the default handling.
        GoodsSourceWebRequest.getCarTypeList(getContext(), mProgressDialogIndicator, new CommonCallback<List<CarTypeBundle>>() {
            @Override
            public void onSuccess(List<CarTypeBundle> carTypeBundle, CommonMessage commonMessage, String allResponseString) {
                Log.e("oknet","加载车型");
                if (SelectCarTypeFragment.this.getActivity() != null) {
                       adapter_cartype.clear();
                   if (carTypeBundle != null) {
                       adapter_cartype.addAll(carTypeBundle);
                       recyclerview_cartype.setItemChecked(0, true);
                   }
                }
            }

            @Override
            public boolean onFailure(int httpCode, Exception exception, CommonMessage responseMessage, String allResponseString) {
                Log.e("oknet","加载车型失败");
                return super.onFailure(httpCode, exception, responseMessage, allResponseString);
            }
        });
    }

    private void loadCarLengthList() {
        // Follows the same flow as loadCarTypeList, but for lengths; failures use the callback's
        // default handling.
        GoodsSourceWebRequest.getCarLengthList(getContext(), mProgressDialogIndicator, new CommonCallback<List<CarLengthBundle>>() {
            @Override
            public void onSuccess(List<CarLengthBundle> carLengthBundle, CommonMessage commonMessage, String allResponseString) {
                if ((getActivity() != null)) {
                    adapter_cartlength.clear();
                    if (carLengthBundle != null) {
                        adapter_cartlength.addAll(carLengthBundle);
                        recyclerview_length.setItemChecked(0, true);
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        if (mProgressDialogIndicator != null) {
            mProgressDialogIndicator.release();
            mProgressDialogIndicator = null;
        }
        super.onDestroy();
    }
}
