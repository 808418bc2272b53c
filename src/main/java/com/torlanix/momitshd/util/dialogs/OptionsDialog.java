/*
 * Builds its list in onCreate from the options and the suffix, highlights the given position, and
 * on a tap closes itself before passing the chosen item and index to the handler. Because labels
 * are built in onCreate, setSuffix takes effect only when called before the dialog is first shown.
 */
package com.torlanix.momitshd.util.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.torlanix.momitshd.handlers.DialogSelectHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-choice list of options labelled with toString() plus an optional suffix. A pick is sent
 * to the handler with its position and closes the dialog.
 */
public class OptionsDialog<T> extends Dialog {

    private final List<T> options;
    private final int selectedPosition;
    private final DialogSelectHandler<T> handler;
    private String suffix = "";

    public OptionsDialog(Context c, List<T> options, DialogSelectHandler<T> h) {
        this(c, options, -1, h);
    }

    public OptionsDialog(Context c, List<T> options, T selected, DialogSelectHandler<T> h) {
        // indexOf compares with equals; an item not in the list gives -1, so nothing is
        // highlighted.
        this(c, options, options.indexOf(selected), h);
    }

    /**
     * @param selectedPosition the highlighted option, -1 for none.
     */
    public OptionsDialog(Context c, List<T> options, int selectedPosition, DialogSelectHandler<T> h) {
        super(c);
        // The title feature must be requested before content is set, which onCreate does later.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.options = options;
        this.selectedPosition = selectedPosition;
        this.handler = h;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> labels = new ArrayList<>();
        for (T option : options) {
            // String concatenation labels a null option as null followed by the suffix.
            labels.add(option + suffix);
        }
        ListView list = new ListView(getContext());
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_single_choice, labels));
        // Positions outside the list are ignored rather than thrown on.
        if (selectedPosition >= 0 && selectedPosition < labels.size()) {
            list.setItemChecked(selectedPosition, true);
            list.setSelection(selectedPosition);
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissal comes first, so the handler runs after the dialog is closed.
                dismiss();
                handler.onSelect(options.get(position), position);
            }
        });
        setContentView(list);
    }
}
