/*
 * Base for login data that AuthApi.login stores after a successful login.
 */
package api.account;

abstract class LoginRequest {

	protected abstract boolean saveLogin();
}
