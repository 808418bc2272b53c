/*
 * Hosts the My Budget setup steps in one container and swaps fragments as each step finishes.
 * onCreate reads the installation, energy consumption, saved cost and editing flag from the intent
 * extras, then setFirstFragment picks where to start. changeFragment hands those values to every
 * MyBudgetIfcFragment before showing it. A fragment calls goToNextFragment after a successful
 * save, and it chooses the following step from the caller's type until the last step finishes the
 * activity with RESULT_OK.
 */
package com.torlanix.momitshd.ui.house.mybudget.configuration;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;

import com.torrito.dekaservice.pojo.MyBudgetCost;
import com.torlanix.momitshd.HomeBaseActivity;
import com.torlanix.momitshd.R;
import com.torlanix.momitshd.handlers.ClickDataHandler;

/**
 * Main activity of the 'My Budget' feature.
 * This activity will switch between different fragments to give the user the information
 * required to set up correctly the 'My Budget' feature.
 */
public class MyBudgetSetupActivity extends HomeBaseActivity {

    /**
     * Every step is added under this tag so the back-stack listener can find the one now shown.
     */
    private final String FRAGMENT_TAG = "setupFragmentTag";

    //Expected values
    Double powerEnergy = -1d;
    Long installationId;
    MyBudgetCost cost;
    boolean isEditing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_budget_setup);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            installationId = bundle.getLong("extra.installation");
            // -1 means no consumption has been given yet, which setFirstFragment checks for.
            powerEnergy = bundle.getDouble("extra.energy.consumption", -1);
            cost = bundle.getParcelable("extra.mybudget.cost");
            isEditing = bundle.getBoolean("extra.is.editing", false);
        }
        setFirstFragment();
    }

    @Override
    protected void getServerData() {}

    /**
     * When not editing and a consumption is already known, the user resumes at the bill screens.
     * That is straight at a rate screen when the saved cost has both an invoice type and a rate
     * type, otherwise at the first bill screen. In every other case the consumption screen comes
     * first.
     */
    private void setFirstFragment() {
        // Deciding which the first Fragment is.

        if (!isEditing && powerEnergy != -1) {
            if (cost != null && cost.getInvoiceType() != null && cost.getRateType() != null) {
                //There is already data, now we must see which Fragment do we come back to
                if (cost.getRateType().equals("with-discrimination")) {
                    changeFragment(MyBudgetEnergyBillDiscriminationFragment.newInstance(), true);
                } else {
                    changeFragment(MyBudgetEnergyBillNoDiscriminationFragment.newInstance(), true);
                }
            } else {
                changeFragment(MyBudgetEnergyBillFirstFragment.newInstance(), true);
            }
        } else {
            MyBudgetConsumptionFragment frg = MyBudgetConsumptionFragment.newInstance();
            // The consumption chosen on that screen is stored in powerEnergy, so later steps
            // receive it through changeFragment.
            frg.setClickDataHandler(new ClickDataHandler<Double>() {
                @Override
                public void onClick(Double aDouble) {
                    powerEnergy = aDouble;
                }
            });
            changeFragment(frg, true);
        }
    }

    public void changeFragment(Fragment frg, boolean isFirst) {

        // Values are pushed before the commit, so they are in place by the time the fragment's
        // lifecycle callbacks run.
        if (frg instanceof MyBudgetIfcFragment) {
            ((MyBudgetIfcFragment) frg).setMyBudgetCost(cost);
            ((MyBudgetIfcFragment) frg).setInstallationId(installationId);
            ((MyBudgetIfcFragment) frg).setEnergyConsumption(powerEnergy);
        }

        FragmentTransaction transaction = getFragmentManager().beginTransaction()
                .replace(R.id.frame_container, frg, FRAGMENT_TAG);

        // The first screen is not added to the back stack; every later one is, so back returns to
        // the previous step.
        if (!isFirst) {
            transaction.addToBackStack(null);
        }

        transaction.commit();

        // Adds a listener to back stack to change title when returning back from the stack
        getFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // Takes the title from whichever fragment now holds the tag, or clears it when
                // that fragment is not a MyBudgetIfcFragment.
                Fragment f = getFragmentManager().findFragmentByTag(FRAGMENT_TAG);

                if (f instanceof MyBudgetIfcFragment) {
                    setTitle(((MyBudgetIfcFragment)f).getTitle());
                } else {
                    setTitle("");
                }
            }
        });
    }

    public void goToNextFragment(Fragment FragmentThatCalls) {

        // A null caller starts the flow at the consumption screen.
        if (FragmentThatCalls == null) {
            changeFragment(MyBudgetConsumptionFragment.newInstance(), false);
            return;
        }

        if (FragmentThatCalls instanceof MyBudgetConsumptionFragment) {
            changeFragment(MyBudgetEnergyBillFirstFragment.newInstance(), false);
        } else if (FragmentThatCalls instanceof MyBudgetEnergyBillFirstFragment) {
            // The bill choice decides the rate screen: with discrimination selected the
            // discrimination screen follows, otherwise the single-price screen.
            Fragment nextFragment = ((MyBudgetEnergyBillFirstFragment) FragmentThatCalls).hasDiscrimination() ?
                    MyBudgetEnergyBillDiscriminationFragment.newInstance() : MyBudgetEnergyBillNoDiscriminationFragment.newInstance();
            changeFragment(nextFragment, false);
        } else {
            // Any other caller, such as either rate screen, is the last step.
            setResult(RESULT_OK);
            finish();
        }
    }
}
