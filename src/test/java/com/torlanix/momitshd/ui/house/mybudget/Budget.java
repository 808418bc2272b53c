package com.torlanix.momitshd.ui.house.mybudget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.torlanix.momitshd.R;
import com.torlanix.momitshd.Screens;
import com.torlanix.momitshd.service.RestSessionService;
import com.torrito.dekaservice.dto.ServerResponse;
import com.torrito.dekaservice.pojo.MyBudgetCost;
import com.torrito.dekaservice.service.ServiceCallback;

import org.robolectric.shadows.ShadowDialog;

import java.util.function.BiConsumer;

/** Helpers of the My Budget tests: the budget tab, dialogs and the app's own REST calls. */
public abstract class Budget extends Screens {

    /** Signs in, sets the budget up first if asked (monthly from day 15, one price), and shows its tab. */
    public static FragmentActivity budgetTab(boolean configured) {
        FragmentActivity home = (FragmentActivity) signIn();
        waitFor(() -> texts(home.findViewById(R.id.pager)).contains("Home"));
        if (configured) {
            send(home, (s, c) -> s.modifyInstallationCostConfig(5L, "monthly", 15, "no-discrimination", 300.0, c));
            send(home, (s, c) -> s.createInstallationRate(5L, 1, "0.2-", "0-", "0-", "23-", "59-", c));
        }
        ((ViewPager) home.findViewById(R.id.detail_pager)).setCurrentItem(3);
        return home;
    }

    /** Shows another tab and then the budget tab again, which reloads it. */
    public static void reload(FragmentActivity home) {
        ((ViewPager) home.findViewById(R.id.detail_pager)).setCurrentItem(2);
        ((ViewPager) home.findViewById(R.id.detail_pager)).setCurrentItem(3);
    }

    public static boolean shown(Activity a, int id) {
        return a.findViewById(id) != null && a.findViewById(id).isShown();
    }

    public static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    /** Answers the latest alert dialog with the given button. */
    public static void answer(int which) {
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which));
    }

    public static void accept() {
        answer(DialogInterface.BUTTON_POSITIVE);
    }

    /** The list of the latest options dialog. */
    public static ListView options() {
        return (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Runs one of the app's REST calls and waits for its result. */
    public static <T> T rest(Activity a, BiConsumer<RestSessionService, ServiceCallback<T>> call) {
        return fetch(cb -> call.accept(RestSessionService.with(a), cb));
    }

    public static void send(Activity a, BiConsumer<RestSessionService, ServiceCallback<ServerResponse>> call) {
        rest(a, call);
    }

    public static MyBudgetCost cost(Activity a) {
        return rest(a, (s, c) -> s.getInstallationCost(5L, c));
    }
}
