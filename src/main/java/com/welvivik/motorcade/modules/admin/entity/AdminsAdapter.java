/*
 * Shows administrator entries in a RecyclerView, one row per AdminBean with a round photo from the
 * server, a name, a phone and a status label. The adapter keeps the list it was given, and update
 * replaces that list's contents in place, so the caller's list object changes too. Every row uses
 * one layout and one holder type. A click on a row hands that row's bean to the listener
 * registered through setOnItemClickListener.
 */
package com.welvivik.motorcade.modules.admin.entity;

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

public class AdminsAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * The list passed to the constructor, held by reference and refilled by update; getItemCount
     * and getItem read it directly.
     */
    private List<AdminBean> mList;
    private LayoutInflater mLayoutInflater;
    /**
     * Must be set before any row is clicked, because each row's click handler calls it without a
     * null check.
     */
    private OnItemClickListener mOnClickListener;

    public AdminsAdapter(Context context, LayoutInflater layoutInflater, List<AdminBean> list) {
        this.context = context;
        mList = list;
        mLayoutInflater = layoutInflater;
    }

    /**
     * Replaces the contents and redraws every row; passing null clears the list instead of
     * failing.
     */
    public void update(List<AdminBean> list) {
        if (list == null) {
            list = new ArrayList<AdminBean>();
        }
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnClickListener = listener;
    }

    private AdminBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates without attaching to parent (false), because RecyclerView adds the row itself.
        return new ContactsViewHolder(mLayoutInflater.inflate(R.layout.listitem_share_contact_content, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final AdminBean bean = getItem(position);
        // onCreateViewHolder only creates ContactsViewHolder, so the exception branch is reached
        // only if another holder type is introduced.
        if (holder instanceof ContactsViewHolder) {
            ContactsViewHolder contactsViewHolder = (ContactsViewHolder) holder;
            contactsViewHolder.bindBean(bean);
        } else {
            throw new IllegalStateException("Illegal state Exception onBindviewHolder");
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    private class ContactsViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconImg;
        private TextView nameTx;
        private TextView phoneTv;
        private TextView descTv;

        ContactsViewHolder(View itemView) {
            super(itemView);
            iconImg = (ImageView) itemView.findViewById(R.id.list_item_contact_icon);
            nameTx = (TextView) itemView.findViewById(R.id.list_item_contact_name);
            phoneTv = (TextView) itemView.findViewById(R.id.list_item_contact_number);
            descTv = (TextView) itemView.findViewById(R.id.list_item_contact_desc);
        }

        void bindBean(final AdminBean bean) {
            // Status 2 and status 1 each choose their own label text; the white background and
            // description colour below are applied for every status.
            if (bean.getRegisterStatus() == 2) {
                descTv.setText("已添加");
            } else if (bean.getRegisterStatus() == 1) {
                descTv.setText("未使用");
            }
            descTv.setBackgroundResource(R.color.white);
            descTv.setTextColor(context.getResources().getColor(R.color.desc_text_color));
            // Requests the photo by appending the manager id as userId, so id 42 gives the photo
            // URL followed by ?userId=42. The image is cut to 150 by 150, passed through the scale
            // and circle transformations, and shows the default photo drawable while loading or on
            // failure.
            Picasso.with(context).load(String.format("%s?userId=%s", URLs.USER_GET_PHOTO, bean.getManagerId()))
                    .transform(new PicassoScaleTransformation())
                    .transform(new CircleTransform())
                    .resize(150, 150).centerCrop().placeholder(R.drawable.img_photo).error(R.drawable.img_photo).into(iconImg);

            String name = bean.getName();
            if (!TextUtils.isEmpty(name)) {
                // Names longer than seven characters are cut to their first seven plus three dots,
                // so a ten-character name shows seven characters followed by "...".
                if (name.length() > 7) {
                    nameTx.setText(String.format("%s...", name.substring(0, 7)));
                } else {
                    nameTx.setText(TextUtils.isEmpty(name) ? "未设置" : name);
                }
            } else {
                // A null or empty name shows a placeholder label instead.
                nameTx.setText("未填写");
            }
            phoneTv.setText(bean.getPhone());
            // The click handler is rebuilt on each bind, so a recycled row always reports the bean
            // it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnClickListener.onItemClicked(bean);
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClicked(AdminBean bean);
    }

}
