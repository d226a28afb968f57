package util;

/**
 * Receives the progress of a running job.
 */
public interface ProgressListener {

	void onProgress(int percent);

	void onMessage(String message);

	void onFinished();
}
