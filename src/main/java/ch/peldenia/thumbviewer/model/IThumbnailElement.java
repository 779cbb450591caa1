package ch.peldenia.thumbviewer.model;

/**
 * <p>
 * Interface representing an Element in the ThumbnailTree.
 * </p>
 * @param T type of the ThumbnailElement
 */
public interface IThumbnailElement<T extends IThumbnailElement<T>> extends Comparable<T> {
	/**
	 * Get the key of this ThumbnailElement.<br>
	 * The key must Implement the equals function (because it is used in maps)!
	 * @return key of this ThumbnailElement
	 */
	public Object getKey();

	/**
	 * Returns the name of the thumbnail. This name appears as the tooltip
	 * @return returns the name of the thumbnail.
	 */
	public String getName();

	/**
	 * Gets the type of the ThumbNailElement<br>
		Is used to distinguish between different ThumnailElements (e.g. Directory with the type "<i>Folder</i>")<br>
		<b>Important:</b><br>
		 ThumbViewer Widget uses this distinguish especially between folder and images!<br>
		e.g. Folder -> All elements of this type are sorted at the beginning of the widget and can't be moved.
	 * 	     Image ->	 The image of this ThumbnailElement can appear in the thumbnail widget
	 * 				 
	  
	 * @return type of the ThumbNailElement
	 */
	public String getType();

	/**
	 * Determines if the thumbviewer is allowed to load a image in background.<br>
	 * e.g. if the Thumbnail is a folder no image will be loaded
	 * @return true, if a image is available
	 */
	public boolean isImage();

}
