package api.account;

/**
 * A sign-up by mobile number, with the code sent to it, and password.
 */
final class MobileRegisterRequest extends RegisterRequest {

	private final String mobile;
	private final String mobileCode;
	private final String password;

	MobileRegisterRequest(final String mobile, final String mobileCode, final String password) {
		this.mobile = mobile;
		this.mobileCode = mobileCode;
		this.password = password;
	}

	final String getMobile() {
		return mobile;
	}

	final String getMobileCode() {
		return mobileCode;
	}

	final String getPassword() {
		return password;
	}
}
