package api.account;

/**
 * The data of a sign-up, by e-mail or by mobile.
 */
abstract class RegisterRequest {
}
