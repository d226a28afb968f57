package events;

/**
 * A view that redraws its preview when something it shows has changed.
 */
public interface Refreshable {

	void refreshPreview();
}
