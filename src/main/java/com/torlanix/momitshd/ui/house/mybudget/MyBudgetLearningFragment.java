/*
 * Shows four learning steps and marks them done according to an integer info cost, which
 * newInstance stores in the fragment arguments. onCreateView reads that value, binds the step
 * views with ButterKnife, and then calls manageLearningByInfoCost.
 */
package com.torlanix.momitshd.ui.house.mybudget;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torrito.dekaservice.pojo.MyBudgetCost;
import com.torlanix.momitshd.R;
import com.torlanix.momitshd.ui.layouts.MyBudgetLearningActionView;

public class MyBudgetLearningFragment extends Fragment {

  private static final String INFO_COST_ARG = "infocost";
  /**
   * Stays 0 when the fragment was created without arguments.
   */
  int infoCost;


  @BindView(R.id.learning_infocost_25) MyBudgetLearningActionView learningInfocostInertial;
  @BindView(R.id.learning_infocost_50) MyBudgetLearningActionView learningInfocostEffect;
  @BindView(R.id.learning_infocost_75) MyBudgetLearningActionView learningInfocostAnomalies;
  @BindView(R.id.learning_infocost_100) MyBudgetLearningActionView learningInfocostComplete;


  /**
   * The value goes into the argument Bundle, so Android hands it back when it recreates the
   * fragment.
   */
  public static MyBudgetLearningFragment newInstance(int infoCost) {
    MyBudgetLearningFragment f = new MyBudgetLearningFragment();
    Bundle arg = new Bundle();
    arg.putInt(INFO_COST_ARG, infoCost);
    f.setArguments(arg);
    return f;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_my_budget_learning, container, false);

    if (getArguments() != null) {
      infoCost = getArguments().getInt(INFO_COST_ARG);
    }

    // Binding has to come before manageLearningByInfoCost, which calls methods on the bound views.
    ButterKnife.bind(this, view);
    manageLearningByInfoCost();
    return view;
  }

  /**
   * Each of the first three checks uses >=, so one infoCost can mark several steps at once. The
   * last check needs infoCost to equal its constant exactly.
   */
  private void manageLearningByInfoCost() {
    if (infoCost >= MyBudgetCost.INFO_COST_CALCULO_INERCIA_VIVIENDA) {
      learningInfocostInertial.markAsDone();
    }
    if (infoCost >= MyBudgetCost.INFO_COST_CALCULO_EFECTO_AC_VIVIENDA) {
      learningInfocostEffect.markAsDone();
    }
    if (infoCost >= MyBudgetCost.INFO_COST_CALCULO_ANOMALIAS_TEMPERATURA) {
      learningInfocostAnomalies.markAsDone();
    }
    if (infoCost == MyBudgetCost.INFO_COST_CALCULO_COMPLETED) {
      learningInfocostComplete.markAsDone();
    }
  }

}
