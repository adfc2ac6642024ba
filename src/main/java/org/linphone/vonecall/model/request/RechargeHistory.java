package org.linphone.vonecall.model.request;

/**
 * Request body for get_transaction_history as the recharge history sends it: the same phone and
 * date range as CallHistoryModel.
 */
public class RechargeHistory extends CallHistoryModel {
}
