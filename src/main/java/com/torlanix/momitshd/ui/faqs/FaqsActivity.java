/*
 * Shows FAQ categories and their active entries in one flat recycler list. onCreate binds views,
 * sets up the adapter in configure and then calls getServerData. getServerData requests FAQs in
 * the user's language through FaqRestService. Results replace the adapter contents, and onFinish
 * hides the loading dialog. configure runs before the request, so the adapter exists by the time
 * results arrive.
 */
package com.torlanix.momitshd.ui.faqs;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torrito.dekaservice.pojo.Faq;
import com.torrito.dekaservice.pojo.FaqCategory;
import com.torrito.dekaservice.pojo.IFaqItem;
import com.torrito.dekaservice.service.FaqRestService;
import com.torrito.dekaservice.service.ServiceCallback;
import com.torlanix.momitshd.HomeBaseActivity;
import com.torlanix.momitshd.R;
import com.torlanix.momitshd.adapters.FaqRecyclerAdapter;
import com.torlanix.momitshd.util.LoadingDialog;
import com.torlanix.momitshd.util.PreferencesManager;

import java.util.ArrayList;
import java.util.List;

public class FaqsActivity extends HomeBaseActivity {

    @BindView(R.id.recyclerview) RecyclerView recyclerview;

    FaqRecyclerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faqs);

        ButterKnife.bind(this);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        configure();

        getServerData();
    }

    private void configure() {
        recyclerview.setLayoutManager(new LinearLayoutManager(this));

        adapter = new FaqRecyclerAdapter();

        recyclerview.setAdapter(adapter);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Swaps the up arrow for a close icon each time the activity starts.
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_white);
    }

    @Override
    protected void getServerData() {
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.show();

        // The user's language from PreferencesManager selects which FAQ set the service returns.
        new FaqRestService(this).getFaqs(PreferencesManager.getInstance().getUserLanguage(), new ServiceCallback<List<FaqCategory>>() {
            @Override
            public void onResults(List<FaqCategory> result) {
                // A null result leaves the current list as it is; dismissing the dialog is left to
                // onFinish.
                if (result != null) {
                    dialog.show();

                    List<IFaqItem> faqs = convertData(result);

                    // Clearing before adding makes each result replace the list rather than append
                    // to it.
                    adapter.clearData();
                    adapter.addItems(faqs);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFinish() {
                // isShowing is checked first, so dismiss is skipped if the dialog is already gone.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Flattens categories into one list in which each category is followed by its active FAQs. For
     * example, category A with a1 active and a2 inactive, then B with b1 active, gives [A, a1, B,
     * b1]. A null active flag counts as inactive, and a category with no active FAQs still
     * appears.
     */
    private List<IFaqItem> convertData(List<FaqCategory> data) {
        List<IFaqItem> result = new ArrayList<>();

        for (FaqCategory faqCat : data) {
            result.add(faqCat);

            for (Faq faq : faqCat.getFaq()) {
                if (faq.getActive() != null && faq.getActive()) {
                    result.add(faq);
                }
            }
        }

        return result;
    }
}
