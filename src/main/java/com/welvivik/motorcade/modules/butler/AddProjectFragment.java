/*
 * Shows a list of maintenance items that can be filtered by typing and, in edit mode, ticked or
 * unticked, then hands the ticked set back through an event. onAttach reads the mode, an id and a
 * passed-in list from the arguments, and onCreateView picks the data source from them: a network
 * load of all items, the passed list alone, or a load by id for read-only viewing. mMaintainList
 * holds the full displayed set, and the text watcher filters it into the shared MyAdapter.
 * thisList accumulates the ticked beans, and the confirm button posts that list in a
 * GetMaintainListEvent.
 */
package com.welvivik.motorcade.modules.butler;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvivik.foundation.eventbus.EventBusManager;
import com.welvivik.motorcade.R;
import com.welvivik.motorcade.framework.base.TitlebarFragment;
import com.welvivik.motorcade.modules.butler.bean.AddBean;
import com.welvivik.motorcade.modules.butler.bean.GetMaintainListEvent;
import com.welvivik.motorcade.modules.butler.bean.MaintainBean;
import com.welvivik.motorcade.modules.butler.bean.MaintainListBean;
import com.welvivik.motorcade.modules.butler.logic.ButlerLogic;
import com.welvivik.motorcade.widget.ProgressDialogIndicator;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;

import java.util.ArrayList;

/**
 * 描述 添加项目
 */
public class AddProjectFragment extends TitlebarFragment {
    private View rootview;
    private EditText et;
    private ListView lv;
    private MyAdapter myAdapter;
    /**
     * Set from the "extra" argument; true turns on ticking, the confirm button and the check icons
     * in each row.
     */
    private boolean canEdit;
    private boolean needReadDataFromWeb;
    private String maintainId;
    /**
     * list is the list passed in the arguments; mMaintainList is the unfiltered set the filter and
     * callbacks work from.
     */
    private ArrayList<MaintainBean> list, mMaintainList;
    private ProgressDialogIndicator dialog;
    /**
     * Beans currently ticked; this is what the confirm button sends out.
     */
    private ArrayList<MaintainBean>thisList;

    class MyAdapter extends BaseAdapter {
        private ArrayList<MaintainBean> mlist;
        private LayoutInflater mInflater;

        public MyAdapter(ArrayList<MaintainBean> list) {
            // A null list becomes an empty one, so getCount and getView never see null.
            this.mlist = list == null ? new ArrayList<MaintainBean>() : list;
            this.mInflater = LayoutInflater.from(getActivity());
        }

        /**
         * Replaces the backing list rather than copying it, so item clicks that read mlist see the
         * same beans the rows show.
         */
        public void update(ArrayList<MaintainBean> list) {
            this.mlist = list == null ? new ArrayList<MaintainBean>() : list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mlist.size();
        }

        @Override
        public MaintainBean getItem(int position) {
            return mlist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh =null ;
            if (convertView==null) {
                vh = new ViewHolder();
                convertView = mInflater.inflate(R.layout.activity_butler_add_project_item, null);
                vh.textview =  (TextView) convertView.findViewById(R.id.textview);
                vh.imageview =  (ImageView) convertView.findViewById(R.id.imageview);
                convertView.setTag(vh);
            }else{
                vh = (ViewHolder) convertView.getTag();
            }
            MaintainBean bean = mlist.get(position);
            String name = bean.getMaintainItemName();
            vh.textview.setText(name);
            boolean isChecked = bean.isChecked();
            // In read-only mode the check icon is hidden; the text color below still follows the
            // checked flag.
            if (!canEdit){
                vh.imageview.setVisibility(View.GONE);
            }
            // A checked row gets the selected icon and a different text color; an unchecked row
            // gets the unselected icon and the default color.
            if (isChecked){
                vh.textview.setTextColor(0xFF169ADA);
                vh.imageview.setImageResource(R.drawable.ic_yixuanzhong);
            }else{
                vh.textview.setTextColor(0xFF333333);
                vh.imageview.setImageResource(R.drawable.ic_weixuanzhong);
            }
            return convertView;
        }

        class ViewHolder {
            private TextView textview;
            private ImageView imageview;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle arguments = getArguments();
        // The arguments are read unguarded, so this fragment must be created with an arguments
        // Bundle.
        canEdit = arguments.getBoolean("extra");
        maintainId = arguments.getString("maintainId");
        needReadDataFromWeb =  arguments.getBoolean("needReadDataFromWeb");
        list = (ArrayList<MaintainBean>)  arguments.getSerializable("list");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialog = new ProgressDialogIndicator(getActivity());
        thisList = new ArrayList<>();
        mMaintainList = new ArrayList<>();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (dialog!=null){
            dialog.release();
        }
    }

    /**
     * Refilters on each keystroke: when input is empty the whole mMaintainList is shown again,
     * otherwise only beans whose name contains input. For example, input "油" over items "机油" and
     * "轮胎" leaves just "机油".
     */
    TextWatcher EditChangedListener = new TextWatcher() {

        private CharSequence input = "";

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            // onTextChanged filters on this saved value rather than on its own s argument.
            input = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // 设置数据源
            ArrayList<MaintainBean> inputList = new ArrayList<>();
            if (TextUtils.isEmpty(input)&&mMaintainList!=null){
                myAdapter.update(mMaintainList);
            }else{
                // 根据输入值  筛选集合数据
                if (mMaintainList!=null){
                    for (MaintainBean bean : mMaintainList){
                        // contains is a case-sensitive substring test on the item name.
                        if (bean.getMaintainItemName().contains(input))
                            inputList.add(bean);
                    }
                }
                myAdapter.update(inputList);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };
                             

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view and adapter are built once and kept, but the mode branches below run again
        // on every onCreateView call.
        if (rootview == null) {
            rootview = inflater.inflate(R.layout.activity_butler_add_project_layout, null);
            et = (EditText) rootview.findViewById(R.id.autocomplete_tv);
            lv = (ListView) rootview.findViewById(R.id.lv);
            // This local list only seeds the adapter empty; after this block, list means the field
            // read in onAttach.
            ArrayList<MaintainBean> list = new ArrayList<>();
            myAdapter = new MyAdapter(list);
            lv.setAdapter(myAdapter);
            et.addTextChangedListener(EditChangedListener);
        }
        // Edit mode: adds the confirm button and enables click-to-tick.
        if (canEdit){//添加保养项目
            //创建完成保养  ---true  修改保养项目  ---true
            getTitlebar().showRightText("确定",OnSureClick);
            lv.setOnItemClickListener(OnCheckedClick);
            if (needReadDataFromWeb){//不存在界面传递纯数据 --- true
                // The passed beans are taken as already ticked, so queryAllcallback can mark
                // matching rows in the fetched list.
                thisList.addAll(list);
                ButlerLogic.getMaintenanceDetail_MaintainList_All(getActivity(), dialog, queryAllcallback);
            }else{//拿到传递过来的单纯数据  --- false
                // With no network load, the passed list is both the full display set and the
                // starting selection.
                mMaintainList = list;
                if (mMaintainList!=null) {
                    thisList.addAll(mMaintainList);//拿到传递过来的单纯数据
                    myAdapter.update(mMaintainList);
                }
            }
        }else{//查看项目，不给添加
            // Read-only mode: a load by id runs when an id is given, and the passed list is shown
            // until that response replaces it.
            if (!TextUtils.isEmpty(maintainId))
                ButlerLogic.getMaintenanceDetail_MaintainList(getActivity(), maintainId, dialog, queryByIdcallback);
            if (list!=null&&list.size()>0){
                mMaintainList = list;
                // Every passed bean is unticked so read-only rows all show the unchecked color.
                for (MaintainBean bean : list){
                    //初始化传过来的集合状态，让全部变为未点击模式
                    bean.setChecked(false);
                }
                myAdapter.update(list);
            }
        }
        return rootview;
    }
    View.OnClickListener OnSureClick = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            // Posts the selection on the event bus and closes the host activity, so listeners get
            // thisList exactly as it stood at the tap.
            GetMaintainListEvent event = new GetMaintainListEvent();
            event.setList(thisList);
            EventBusManager.post(event);
            getActivity().finish();
        }
    };
    AdapterView.OnItemClickListener OnCheckedClick = new AdapterView.OnItemClickListener(){

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The bean is taken from the adapter's current list, so the index matches the row even
            // while a filter is applied.
            MaintainBean bean = myAdapter.mlist.get(position);
            boolean checked = bean.isChecked();
            // Toggling keeps the flag and thisList in step: unticking removes the matching entry,
            // ticking appends the bean.
            if (checked){//移除
                bean.setChecked(false);
                remove(bean);
            }else{//添加
                bean.setChecked(true);
                thisList.add(bean);
            }
            // Passing the same list back only triggers a redraw so the icon and color follow the
            // new flag.
            myAdapter.update(myAdapter.mlist);
        }
    };

    /**
     * Matches by item id rather than by reference, because thisList may hold passed-in beans that
     * are different objects from the fetched rows.
     */
    private void remove(MaintainBean bean) {
        for (MaintainBean bean1 : thisList){
            if (bean1.getMaintainItemId().equals(bean.getMaintainItemId())){
                thisList.remove(bean1);
                // Stopping right after the removal keeps the for-each loop from stepping over the
                // list it just changed.
                break;
            }
        }
    }

    //查看保养旁边的项目查看
    CommonCallback<MaintainListBean> queryByIdcallback = new CommonCallback<MaintainListBean>(){
        @Override
        public void onSuccess(MaintainListBean messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
            // The response can arrive after the fragment has left its activity; it is ignored
            // then.
            if (getActivity() == null)
                return;
            if (messsageBodyObject != null) {
                mMaintainList = messsageBodyObject.getMaintainItemList();
                myAdapter.update(mMaintainList);
            }
        }
    };

    //查看保养项目，已经修改过项目
    CommonCallback<AddBean> queryAllcallback = new CommonCallback<AddBean>() {
        @Override
        public void onSuccess(AddBean messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
            if (getActivity() == null)
                return;
            if (messsageBodyObject != null) {
                mMaintainList = messsageBodyObject.getList();
                // Each ticked bean marks the first fetched item with the same name as checked;
                // names with no match are left as they are.
                for (MaintainBean bean : thisList){//点击过的集合
                    for (MaintainBean bean1 : mMaintainList){//页面的数据
                        if (bean.getMaintainItemName().equals(bean1.getMaintainItemName())){
                            bean1.setChecked(true);
                            break;
                        }
                    }
                }
                myAdapter.update(mMaintainList);
            }
        }
    };
}
