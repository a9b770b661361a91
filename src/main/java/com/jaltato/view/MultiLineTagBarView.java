/*
 * Lays out removable tag views in rows inside a RelativeLayout, placing each by left and top
 * margins rather than letting the layout wrap them. Adding or deleting a tag, or a width change of
 * the tag area, reruns refreshTagLayout, which recomputes every tag's position and sets the
 * heights of the tag area and this view to whole rows. Each tag view carries its TagBarItem as its
 * view tag, and lookups, deletion and getTagList read items from there. Unless a custom title was
 * set, the title shows a plural string picked by the current tag count, and the listener hears
 * each add and delete.
 */
package com.jaltato.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltato.model.TagBarItem;
import com.jaltato.pr.R;
import com.jaltato.utils.L;
import com.jaltato.utils.UIUtils;

import java.util.ArrayList;

public class MultiLineTagBarView extends LinearLayout {

    private static final String TAG = "MultiLineTagBarView";

    private RelativeLayout tagsLayout;

    /**
     * 0 means the default tag layout; any other value is a layout resource used for tags added
     * afterwards.
     */
    private int customTagLayoutId = 0;

    private int rowCount = 1;
    /**
     * Fixed row height, 40 dp in pixels; every row gets this height whatever the tags' measured
     * height.
     */
    private int rowHeight = 0;

    private TextView title;

    private String customText;

    private OnTagActionListener tagActionListener;

    public interface OnTagActionListener {
        void onTagAdded(TagBarItem tag);

        void onTagDeleted(TagBarItem tag);
    }

    public MultiLineTagBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MultiLineTagBarView(Context context) {
        this(context, null);
    }

    private void init() {
        inflate(getContext(), R.layout.multi_line_tag_bar_view, this);
        tagsLayout = (RelativeLayout) findViewById(R.id.tagsLayout);
        title = (TextView) findViewById(R.id.title);

        rowHeight = UIUtils.getPxFromDp(getContext(), 40);

        // Tags placed before the tag area had its width, or at another width, are placed again
        // once it is laid out at a new width.
        tagsLayout.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (right - left != oldRight - oldLeft) {
                    refreshTagLayout();
                }
            }
        });
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    /**
     * The plus tag is placed only at the next refreshTagLayout and isn't reported to the listener;
     * its TagBarItem still makes it count in getTagList, getTagCount and deletion lookups.
     */
    public void addPlusTag(final TagBarItem tag, OnClickListener clickListener) {
        View tagView = inflate(getContext(), R.layout.layout_plus_tag_item,
                null);

        tagView.setTag(tag);
        LinearLayout plusTagButton = (LinearLayout) tagView
                .findViewById(R.id.plusTagButton);

        plusTagButton.setOnClickListener(clickListener);
        TextView text = (TextView) tagView.findViewById(R.id.filterText);
        text.setText(tag.getText());
        tagsLayout.addView(tagView);
    }

    public void addTag(final TagBarItem tag) {
        View tagView;

        if (customTagLayoutId != 0) {
            tagView = inflate(getContext(), customTagLayoutId, null);
        } else {
            tagView = inflate(getContext(), R.layout.layout_tag_item, null);
        }

        tagView.setTag(tag);
        // Tapping a tag removes it.
        tagView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteTag(tag);
            }
        });
        TextView text = (TextView) tagView.findViewById(R.id.filterText);
        text.setText(tag.getText());
        tagsLayout.addView(tagView);
        refreshTagLayout();
        if (TextUtils.isEmpty(customText)) {
            title.setText(getResources().getQuantityString(
                    R.plurals.numberOfTags, tagsLayout.getChildCount()));
        }

        if (tagActionListener != null) {
            // Called after layout and title are updated, so the listener sees the new tag count.
            tagActionListener.onTagAdded(tag);
        }
    }

    /**
     * Recomputes every tag's margins from the tag area's current width and resizes to the row
     * count; with width 0, before layout, each tag wraps and lands one per row until the layout
     * listener reruns this.
     */
    public void refreshTagLayout() {

        tagsLayout.invalidate();
        tagsLayout.requestLayout();

        int tagLayoutWidth = tagsLayout.getWidth();
        int tagLayoutHeight = tagsLayout.getHeight();

        L.e(TAG, "tagLayoutWidth: " + tagLayoutWidth);
        L.e(TAG, "tagLayoutHeight: " + tagLayoutHeight);


        // Rows are counted afresh each time, and at least one row is kept even with no tags.
        rowCount = 1;

        // Place each tag after the previous one, wrapping to a new row when it doesn't fit
        for (int i = 0; i < tagsLayout.getChildCount(); i++) {
            View tagView = tagsLayout.getChildAt(i);
            if (tagView != null) {
                // measure(0, 0) passes UNSPECIFIED specs, giving each tag its natural size
                // regardless of the area's width.
                tagView.measure(0, 0);
                int tagWidth = tagView.getMeasuredWidth();
                int tagHeight = tagView.getMeasuredHeight();

                L.e(TAG, "tagWidth: " + tagWidth);
                L.e(TAG, "tagHeight: " + tagHeight);

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tagView
                        .getLayoutParams();
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.width = LayoutParams.WRAP_CONTENT;
                // Reset to 0, so a tag starts a new row unless it fits after the previous one.
                params.leftMargin = 0;

                View priviusTagView = tagsLayout.getChildAt(i - 1);
                if (priviusTagView != null) {
                    priviusTagView.measure(0, 0);

                    RelativeLayout.LayoutParams priviusTagParams = (RelativeLayout.LayoutParams) priviusTagView
                            .getLayoutParams();


                    // Fits when the previous tag's left margin plus both widths stay within the
                    // area; with width 300 and tags 120, 150, 100, the second gets margin 120
                    // (0+120+150 = 270) and the third fails (120+150+100 = 370), going to margin 0
                    // on the next row.
                    if (priviusTagParams.leftMargin + priviusTagView.getMeasuredWidth() + tagView.getMeasuredWidth() <= tagLayoutWidth) {
                        params.leftMargin = priviusTagParams.leftMargin + priviusTagView.getMeasuredWidth();

                    }
                }
                // rowCount was already raised by the previous tag's look-ahead, so a wrapped tag
                // lands one row lower.
                params.topMargin = rowHeight * (rowCount - 1);
                View nextTagView = tagsLayout.getChildAt(i + 1);
                if (nextTagView != null) {
                    nextTagView.measure(0, 0);
                    // The look-ahead uses the same sum as the fit test above, so rowCount rises
                    // exactly when the next tag will wrap; a tag wider than the area still gets a
                    // row of its own.
                    if (params.leftMargin + tagWidth + nextTagView.getMeasuredWidth() > tagLayoutWidth)
                        rowCount++;
                }


            }
        }


        // Both casts need the tag area and this view to sit in LinearLayouts; each height becomes
        // whole rows plus the tag area's top margin, so 2 rows give 80 dp plus that margin.
        LinearLayout.LayoutParams tagsLayoutParams = (LinearLayout.LayoutParams) tagsLayout.getLayoutParams();
        tagsLayoutParams.height = rowHeight * rowCount + tagsLayoutParams.topMargin;
        tagsLayout.invalidate();
        tagsLayout.requestLayout();

        LinearLayout.LayoutParams TagBarParams = (LinearLayout.LayoutParams) this.getLayoutParams();
        TagBarParams.height = rowHeight * rowCount + tagsLayoutParams.topMargin;
        this.invalidate();
        this.requestLayout();
    }

    public void deleteTag(TagBarItem tagToDelete) {
        // -1 means no tag matched.
        int itemToDelete = -1;
        for (int i = 0; i < tagsLayout.getChildCount(); i++) {
            View tagView = tagsLayout.getChildAt(i);
            if (tagView != null) {
                TagBarItem tag = (TagBarItem) tagView.getTag();
                // Matches by id only; an item with a null id matches nothing, yet the title and
                // listener below still update.
                if (tagToDelete.getId() != null
                        && tagToDelete.getId().equals(tag.getId())) {
                    itemToDelete = i;
                    break;
                }
            }
        }
        if (itemToDelete != -1) {
            tagsLayout.removeViewAt(itemToDelete);

            refreshTagLayout();
        }

        if (TextUtils.isEmpty(customText)) {
            title.setText(getResources().getQuantityString(
                    R.plurals.numberOfTags, tagsLayout.getChildCount()));
        }

        if (tagActionListener != null) {
            tagActionListener.onTagDeleted(tagToDelete);
        }
    }

    public void deleteAllTag() {
        // Iterates a snapshot from getTagList, so removing views during the loop doesn't skip
        // tags.
        for (TagBarItem tag : getTagList()) {
            deleteTag(tag);
        }
    }

    public ArrayList<TagBarItem> getTagList() {
        ArrayList<TagBarItem> tagsList = new ArrayList<TagBarItem>();

        for (int i = 0; i < tagsLayout.getChildCount(); i++) {

            TagBarItem tag = (TagBarItem) tagsLayout.getChildAt(i).getTag();
            tagsList.add(tag);
        }

        return tagsList;
    }

    /**
     * Tags whose text starts with "." are matched by text against a non-empty searchText; other
     * tags, and "." tags when searchText is empty, are matched by id against a non-empty tagId; no
     * match gives false.
     */
    public boolean containTag(String tagId, String searchText) {
        boolean contain = false;

        for (int i = 0; i < tagsLayout.getChildCount(); i++) {
            View tagView = tagsLayout.getChildAt(i);
            if (tagView != null) {
                TagBarItem tag = (TagBarItem) (tagView.getTag());
                if (tag.getText().startsWith(".")
                        && !TextUtils.isEmpty(searchText)) {
                    if (searchText.equals(tag.getText())) {
                        return true;
                    }
                } else if (!TextUtils.isEmpty(tagId)
                        && tagId.equals(tag.getId()))
                    return true;
            }
        }
        return contain;
    }

    public void hideTitle() {
        title.setVisibility(GONE);
    }

    public void showTitle() {
        title.setVisibility(VISIBLE);
    }

    public int getTagCount() {
        return tagsLayout.getChildCount();
    }

    public void setTitleColor(int color) {
        title.setTextColor(color);
    }

    /**
     * Once this is non-empty, addTag and deleteTag no longer replace the title with the count.
     */
    public void setTitleText(String customText) {
        this.customText = customText;
        title.setText(customText);
    }

    public void setCustomTagView(int customTagLayoutId) {
        this.customTagLayoutId = customTagLayoutId;
    }

    public OnTagActionListener getTagActionListener() {
        return tagActionListener;
    }

    public void setTagActionListener(OnTagActionListener listener) {
        this.tagActionListener = listener;
    }

}
