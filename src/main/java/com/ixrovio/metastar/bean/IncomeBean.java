/*
 * Income summary with two integer counts and a total kept as a string; it has getters but no
 * setters.
 */
package com.ixrovio.metastar.bean;

/**
 * 描述：IncomeBean 收益
 */
public class IncomeBean {

    private int income_num;
    private String sum_val;
    private int withdrawal_num;

    public int getIncome_num() {
        return income_num;
    }

    public String getSum_val() {
        return sum_val;
    }

    public int getWithdrawal_num() {
        return withdrawal_num;
    }
}
