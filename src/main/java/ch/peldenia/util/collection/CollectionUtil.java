package ch.peldenia.util.collection;

import java.util.Collection;
import java.util.Iterator;

/**
 * Helpers for collections.
 */
public class CollectionUtil {
	/**
	 * Adds every element the iterator gives to the target collection.
	 */
	public static <T> void copy(Collection<T> target, Iterator<? extends T> iterator) {
		// This consumes the iterator, and the target decides whether duplicates are kept.
		while (iterator.hasNext()) {
			target.add(iterator.next());
		}
	}
}
