/*
 * Shows FAQ entries as an accordion: each row has the question in upper case and the answer as
 * plain text, hidden until the question header is tapped. At most one row is expanded at a time.
 * It is tracked by pos, the expanded row's position, together with isAnswerVisible, which says
 * whether that row is currently open. Taps change these two fields and then ask RecyclerView to
 * rebind the affected rows, and binding draws each row from them.
 */
package com.daltenex.variopass.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltenex.variopass.R;
import com.daltenex.variopass.bean.FAQDataBean;
import com.daltenex.variopass.utils.Utilities;

import java.util.List;

public class FAQAdapter extends RecyclerView.Adapter<FAQAdapter.ContactViewHolder> {

    /**
     * Only the row at pos can be open, and only while this is true.
     */
    boolean isAnswerVisible = false;
    int pos = -1;

    private List<FAQDataBean> items;
    private Context context;
    public static String notifyCount = "0";
    /**
     * Overwritten on every bind, so it only holds the bean of the row bound most recently.
     */
    FAQDataBean bean;

    public FAQAdapter(Context context, List<FAQDataBean> items) {
        this.items = items;
        this.context = context;
    }

    public static class ContactViewHolder extends RecyclerView.ViewHolder {

        protected TextView txt_question;
        protected TextView txt_answer;
        protected View view_separator;
        protected ImageView img_dropdown;
        protected RelativeLayout reltv_qstn;
        protected LinearLayout layout;

        public ContactViewHolder(View v) {
            super(v);
            txt_question = (TextView) v.findViewById(R.id.txt_question);
            txt_answer = (TextView) v.findViewById(R.id.txt_answer);
            view_separator = (View) v.findViewById(R.id.view_separator);
            img_dropdown = (ImageView) v.findViewById(R.id.img_dropdown);
            reltv_qstn = (RelativeLayout) v.findViewById(R.id.reltv_qstn);
            layout = (LinearLayout) v.findViewById(R.id.layout);

        }
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup viewGroup, final int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_item_help, viewGroup, false);
        return new ContactViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ContactViewHolder holder, int position) {

        bean = items.get(position);

        if (Utilities.getInstance().checkNullity(bean.getQuestion()).equals("")) {
            holder.txt_question.setText("");
        } else {
            holder.txt_question.setText(bean.getQuestion().toUpperCase());
        }
        if (Utilities.getInstance().checkNullity(bean.getAnswer()).equals("")) {
            holder.txt_answer.setText("");
        } else {
            // Html.fromHtml followed by toString drops the markup and keeps only the text.
            holder.txt_answer.setText(Html.fromHtml(bean.getAnswer()).toString());
        }

        // Every row other than pos is forced closed. A recycled holder would otherwise keep the
        // expanded look of the row it last showed.
        if (holder.getPosition() == pos) {
            if (isAnswerVisible) {
                holder.img_dropdown.setImageResource(R.mipmap.dropdown_blue);
                holder.txt_answer.setVisibility(View.VISIBLE);
                holder.view_separator.setVisibility(View.VISIBLE);
            } else {
                holder.img_dropdown.setImageResource(R.mipmap.go);
                holder.txt_answer.setVisibility(View.GONE);
                holder.view_separator.setVisibility(View.GONE);
            }
        } else {
            holder.img_dropdown.setImageResource(R.mipmap.go);
            holder.txt_answer.setVisibility(View.GONE);
            holder.view_separator.setVisibility(View.GONE);
        }

        holder.reltv_qstn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Rows with an empty answer ignore taps, so they never expand.
                if(!Utilities.getInstance().checkNullity(items.get(holder.getPosition()).getAnswer()).equals("")) {
                    // Tapping the open row toggles it. Tapping another row closes the old one and
                    // opens the new. For example, with row 2 open and row 5 tapped, row 2 is
                    // scheduled for rebinding; by the time it rebinds pos is already 5, so it
                    // takes the collapsed branch.
                    if (pos == holder.getPosition()) {
                        isAnswerVisible = !isAnswerVisible;
                    } else {
                        if (pos != -1) {
                            isAnswerVisible = false;
                            notifyItemChanged(pos);
                        }
                        isAnswerVisible = true;
                    }
                    pos = holder.getPosition();
                    notifyItemChanged(pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
