package tags;

import com.dormevo.nonsync.bean.Tag;

import java.util.Comparator;

/**
 * Orders tags by name, as the tag list screen loads them.
 */
public final class TagComparator implements Comparator<Tag> {

    @Override
    public int compare(Tag a, Tag b) {
        return a.getName().compareTo(b.getName());
    }
}
