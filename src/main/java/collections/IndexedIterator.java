package collections;

import java.util.Iterator;
import java.util.NoSuchElementException;

import markers.IteratorMarker;

/**
 * An abstract implementation of an iterator which provides efficient deletion and "hasNext()"
 * logic.
 */
public abstract class IndexedIterator<T> implements Iterator<T>, IteratorMarker {

  /**
   * Position of the next item that next() returns.
   */
  public int index;

  /** Flag determining if the remove operation is currently allowed */
  public boolean canRemove;

  /** The number of items */
  public int size;

  public IndexedIterator(int size) {
    this.size = size;
  }

  @Override
  public final boolean hasNext() {
    // Size shrinks on every remove, so this bound stays correct during removal.
    return this.index < this.size;
  }

  @Override
  public final T next() {
    if (!hasNext()) {
      throw new NoSuchElementException();
    }

    final T result = getAt(this.index);
    ++this.index;
    this.canRemove = true;
    return result;
  }

  @Override
  public final void remove() {
    if (!this.canRemove) {
      throw new IllegalStateException("Call next() before removing an element.");
    }

    // Steps back to the item just returned and shrinks size, so next() reads that index again.
    // Only one remove is allowed per next().
    removeAt(--this.index);
    --this.size;
    this.canRemove = false;
  }

  public abstract T getAt(int index);

  public abstract void removeAt(int index);

}
