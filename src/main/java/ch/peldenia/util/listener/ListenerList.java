package ch.peldenia.util.listener;

import ch.peldenia.util.model.dispose.IDisposable;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Listeners in the order they were added. Iterating works on a snapshot, so a listener may remove
 * itself or add another while being notified.
 */
public class ListenerList<T> implements Iterable<T> {
	private final List<T> fListeners = new CopyOnWriteArrayList<T>();

	/**
	 * @return IDisposable which removes the listener again
	 */
	public IDisposable add(final T listener) {
		fListeners.add(listener);
		return new IDisposable() {
			public void dispose() {
				// remove drops only the first equal entry: a listener added twice needs both
				// disposables, and a second dispose changes nothing.
				fListeners.remove(listener);
			}
		};
	}

	@Override
	public Iterator<T> iterator() {
		return fListeners.iterator();
	}
}
