package ch.peldenia.thumbviewer.model;

/**
 * Factory to create widgets
 */
public interface IThumbnailWidgetFactory<T extends IThumbnailElement<T>> {
	/**
	 * Creates a widget which will be used to draw the {@link IThumbnailElement} on clients screen.<br>
	 * Attention: This function is called everytime when the ScrolledComposite size changes.
	 * @param element for which a thumbnail should be created !
	 * @return Returns the widget for the given element.
	 */
	public IThumbnailWidget createWidgetFor(T element);
}
