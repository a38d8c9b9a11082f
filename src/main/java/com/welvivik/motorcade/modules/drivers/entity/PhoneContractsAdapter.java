/*
 * Shows phone contacts in a RecyclerView and checks each one against the drivers the fleet already
 * has. Each bound row looks up the contact's phone number in myDrivers. A match shows its
 * registration state as a label that can't be clicked. No match shows a clickable select button
 * that passes the contact to the OnContactSelectListener. update replaces the shown contacts in
 * place, and each row loads its avatar asynchronously with Picasso.
 */
package com.welvivik.motorcade.modules.drivers.entity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivik.foundation.log.LogUtil;
import com.welvivik.motorcade.R;
import com.welvivik.motorcade.utils.CircleTransform;
import com.welvivik.motorcade.utils.PicassoScaleTransformation;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class PhoneContractsAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater mLayoutInflater;
    /**
     * The list passed to the constructor is kept by reference, and update clears and refills it,
     * so the caller's list changes too.
     */
    private List<DriversBean> mList;
    /**
     * Only read during binding, to choose each row's label by phone number; a null or empty list
     * makes every row selectable.
     */
    private final List<DriversBean> myDrivers;

    private OnContactSelectListener mOnClickListener;

    public PhoneContractsAdapter(Context context, LayoutInflater layoutInflater,
                                 List<DriversBean> list,List<DriversBean> myDriversCopy) {
        this.context = context;
        this.mList = list;
        this.myDrivers = myDriversCopy;
        this.mLayoutInflater = layoutInflater;
    }

    /**
     * A null argument is treated as an empty list, so the screen is cleared instead of failing;
     * notifyDataSetChanged then rebinds every row.
     */
    public void update(List<DriversBean> mList){
        List<DriversBean> tmp = mList == null ? null : new ArrayList<DriversBean>(mList);
        if(tmp == null){
            tmp = new ArrayList<>();
        }
        this.mList.clear();
        this.mList.addAll(tmp);
        notifyDataSetChanged();
    }

    public void setOnContactSelectListener(OnContactSelectListener listener){
        mOnClickListener = listener;
    }

    private DriversBean getItem(int pos){
        return mList.get(pos);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ContactsViewHolder(mLayoutInflater.inflate(R.layout.listitem_share_contact_content, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DriversBean bean = getItem(position);
        // onCreateViewHolder only ever builds ContactsViewHolder, so the exception marks a holder
        // this adapter did not create.
        if(holder instanceof ContactsViewHolder){
            ((ContactsViewHolder) holder).bindBean(bean);
        }else{
            throw new IllegalStateException("Illegal state Exception onBindviewHolder");
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    private class ContactsViewHolder extends RecyclerView.ViewHolder{

        private ImageView iconImg;
        private TextView nameTx;
        private TextView phoneTv;
        private TextView descTv;

        ContactsViewHolder(View itemView) {
            super(itemView);
            this.iconImg = (ImageView) itemView.findViewById(R.id.list_item_contact_icon);
            this.nameTx = (TextView) itemView.findViewById(R.id.list_item_contact_name);
            this.phoneTv = (TextView) itemView.findViewById(R.id.list_item_contact_number);
            this.descTv = (TextView) itemView.findViewById(R.id.list_item_contact_desc);
        }

        void bindBean(final DriversBean bean){

            DriversBean driver = null;
            if(myDrivers != null && myDrivers.size() > 0){

                // There is no break, so when several drivers share the number the last one wins;
                // TextUtils.equals also treats two null phones as equal.
                for(DriversBean tmp : myDrivers){
                    if(TextUtils.equals(tmp.getPhone(), bean.getPhone())){
                        driver = tmp;
                    }
                }

            }

            LogUtil.d("PhoneContractsAdapter", "driver:" + driver);
            // has added driver
            if(driver != null){
                // Status 1 shows the added label and status 0 shows the awaiting-acceptance label.
                if(driver.getRegisterStatus() == 1){
                    descTv.setText("已添加");
                }else if(driver.getRegisterStatus() == 0){
                    descTv.setText("等待接受");
                }

                descTv.setBackgroundResource(R.color.white);
                descTv.setTextColor(context.getResources().getColor(R.color.desc_text_color));
                // A recycled row may still carry a select listener from an earlier binding; making
                // the view non-clickable keeps that listener from firing.
                descTv.setClickable(false);
            }else{ // not add
                descTv.setText("选择");
                descTv.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                descTv.setBackgroundResource(R.drawable.bg_round_contractselect);
                descTv.setClickable(true);
                // A new listener is set on every bind so that it captures this row's bean, not the
                // bean a recycled view last showed.
                descTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnClickListener.onContactSelectClicked(bean);
                    }
                });
            }

            // Picasso loads the photo off the main thread, sizes it to 150 by 150 with a centre
            // crop, then applies the two transformations; the default photo shows while loading
            // and when loading fails.
            Picasso.with(context).load(bean.getPhoto())
                    .transform(new PicassoScaleTransformation())
                    .transform(new CircleTransform())
                    .resize(150, 150)
                    .centerCrop()
                    .placeholder(R.drawable.img_photo)
                    .error(R.drawable.img_photo)
                    .into(iconImg);
            nameTx.setText(bean.getName());
            phoneTv.setText(bean.getPhone());
        }

    }

    /**
     * Receives a contact the user picked from a row that matched no existing driver.
     */
    public interface OnContactSelectListener{
        void onContactSelectClicked(DriversBean bean);
    }
}
