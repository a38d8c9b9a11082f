/*
 * A car search list that works as a picker: the presenter owns the list adapter, loads cars for
 * the key passed to doSearchByKey, and reports back through showEmptyView or showDataView. Tapping
 * a car posts a ChoiceCarEvent with the car's id and plate on the event bus, then closes the host
 * activity. The view tree, presenter and progress indicator are built once, on the first
 * onCreateView, and reused for the rest of the fragment's life. onDestroy releases the indicator
 * and clears the presenter.
 */
package com.welvivik.motorcade.modules.monitoring;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvivik.foundation.base.BaseFragment;
import com.welvivik.foundation.eventbus.EventBusManager;
import com.welvivik.motorcade.R;
import com.welvivik.motorcade.modules.cars.ISearchCarListView;
import com.welvivik.motorcade.modules.cars.carlist.CarInfoAndAddress;
import com.welvivik.motorcade.modules.cars.carlist.CarSearchListPresenter;
import com.welvivik.motorcade.modules.monitoring.beans.ChoiceCarEvent;
import com.welvivik.motorcade.widget.EmptyViewHelper;
import com.welvivik.motorcade.widget.ProgressDialogIndicator;
import com.welvivik.motorcade.widget.recyclerview.OnRecyclerViewItemClick;

/**
 * 车辆
 */

public class SearchCarFragment extends BaseFragment implements ISearchCarListView {

    private static final String TAG = SearchCarFragment.class.getSimpleName();


    private TextView    emptyView;

    private CarSearchListPresenter carSearchListPresenter;
    private static final int REQUEST_CODE_ADD_CAR = 1;
    private static final int REQUEST_CODE_CAR_DETAIL = 2;


    private RecyclerView     recyclerview1;
    private static final int MESSAGE_CODE_LOAD_TODAY_CAR_INFO = 1;
    private ViewGroup        rootView;

    private ProgressDialogIndicator mProgressDialogIndicator;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Caching rootView means a second onCreateView, for example when the fragment returns from
        // the back stack, gets the same view and the same presenter with its loaded list, instead
        // of building a new one.
        if (rootView == null) {
            mProgressDialogIndicator = new ProgressDialogIndicator(getActivity());
            // Inflating with a null parent gives a detached tree that can be returned again later;
            // the layout's root params are not resolved against the container.
            rootView = (ViewGroup) inflater.inflate(R.layout.search_car_fragment, null);

            recyclerview1 = (RecyclerView) rootView.findViewById(R.id.listview1);
            recyclerview1.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            recyclerview1.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
            recyclerview1.setHasFixedSize(true);
            // A zero change duration makes item updates redraw at once, without the cross-fade of
            // the default animator.
            recyclerview1.getItemAnimator().setChangeDuration(0);

            // The presenter gets this fragment as its view callback and the RecyclerView to fill.
            // The click listener has to be attached after this line, because the adapter comes
            // from the presenter.
            carSearchListPresenter = new CarSearchListPresenter(this,recyclerview1);
            carSearchListPresenter.getAdapter().setOnItemClickListener(mOnRecyclerViewItemClick1);
        }
        return rootView;
    }


    private OnRecyclerViewItemClick<CarInfoAndAddress> mOnRecyclerViewItemClick1
            = new OnRecyclerViewItemClick<CarInfoAndAddress>() {

        @Override
        public void onItemClick(int position, CarInfoAndAddress item) {

            // The plate is read from item.carInfoItem, so an item without carInfoItem is ignored.
            // A non-null presenter shows the view has been built.
            if (item != null && carSearchListPresenter != null&& item.carInfoItem!=null) {
                ChoiceCarEvent choiceCarEvent=new ChoiceCarEvent();
                choiceCarEvent.carId=item.carId;
                choiceCarEvent.carNumber=item.carInfoItem.carCode;

                // The event is posted before finish() so subscribers get the choice while the
                // activity closes. teamId and teamName are left null.
                EventBusManager.post(choiceCarEvent);
                getActivity().finish();

            }
        }
    };

    @Override
    public void onDestroy() {
        // Both are null if onCreateView never ran, which the checks allow for.
        if (mProgressDialogIndicator != null) {
            mProgressDialogIndicator.release();
        }
        if (carSearchListPresenter != null) {
            carSearchListPresenter.clear();
        }
        super.onDestroy();
    }

    /**
     * Must be called only after onCreateView, because the presenter is created there.
     */
    public void doSearchByKey(String key) {
        carSearchListPresenter.loadCarListData(key);
    }

    @Override
    public ProgressDialogIndicator getProgressDialogIndicator() {
        return mProgressDialogIndicator;
    }

    @Override
    public void showEmptyView() {
        // The empty view is added to rootView once, the first time it is needed, and reused
        // afterwards. A null recyclerview1 means no view exists yet to add it to.
        if (recyclerview1 != null && emptyView == null) {
            emptyView = EmptyViewHelper.addEmptyView(rootView);
        }

        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }

        if (recyclerview1 != null) {
            recyclerview1.setVisibility(View.GONE);
        }
    }

    @Override
    public void showDataView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }

        if (recyclerview1 != null) {
            recyclerview1.setVisibility(View.VISIBLE);
        }
    }
}
