package com.torrito.dekaservice.dto;

public class MyBudgetMessageDto {

    /**
     * Id of the budget message to show.
     */
    private int message;

    public int getMessage() {
        return message;
    }
}
