/*
 * Holds the gateway's answer that lists the user's bound cards and the pay channels on offer. Most
 * fields have only getters, so they keep their defaults (null, 0, false) unless something writes
 * the private fields directly. Only a card's currency, money and unfold can be changed by the app
 * once the card is read. Nothing is copied on the way out, so the lists the getters return are the
 * very lists held here.
 */
package com.zf.zfpay.bean;

import java.util.List;

/**
 * The gateway's /pay/queryBindCard answer: the user's bound cards and the pay channels offered.
 */
public class ChoosePayAndBankListBean {
    private BankListBean bankList;
    /**
     * No list is created here, so payList, bankList and a card list stay null when nothing fills
     * them; callers must check before iterating.
     */
    private List<PayListBean> payList;

    public BankListBean getBankList() {
        return bankList;
    }

    public List<PayListBean> getPayList() {
        return payList;
    }

    public static class BankListBean {
        private List<TokenBean> token;
        /**
         * isSetPwd and isUser are ints rather than booleans, so their meaning rests on the values
         * the gateway sends; both read 0 when absent.
         */
        private int isSetPwd;
        private int isUser;

        public List<TokenBean> getToken() {
            return token;
        }

        public int getIsSetPwd() {
            return isSetPwd;
        }

        public int getIsUser() {
            return isUser;
        }

        /** One bound card: cardMsg is the bank logo, cardNum the last four digits, cardId the full number. */
        public static class TokenBean {
            private String cardMsg;
            private String bankName;
            private String cardNum;
            private String cardId;
            private String cardBgImage;
            private String cardType;
            private String currency;
            private String money;
            /**
             * The one boolean on a card starts false and is changed only through setUnfold; like
             * currency and money, it is state the app sets after reading the card.
             */
            private boolean unfold;

            public String getCardMsg() {
                return cardMsg;
            }

            public String getBankName() {
                return bankName;
            }

            public String getCardNum() {
                return cardNum;
            }

            public String getCardId() {
                return cardId;
            }

            public String getCardBgImage() {
                return cardBgImage;
            }

            public String getCardType() {
                return cardType;
            }

            public String getCurrency() {
                return currency;
            }

            public void setCurrency(String currency) {
                this.currency = currency;
            }

            public String getMoney() {
                return money;
            }

            public void setMoney(String money) {
                this.money = money;
            }

            public boolean isUnfold() {
                return unfold;
            }

            public void setUnfold(boolean unfold) {
                this.unfold = unfold;
            }
        }
    }

    public static class PayListBean {
        private String channelCode;
        private String imgUrl;
        private String name;

        public String getChannelCode() {
            return channelCode;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getName() {
            return name;
        }
    }
}
