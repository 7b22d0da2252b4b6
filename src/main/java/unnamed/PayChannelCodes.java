/*
 * Holds channel name strings and the result code strings put into payment result intents.
 */
package unnamed;

/**
 * 支付通道编号
 */

public interface PayChannelCodes {

    String WECHAT_CHANNEL = "WECHAT";
    String ALIPAY_CHANNEL = "ALIPAY";
    String UNIONPAY_CHANNEL = "UNIONPAY";
    String UNIONCLOUDPAY_CHANNEL = "UNIONCLOUDPAY";
    String QQPAY_CHANNEL = "QQPAY";
    String APPLEPAY_CHANNEL = "APPLEPAY";


    /**
     * PayLauncher puts 1000, 2000 or 3000 under the callback code key for success, failure and
     * cancel.
     */
    String RESULT_CODE_1000= "1000";    // 成功
    String RESULT_CODE_2000= "2000";    // 失败
    String RESULT_CODE_3000= "3000";    // 用户取消支付
    String RESULT_CODE_9000= "9000";
    String RESULT_CODE_5000= "5000";
    String RESULT_CODE_6000= "6000";
}
