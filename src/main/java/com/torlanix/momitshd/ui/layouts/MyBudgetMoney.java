/*
 * Shows a money amount beside the user's currency symbol, both in text views inflated from a
 * layout and bound by ButterKnife in the constructor. Optional XML attributes can override each
 * text size in pixels. The currency symbol is read from PreferencesManager once, at construction,
 * so a later preference change only shows in newly built views. setMoney can be called at any time
 * after construction to replace the amount.
 */
package com.torlanix.momitshd.ui.layouts;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torlanix.momitshd.R;
import com.torlanix.momitshd.util.PreferencesManager;
import com.torlanix.momitshd.util.typeface.TypefaceTextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class MyBudgetMoney extends FrameLayout {

    /**
     * Assigned by ButterKnife.bind in the constructor and null before that call.
     */
    @BindView(R.id.desired_money) TypefaceTextView desiredMoney;
    @BindView(R.id.desired_money_euro) TypefaceTextView desiredMoneyEuro;

    public MyBudgetMoney(Context context) {
        this(context, null);
    }

    public MyBudgetMoney(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyBudgetMoney(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.my_budget_money_layout, this, true);
        ButterKnife.bind(this, view);
        // -1 marks an attribute as not set, so the layout's own text size is kept. getDimension
        // returns pixels as a float, and the cast truncates it, for example 14.7 becomes 14.
        int moneySize = -1;
        int euroSize = -1;
        if (attrs != null) {
            TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.MyBudgetMoney, defStyleAttr, 0);
            euroSize = (int) attributes.getDimension(R.styleable.MyBudgetMoney_symbolTextSize, -1);
            moneySize = (int) attributes.getDimension(R.styleable.MyBudgetMoney_moneyTextSize, -1);
            attributes.recycle();
        }

        // A declared size of 0 passes this check and is applied.
        if(euroSize > -1) {
            desiredMoneyEuro.setTextSize(TypedValue.COMPLEX_UNIT_PX, euroSize);
        }
        if(moneySize > -1) {
            desiredMoney.setTextSize(TypedValue.COMPLEX_UNIT_PX, moneySize);
        }
        desiredMoneyEuro.setText(PreferencesManager.getInstance().getUserCurrencySymbol());
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MyBudgetMoney(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(context, attrs, defStyleAttr);
    }

    public void setMoney(int money) {
        // Set the DecimalFormatSymbols object
        DecimalFormatSymbols dfs = new DecimalFormatSymbols();
        // The pattern "#,###" has no fraction digits, so only the grouping separator shows:
        // 1234567 becomes "1.234.567" and 950 stays "950".
        dfs.setGroupingSeparator('.');
        dfs.setDecimalSeparator(',');

        // Create the format with the DecimalFormatSymbols
        DecimalFormat df = new DecimalFormat("#,###", dfs);
        desiredMoney.setText(df.format(money));
    }
}
