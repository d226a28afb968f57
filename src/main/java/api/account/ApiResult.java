/*
 * Outcome codes returned by the AuthApi and CreditApi request methods.
 */
package api.account;

enum ApiResult {

	OK, FAIL, NETERR, SERVER, OTHER
}
