package config;

/**
 * Titles, descriptions and limits of the four account privileges. A limit is one letter and the
 * allowance in seconds.
 */
public final class PrivilegeConfig {

	public static final String privilege1Title = "Online alignment";
	public static final String privilege1Description = "Align subtitles to the audio on the server";
	public static final String privilege1Limit = "T3600";
	public static final String privilege2Title = "Online transcription";
	public static final String privilege2Description = "Transcribe the audio on the server";
	public static final String privilege2Limit = "T1800";
	public static final String privilege3Title = "Privilege 3";
	public static final String privilege3Description = "Not available";
	public static final String privilege4Title = "Privilege 4";
	public static final String privilege4Description = "Not available";

	private PrivilegeConfig() {
	}
}
