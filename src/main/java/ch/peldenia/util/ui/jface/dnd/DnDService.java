package ch.peldenia.util.ui.jface.dnd;

import java.util.List;

import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.Transfer;

/**
 * Drag and drop within the program: the dragged elements travel through JFace's
 * LocalSelectionTransfer.
 */
public class DnDService {
	public static final int sDragOps = DND.DROP_COPY | DND.DROP_MOVE;
	public static final Transfer sTransfer = LocalSelectionTransfer.getTransfer();

	/**
	 * Hands the dragged elements to the transfer, so that a drop target in the same program
	 * receives them.
	 */
	public static void setSource(List<?> elements) {
		// The selection stays in the shared transfer, in list order, until the next call replaces
		// it.
		LocalSelectionTransfer.getTransfer().setSelection(new StructuredSelection(elements));
	}
}
