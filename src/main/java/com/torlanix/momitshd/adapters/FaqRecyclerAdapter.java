/*
 * Lays out a flat list of FAQ entries in which category items act as headers and question items as
 * tappable rows. Each row's type comes from its item's class, and a tap on a question passes that
 * Faq itself to the detail screen. The owner fills the list through clearData and addItems and
 * notifies the adapter.
 */
package com.torlanix.momitshd.adapters;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrito.dekaservice.pojo.Faq;
import com.torrito.dekaservice.pojo.FaqCategory;
import com.torrito.dekaservice.pojo.IFaqItem;
import com.torlanix.momitshd.R;
import com.torlanix.momitshd.ui.faqs.FaqDetailActivity;
import com.torlanix.momitshd.util.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * Category headers followed by their questions. A question opens FaqDetailActivity.
 */
public class FaqRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int TYPE_CATEGORY = 0;
    private final int TYPE_FAQ = 1;
    private final List<IFaqItem> items = new ArrayList<>();

    public void clearData() {
        items.clear();
    }

    public void addItems(List<IFaqItem> newItems) {
        items.addAll(newItems);
    }

    @Override
    public int getItemViewType(int position) {
        // Anything that is not a FaqCategory counts as a question row, and both onBindViewHolder
        // and the click cast such items to Faq.
        return items.get(position) instanceof FaqCategory ? TYPE_CATEGORY : TYPE_FAQ;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_CATEGORY) {
            // Headers get no click listener, so only question rows respond to taps.
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.faq_header_item, parent, false)) {};
        }
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(inflater.inflate(R.layout.faq_item, parent, false)) {};
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), FaqDetailActivity.class);
                // The item is looked up by layout position at tap time, so it matches the row's
                // current place in the list.
                intent.putExtra(Constants.EXTRA_FAQ, (Faq) items.get(holder.getLayoutPosition()));
                v.getContext().startActivity(intent);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        IFaqItem item = items.get(position);
        // Both row layouts are a single text view.
        ((TextView) holder.itemView).setText(item instanceof FaqCategory
                ? ((FaqCategory) item).getName() : ((Faq) item).getQuestion());
    }
}
