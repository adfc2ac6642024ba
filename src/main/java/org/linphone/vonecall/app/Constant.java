/*
 * Shared constants: preference key names such as USER_DETAIL, the API base URL, a JCE Mac
 * algorithm name and a success string.
 */
package org.linphone.vonecall.app;

public interface Constant {
	String isAccept = "is_accept";
	String USER_DETAIL = "user_detail";
	String BASE_URL = "https://www.calling-service.example/api/calling_api/";
	String USER_PHONE_NO = "user_phone_no";
	int JOB_LIMIT = 3;
	String HMAC_SHA1_ALGORITHM = "HmacSHA1";
	String SUCCESS = "success";
}
