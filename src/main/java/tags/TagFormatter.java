package tags;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormevo.nonsync.bean.Tag;
import com.dormevo.ui.util.ColorUtil;
import com.google.android.flexbox.FlexboxLayout;

import java.util.List;
import java.util.Map;

/**
 * Turns the comma list of tag ids that records keep (e.g. "1,4") into names or chips, and marks or
 * joins the checked tags of a pick list. Ids missing from the map (deleted tags) are skipped.
 */
public final class TagFormatter {

    private TagFormatter() {
    }

    /** Tag names of ids, joined with ", ". */
    public static String format(String ids, Map<String, Tag> tags) {
        StringBuilder sb = new StringBuilder();
        if (TextUtils.isEmpty(ids) || tags == null) {
            return "";
        }
        for (String id : ids.split(",")) {
            Tag tag = tags.get(id.trim());
            if (tag != null) {
                if (sb.length() > 0) {
                    sb.append(", ");
                }
                sb.append(tag.getName());
            }
        }
        return sb.toString();
    }

    /** Shows one coloured label per tag in the layout, replacing the labels shown before. */
    public static void showTags(Context context, FlexboxLayout layout, String ids, Map<String, Tag> tags) {
        layout.removeAllViews();
        if (TextUtils.isEmpty(ids) || tags == null) {
            return;
        }
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (6 * density);
        for (String id : ids.split(",")) {
            Tag tag = tags.get(id.trim());
            if (tag == null) {
                continue;
            }
            TextView label = new TextView(context);
            label.setText(tag.getName());
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            label.setBackgroundColor(tag.getColor());
            label.setTextColor(ColorUtil.getContrastColor(tag.getColor()));
            label.setPadding(pad, pad / 3, pad, pad / 3);
            FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, pad / 3, pad, pad / 3);
            layout.addView(label, params);
        }
    }

    /** Sets the view's text to the tag names of ids. */
    public static void setTagText(Context context, TextView view, String ids, Map<String, Tag> tags) {
        view.setText(format(ids, tags));
    }

    /** Checks exactly the tags whose id is in ids. */
    public static void markChecked(String ids, List<Tag> tags) {
        String list = "," + (ids == null ? "" : ids.replace(" ", "")) + ",";
        for (Tag tag : tags) {
            tag.setChecked(list.contains("," + tag.getId() + ","));
        }
    }

    /** Ids of the checked tags, joined with "," in list order; "" when none is checked. */
    public static String joinChecked(List<Tag> tags) {
        StringBuilder sb = new StringBuilder();
        for (Tag tag : tags) {
            if (tag.isChecked()) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(tag.getId());
            }
        }
        return sb.toString();
    }
}
