/*
 * Displays one FAQ, its question as the title and its answer as the body, reading both from the
 * parcelable in the intent and loading nothing from the server.
 */
package com.torlanix.momitshd.ui.faqs;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torrito.dekaservice.pojo.Faq;
import com.torlanix.momitshd.HomeBaseActivity;
import com.torlanix.momitshd.R;
import com.torlanix.momitshd.util.Constants;
import com.torlanix.momitshd.util.typeface.TypefaceTextView;

/**
 * Shows one FAQ, question and answer, passed under Constants.EXTRA_FAQ.
 */
public class FaqDetailActivity extends HomeBaseActivity {

    @BindView(R.id.title)
    TypefaceTextView title;
    @BindView(R.id.text)
    TypefaceTextView text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before ButterKnife.bind, which finds the title and text views in this layout;
        // the overridden setContentView also installs the toolbar here.
        setContentView(R.layout.activity_faq_detail);

        ButterKnife.bind(this);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        Faq faq = getIntent().getParcelableExtra(Constants.EXTRA_FAQ);
        if (faq != null) {
            title.setText(faq.getQuestion());
            text.setText(faq.getAnswer());
        }
    }

    /**
     * The FAQ comes with the intent.
     */
    @Override
    protected void getServerData() {}
}
