/*
 * Translates numeric application error codes from a server error body into Android string resource
 * ids, which TextUtil.trans then turns into localized text. A single switch does the whole
 * mapping, and any code without a case falls through to 0.
 */
package com.zalsarel.android.api.net.error;

import com.zalsarel.android.api.R;

public class ErrorCodeParser {

	/**
	 * Pure lookup with no state. Codes fall in thousand-wide blocks (1xxx to 5xxx), and gaps
	 * inside a block, such as 1207 or 2201, match no case.
	 */
	public static int getI18NMessageResourceWithErrorCode(int errorCode) {
		// 0 marks an unknown code because it is not a positive resource id, and
		// TextUtil.trans(int) returns null for any resId that is not above 0.
		int result = 0;
		switch (errorCode) {
		case 1001:
			result = R.string.error_client_authenticate_error;
			break;
		case 1002:
			result = R.string.net_error_authenticate_user_error;
			break;
		case 1003:
			result = R.string.net_error_refresh_token_error;
			break;
		case 1004:
			result = R.string.invalid_user_registration_input;
			break;
		case 1005:
		// 1005 and 1006 fall through to the same message, so the resulting text cannot tell them
		// apart.
		case 1006:
			result = R.string.unauthorized_error;
			break;

		case 1101:
			result = R.string.net_error_user_not_exist;
			break;
		case 1102:
		// 1107 shares the already-exists message with 1102.
		case 1107:
			result = R.string.net_error_user_alread_exist;
			break;
		case 1103:
			result = R.string.net_error_user_profile_not_exist;
			break;
		case 1104:
			result = R.string.net_error_user_profile_update_error;
			break;
		case 1105:
			result = R.string.user_email_activated;
			break;
		case 1106:
			result = R.string.user_email_not_activated;
			break;
		case 1201:
			result = R.string.net_error_varification_code_error;
			break;
		case 1202:
			result = R.string.net_error_invalid_mobile_number;
			break;
		case 1203:
			result = R.string.net_error_invalid_varification;
			break;
		case 1204:
			result = R.string.verification_time_out;
			break;
		case 1205:
			result = R.string.verification_out_max_times;
			break;
		case 1206:
			result = R.string.verification_limit_times;
			break;
		case 1301:
			result = R.string.net_error_retrieve_info_error;
			break;
		case 1302:
			result = R.string.net_error_content_share_error;
			break;
		case 1401:
			result = R.string.net_error_invalid_goal_data_point;
			break;
		case 1402:
			result = R.string.net_error_create_fetal_fail;
			break;
		case 1508:
			result = R.string.net_error_bind_qq_exist;
			break;
		case 1999:
			result = R.string.invalid_3rdparty_account_type;
			break;
		case 2001:
			result = R.string.net_error_data_point_insert_error;
			break;
		case 2002:
			result = R.string.no_valid_data_point_to_insert;
			break;
		case 2003:
			result = R.string.data_not_exist;
			break;
		case 2101:
			result = R.string.net_error_estimate_body_fat_error;
			break;
		case 2102:
			result = R.string.net_error_estimate_fetal_weigt_error;
			break;
		case 2103:
			result = R.string.net_error_health_status_error;
			break;
		case 2104:
			result = R.string.net_error_weight_change_error;
			break;
		case 2202:
			result = R.string.invalid_antenatal_check_data;
			break;

		case 3001:
			result = R.string.net_error_device_not_exist;
			break;
		case 3002:
			result = R.string.net_error_invalid_device_id;
			break;
		case 3003:
			result = R.string.net_error_invalid_mac_address;
			break;
		case 3004:
			result = R.string.net_error_invalid_configuration_error;
			break;
		case 3005:
		// 3005 and 3006 map to the same product message.
		case 3006:
			result = R.string.product_not_exist;
			break;
		case 3101:
			result = R.string.net_error_device_have_not_binded;
			break;
		case 3102:
			result = R.string.net_error_device_already_binded;
			break;
		case 3201:
			result = R.string.net_error_message_not_exist;
			break;
		case 3301:
			result = R.string.invalid_ip;
			break;
		case 3302:
			result = R.string.city_not_exist;
			break;

		case 4001:
			result = R.string.net_error_invalid_parameter_error;
			break;
		case 4002:
			result = R.string.net_error_parameter_validation_error;
			break;
		case 4003:
			result = R.string.net_error_invalid_device_token;
			break;

		case 5001:
			result = R.string.net_error_db_insert_error;
			break;
		case 5002:
			result = R.string.net_error_db_retrieve_error;
			break;
		case 5003:
			result = R.string.net_error_db_save_error;
			break;
		case 5004:
			result = R.string.net_error_db_delete_error;
			break;

		case 5005:
			result = R.string.net_error_record_not_exist;
			break;
		}

		// Example: 3102 returns the already-bound device string, while 3103 matches no case and
		// returns 0.
		return result;
	}
}
