/*
 * Holds a single error text, equal to UiStrings.noMediaLoaded.
 */
package text;

/**
 * Error texts.
 */
public final class ErrorStrings {

	public static final String errorNoMedia = "No media loaded.";

}
