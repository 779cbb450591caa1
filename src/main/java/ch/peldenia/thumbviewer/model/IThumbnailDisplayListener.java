package ch.peldenia.thumbviewer.model;

/**
 * Listens to double clicks on thumbnail images. If a image is double clicked, the {@link #elementDoubleClicked(IThumbnailElement)}  hook get called.
 */
public interface IThumbnailDisplayListener<T extends IThumbnailElement<T>> {

	/**
	 * Called if a element was double clicked
	 * @param element that was double clicked
	 */
	public void elementDoubleClicked(T element);

	/**
	 * Is called if one element was selected
	 * @param element which was the last element which was selected
	 */
	public void elementSelected(T element);

	/**
	 * Is called if the user did only select folder
	 */
	public void noElementSelected();
}
