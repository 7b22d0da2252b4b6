/*
 * A row of the card-switching list, with bank image, name, last four digits, card number and a
 * check flag, all set one by one through setters and starting null or false.
 */
package com.zf.zfpay.bean;

/**
 * A bound card as the card switcher lists it.
 */
public class SwitchBankBean {
    private String bankImg;
    private String bankName;
    private String lastFour;
    private String cardNum;
    /**
     * Starts false; nothing here keeps only one row checked, so whoever owns the list must clear
     * the other rows.
     */
    private boolean check;

    public String getBankImg() {
        return bankImg;
    }

    public void setBankImg(String bankImg) {
        this.bankImg = bankImg;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getLastFour() {
        return lastFour;
    }

    public void setLastFour(String lastFour) {
        this.lastFour = lastFour;
    }

    public String getCardNum() {
        return cardNum;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
