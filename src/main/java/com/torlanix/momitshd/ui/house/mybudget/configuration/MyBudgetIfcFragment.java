package com.torlanix.momitshd.ui.house.mybudget.configuration;

import com.torrito.dekaservice.pojo.MyBudgetCost;

/**
 * Interface implemented by each of the fragments used in the MyBudgetSetupActivity to display
 * its title and set up useful data.
 */
public interface MyBudgetIfcFragment {

    /**
     * The activity calls the setters before committing each fragment. Implementations may ignore
     * values they don't need.
     */
    String getTitle();
    void setInstallationId(Long id);
    void setDeviceId(Long id);
    void setEnergyConsumption(Double value);
    void setMyBudgetCost(MyBudgetCost cost);
}
