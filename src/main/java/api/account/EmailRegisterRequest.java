/*
 * Holds the e-mail address and password of one sign-up; both are fixed at construction and
 * readable only within the package.
 */
package api.account;

/**
 * A sign-up by e-mail address and password.
 */
final class EmailRegisterRequest extends RegisterRequest {

	private final String email;
	private final String password;

	EmailRegisterRequest(final String email, final String password) {
		this.email = email;
		this.password = password;
	}

	final String getEmail() {
		return email;
	}

	final String getPassword() {
		return password;
	}
}
