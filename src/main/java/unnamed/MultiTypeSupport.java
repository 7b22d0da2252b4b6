package unnamed;

/**
 * Picks the row layout of a CommonRecycleAdapter item, for lists whose rows are not all alike.
 */
public interface MultiTypeSupport<T> {
    int getLayoutId(T item, int position);
}
