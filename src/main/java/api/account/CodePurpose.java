/*
 * Why a mobile code is requested; only REG changes the request fields.
 */
package api.account;

enum CodePurpose {

	REG, LOGIN;
}
