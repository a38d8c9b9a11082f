/*
 * Lists the user's drivers. Each row shows a round avatar loaded by trimmed driver id, the name
 * cut to seven characters, the phone and a status label taken from registerStatus. Tapping
 * anywhere on a row passes its DriversBean to the OnContactsBeanClickListener. update() clears and
 * refills the caller's list object in place and then redraws every row.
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

import com.welvivik.motorcade.R;
import com.welvivik.motorcade.framework.base.URLs;
import com.welvivik.motorcade.utils.CircleTransform;
import com.welvivik.motorcade.utils.PicassoScaleTransformation;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MyDriversAdapter extends RecyclerView.Adapter {

    /**
     * The caller's list, held by reference and changed in place by update().
     */
    private List<DriversBean> mList;
    private Context context;
    private LayoutInflater mLayoutInflater;
    private OnContactsBeanClickListener mOnClickListener;

    public MyDriversAdapter(Context context, LayoutInflater inflater, List<DriversBean> list) {
        this.context = context;
        mList = list;
        mLayoutInflater = inflater;
    }

    /**
     * A null list clears the rows; the very list already held would end empty, since clear() runs
     * first.
     */
    public void update(List<DriversBean> list) {
        if (list == null) {
            list = new ArrayList<>();
        }
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Required before any row is tapped, since the row click calls it without a null check.
     */
    public void setOnContactsBeanClickListener(OnContactsBeanClickListener clickListener) {
        mOnClickListener = clickListener;
    }

    private DriversBean getItem(int postion) {
        return mList.get(postion);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ContactsViewHolder(mLayoutInflater.inflate(R.layout.listitem_share_contact_content, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DriversBean bean = getItem(position);
        // Only ContactsViewHolder is ever created here, so the else branch is reached only if
        // another holder type is passed in.
        if (holder instanceof ContactsViewHolder) {
            ((ContactsViewHolder) holder).bindBean(bean);
        } else {
            throw new IllegalStateException("Illegal state Exception onBindviewHolder");
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * 响应点击item的回调
     */
    public interface OnContactsBeanClickListener {
        void onContactsBeanClicked(DriversBean bean);
    }

    private class ContactsViewHolder extends RecyclerView.ViewHolder {

        private ImageView iconImg;
        private TextView nameTx, phoneTv, descTv;

        ContactsViewHolder(View itemView) {
            super(itemView);
            iconImg = (ImageView) itemView.findViewById(R.id.list_item_contact_icon);
            nameTx = (TextView) itemView.findViewById(R.id.list_item_contact_name);
            phoneTv = (TextView) itemView.findViewById(R.id.list_item_contact_number);
            descTv = (TextView) itemView.findViewById(R.id.list_item_contact_desc);
        }

        void bindBean(final DriversBean bean) {
            // Status 1 hides the label, and 0 shows 等待接受 in the description colour on white; any
            // other value leaves the label as the recycled row last had it.
            if (bean.getRegisterStatus()==1){
                descTv.setVisibility(View.GONE);
            }else if (bean.getRegisterStatus()==0){
                descTv.setVisibility(View.VISIBLE);
                descTv.setText("等待接受");
                descTv.setBackgroundResource(R.color.white);
                descTv.setTextColor(context.getResources().getColor(R.color.desc_text_color));

            }
            // The driver id is trimmed before it goes into the userId parameter, so getDriverId()
            // must not be null here; the image gets the same 150 by 150 sizing and placeholder as
            // in the bind list.
            Picasso.with(context)
                    .load(String.format("%s?userId=%s", URLs.USER_GET_PHOTO, bean.getDriverId().trim()))
                    .transform(new PicassoScaleTransformation())
                    .transform(new CircleTransform())
                    .resize(150, 150).centerCrop()
                    .placeholder(R.drawable.img_photo)
                    .error(R.drawable.img_photo).into(iconImg);

            // Names longer than seven characters become their first seven plus ..., so Alexandra
            // shows as Alexand...; a null or empty name shows 未填写.
            String name = bean.getName();
            if (!TextUtils.isEmpty(name)) {
                if (name.length() > 7) {
                    name = String.format("%s...", name.substring(0, 7));
                    nameTx.setText(name);
                } else {
                    nameTx.setText(name);
                }
            } else {
                nameTx.setText("未填写");
            }

            phoneTv.setText(bean.getPhone());
            // The click listener is reset on every bind, so a recycled row reports the bean it now
            // shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnClickListener.onContactsBeanClicked(bean);
                }
            });
        }
    }
}
