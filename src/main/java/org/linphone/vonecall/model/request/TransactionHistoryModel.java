package org.linphone.vonecall.model.request;

/**
 * Request body for get_transaction_history: the same phone and date range as CallHistoryModel.
 */
public class TransactionHistoryModel extends CallHistoryModel {
}
