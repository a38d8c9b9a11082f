/*
 * Lists the phone numbers of one category in a RecyclerView and places a call after the user
 * confirms in a dialog. onCreate reads the "type" argument and logs a matching analytics event.
 * The view is built once: initView shows any list cached in LocalStorage under "sosType" plus
 * type, then always requests the list from the server. A server reply replaces the list and the
 * cache only when its JSON text differs from the cached text. setAdapter then either creates the
 * adapter or refreshes it. numberList is shared by the adapter, the click handler and both load
 * paths.
 */
package com.welvivik.motorcade.modules.sos;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivik.foundation.base.BaseFragment;
import com.welvivik.foundation.log.LogUtil;
import com.welvivik.foundation.umeng.UmengAgent;
import com.welvivik.foundation.utils.LocalStorage;
import com.welvivik.motorcade.R;
import com.welvivik.motorcade.framework.base.MyAppliation;
import com.welvivik.motorcade.framework.base.URLs;
import com.welvivik.motorcade.modules.sos.entity.SosNumber;
import com.welvivik.motorcade.widget.CustomDialog;
import com.welvivik.motorcade.widget.ProgressDialogIndicator;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.welvivik.oknet2.RequestBuilder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SosFragment extends BaseFragment{
    private static final String TAG = "SosFragment";
    private View rootView;
    private RecyclerView ry_number;
    //    从后台得到的数据集合
    private List<SosNumber> numberList;
//    本地保存的数据
    private LocalStorage localStorage;
    /**
     * Prefix of the cache key. With type "2" the list is stored under "sosType2", so each tab
     * keeps its own cached list.
     */
    private static final String KEY_TYPE ="sosType";

    //    得到的数据转化成json数据
    private Gson gson;
//    本地存储的数据转化成json
    private String  localListData;
//    gson解析列表用的类型
    private Type beanType;
    private MyAdapter myAdapter;
//    是否有本地存储的数据
    private boolean isHaveLocalData;
//   fragment得到的哪一种列表
    private String type;

    private ProgressDialogIndicator mProgressDialogIndicator;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Types "1", "2" and "3" each log their own event; any other value logs nothing.
        if(getArguments()!=null){
            type = getArguments().getString("type");
            if(type.equals("1")){
                UmengAgent.onEvent(getActivity(),"call_often");
            }else if(type.equals("2")){
                UmengAgent.onEvent(getActivity(),"call_rescue");
            }else if(type.equals("3")){
                UmengAgent.onEvent(getActivity(),"call_insurance");
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated only on the first call and reused afterwards. So initView, and with
        // it the network request, runs once per fragment instance rather than every time the pager
        // rebuilds the view.
        if(rootView==null){
            rootView = inflater.inflate(R.layout.sos_fragment,null);
            mProgressDialogIndicator = new ProgressDialogIndicator(getActivity());
            ry_number =(RecyclerView) rootView.findViewById(R.id.ry_number);
            ry_number.setLayoutManager(new LinearLayoutManager(getContext()));
            initView();
        }
        return rootView;
    }

    private void initView(){
        localStorage = new LocalStorage(MyAppliation.getApplication());
        gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic type List<SosNumber>, so Gson builds
        // SosNumber elements rather than plain maps.
        beanType = new TypeToken<List<SosNumber>>() {
        }.getType();
//      根据 type 得到本地数据
        localListData = localStorage.getString(KEY_TYPE+type);
        // When a cached list exists it is shown at once, and isHaveLocalData suppresses the
        // progress dialog for the request that follows.
        if(localListData !=null){
            isHaveLocalData =true;
            numberList = gson.fromJson(localListData,beanType);
            LogUtil.d(TAG,"SOS::根据本地数据加载");
            setAdapter();
        }
        // The request runs whether or not a cache was found, so a cached list still gets refreshed
        // from the server.
        getDataFromNet();
    }

    private void getDataFromNet(){
        // Only the first page, with a page size of 100, is requested for this type.
        RequestBuilder.with(getContext())
                .URL(URLs.SOS_NUMBERS)
                .para("page_number","1")
                .para("page_size","100")
                .para("type",type)
                .progress(isHaveLocalData ?null:mProgressDialogIndicator)
                .onSuccess(new CommonCallback<String>(String.class) {

                    @Override
                    public void onSuccess(String messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
                        // The reply can arrive after the fragment has been detached; getActivity
                        // is then null and the reply is dropped.
                        if(getActivity()!=null) {
                            try {
                                JSONObject jsonObject = new JSONObject(commonMessage.data);
                                JSONArray jsonArray = jsonObject.getJSONArray("list");
                                String listData = jsonArray.toString();
                                // Compares the raw JSON text of "list" with the cached text. When
                                // they are equal nothing is parsed, stored or redrawn. On a first
                                // run there is no cache, so localListData is null, any reply
                                // differs, and it is shown and stored.
                                if(!TextUtils.equals(localListData,listData)){
                                    LogUtil.d(TAG,"SOS::根据网络数据加载");
                                    numberList=gson.fromJson(listData,beanType);
                                    localStorage.putString(KEY_TYPE+type,listData);
                                    setAdapter();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    @Override
                    public boolean onFailure(int httpCode, Exception exception, CommonMessage responseMessage, String allResponseString) {
                        // On failure nothing changes, so any list loaded from the cache stays on
                        // screen.
                        return false;
                    }
                })
                .excute();
    }

    /**
     * The first call creates the adapter and attaches it with the click listener. Later calls only
     * notify, because the adapter reads the numberList field directly and so sees a list that has
     * been reassigned.
     */
    private void setAdapter(){
        if(myAdapter==null){
            myAdapter = new MyAdapter();
            ry_number.setAdapter(myAdapter);
            myAdapter.setOnItemClickLitener(new OnItemClickLitener() {
                @Override
                public void onItemClick(View view, final int position) {
                    // position is the holder's layout position at click time. The dialog shows
                    // that entry's number and dials only when the positive button is pressed.
                    new CustomDialog(getContext(),String.format("确定要拨打电话\n%s",numberList.get(position).getTel()),"拨打","取消")
                            .setOnDiaLogListener(new CustomDialog.OnDialogListener() {
                                @Override
                                public void dialogPositiveListener() {
                                    // ACTION_CALL dials immediately without opening the dialer,
                                    // which needs the CALL_PHONE permission.
                                    Intent intent = new Intent("android.intent.action.CALL",Uri.parse(String.format("tel:%S",numberList.get(position).getTel())));
                                    startActivity(intent);
                                }

                                @Override
                                public void dialogNegativeListener() {

                                }
                            }).showDialog();
                }
            });
        }else {
            myAdapter.notifyDataSetChanged();
        }
    }

@Override
public void onDestroy() {
    // Releases the progress indicator so it does not outlive the fragment.
    if(mProgressDialogIndicator!=null){
        mProgressDialogIndicator.release();
    }
    super.onDestroy();
}

    class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder>{
        private OnItemClickLitener mOnItemClickLitener;
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MyViewHolder holder = new MyViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.sosnumber_item,parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
//            设置点击监听
            if (mOnItemClickLitener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the position when the click happens instead of using the bound
                        // position, so it stays correct after the list changes.
                        int pos = holder.getLayoutPosition();
                        mOnItemClickLitener.onItemClick(holder.itemView, pos);
                    }
                });
            }
            // Entries whose name contains this fixed text are drawn in the red text colour. All
            // other entries get back the holder's original colours, which is needed because a
            // recycled holder may still be red.
            if(numberList.get(position).getName().contains("一汽解放")){
                holder.tv_tel_name.setTextColor(getResources().getColor(R.color.text_red_color));
                holder.tv_tel_number.setTextColor(getResources().getColor(R.color.text_red_color));
            }else {
                holder.tv_tel_name.setTextColor(holder.nameColors);
                holder.tv_tel_number.setTextColor(holder.numberColors);
            }
//          设置数据
            holder.tv_tel_name.setText(numberList.get(position).getName());
            holder.tv_tel_number.setText(numberList.get(position).getTel());
            Picasso.with(getContext())
                    .load(numberList.get(position).getImgPath())
                    .placeholder(R.mipmap.ic_sostel_nomal)
                    .error(R.mipmap.ic_sostel_nomal)
                    .into(holder.img_tel);
        }
        @Override
        public int getItemCount() {
            return numberList.size();
        }

        public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
            this.mOnItemClickLitener = mOnItemClickLitener;
        }

        /**
         * Saves the original text colours of the name and number views when the holder is created,
         * so onBindViewHolder can restore them.
         */
        class MyViewHolder extends RecyclerView.ViewHolder{
            ImageView img_tel;
            TextView tv_tel_name;
            TextView tv_tel_number;
            ColorStateList nameColors;
            ColorStateList numberColors;
            public MyViewHolder(View view){
                super(view);
                img_tel =(ImageView) view.findViewById(R.id.img_tel);
                tv_tel_name =(TextView) view.findViewById(R.id.tv_tel_name);
                tv_tel_number =(TextView) view.findViewById(R.id.tv_tel_number);
                nameColors = tv_tel_name.getTextColors();
                numberColors = tv_tel_number.getTextColors();
            }
        }
    }

    /**
     * Callback the adapter uses to report which row was clicked.
     */
    interface OnItemClickLitener
    {
        void onItemClick(View view, int position);
    }

}
