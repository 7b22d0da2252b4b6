package com.zf.zfpay.bean;

/**
 * The gateway's /bangding/card/checkCardType answer: the card's type ("C" credit), the number, and
 * the holder's name and ID number with its document type (cardflag "0"-"4") when known.
 */
public class ZfBankTypeBean {
    private String cardType;
    private String cardNum;
    private String cardName;
    private String cardNo;
    private String cardflag;

    public String getCardType() {
        return cardType;
    }

    public String getCardNum() {
        return cardNum;
    }

    public String getCardName() {
        return cardName;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getCardflag() {
        return cardflag;
    }
}
