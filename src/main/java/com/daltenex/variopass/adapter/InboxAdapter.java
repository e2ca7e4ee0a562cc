/*
 * Binds InboxBean messages to rows showing the sender's business name, subject, message text, time
 * and a round profile photo. Each text field is set to empty when the bean's value is null or
 * empty, so recycled rows never keep stale text. The photo URL is cleaned up before Picasso loads
 * it. Without a URL, or when loading fails, a default image is shown.
 */
package com.daltenex.variopass.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltenex.variopass.R;
import com.daltenex.variopass.bean.InboxBean;
import com.daltenex.variopass.utils.CircleImageView;
import com.daltenex.variopass.utils.RoundedTransformation;
import com.daltenex.variopass.utils.Utilities;
import com.squareup.picasso.Picasso;

import java.util.List;

public class InboxAdapter extends RecyclerView.Adapter<InboxAdapter.ContactViewHolder> {

    List<InboxBean> items = null;
    InboxBean bean;
    Context context = null;

    public InboxAdapter(Context context, List<InboxBean> items) {
        this.items = items;
        this.context = context;
    }

    public static class ContactViewHolder extends RecyclerView.ViewHolder {

        protected TextView txt_inbox_title;
        protected TextView txt_time;
        protected TextView txt_sub;
        protected TextView txt_msg;
        protected ImageView img_inbox;

        public ContactViewHolder(View v) {
            super(v);
             txt_inbox_title= (TextView) v.findViewById(R.id.txt_inbox_title);
            txt_time = (TextView) v.findViewById(R.id.txt_time);
            txt_sub = (TextView) v.findViewById(R.id.txt_sub);
            txt_msg = (TextView) v.findViewById(R.id.txt_msg);
            // The cast means the layout must declare img_inbox as a CircleImageView; any other
            // view type throws ClassCastException when the holder is created.
            img_inbox = (CircleImageView) v.findViewById(R.id.img_inbox);


        }
    }

    @Override
    public InboxAdapter.ContactViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_item_inbox, viewGroup, false);
        return new ContactViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final InboxAdapter.ContactViewHolder holder, int position) {

        // Overwritten on every bind, so it holds only the most recently bound message.
        bean=items.get(position);

        if (Utilities.getInstance().checkNullity(bean.getBusinessName()).equals("")) {
            holder.txt_inbox_title.setText("");
        } else {
           holder.txt_inbox_title.setText(bean.getBusinessName());
        }
        if (Utilities.getInstance().checkNullity(bean.getSub()).equals("")) {
            holder.txt_sub.setText("");
        } else {
            holder.txt_sub.setText(bean.getSub());
        }
        if (Utilities.getInstance().checkNullity(bean.getMsg()).equals("")) {
            holder.txt_msg.setText("");
        } else {
            holder.txt_msg.setText(bean.getMsg());
        }

        if (Utilities.getInstance().checkNullity(bean.getTime()).equals("")) {
            holder.txt_time.setText("");
        } else {
            holder.txt_time.setText(bean.getTime());
        }

        // Without a photo URL the default image is set directly and no load is started; a load
        // still pending for the recycled row is cancelled.
        if (Utilities.getInstance().checkNullity(bean.getProfilePhoto()).equals("")) {
            Picasso.with(context).cancelRequest(holder.img_inbox);
            holder.img_inbox.setImageResource(R.drawable.default_image);
        } else {
            // The URL is cleaned before loading: backslashes are removed and spaces become %20, so
            // "a\/b c.jpg" becomes "a/b%20c.jpg". The image is then cropped to 250 by 250 and
            // given a rounded shape, and the default image is shown if loading fails.
            Picasso.with(context).load(bean.getProfilePhoto().replace("\\", "").replaceAll(" ", "%20"))
                    .transform(new RoundedTransformation(200, 0))
                    .resize(250, 250)
                    .centerCrop()
                    .error(R.drawable.default_image)
                    .into(holder.img_inbox);

        }


    }


    @Override
    public int getItemCount() {
        return items.size();
    }


}
