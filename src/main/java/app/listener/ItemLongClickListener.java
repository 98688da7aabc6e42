package app.listener;

/**
 * Marks a list as long-clickable for multiple selection; owner is the page that holds the list
 * (the intake list page), which the adapter reaches on a long press.
 */
public final class ItemLongClickListener {
    public final Object owner;

    public ItemLongClickListener(Object owner) {
        this.owner = owner;
    }
}
