/*
 * Shows tags as chips in a horizontally scrolling row, with a title that shows the tag count
 * unless custom text has been set. Each chip view carries its TagBarItem through setTag, and
 * tagsLayout's children are the only store of tags: getTagList, containTag and deleteTag all read
 * the items back from the views. addTag and deleteTag notify an optional OnTagActionListener after
 * the row has changed. setCustomTagView must be called before addTag for the custom chip layout to
 * be used.
 */
package com.jaltato.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltato.model.TagBarItem;
import com.jaltato.pr.R;

import java.util.ArrayList;

public class TagBarView extends HorizontalScrollView {
	
	private static final String TAG = TagBarView.class.getSimpleName();
	
	public interface OnTagActionListener {
	    public void onTagAdded(TagBarItem tag);
	    public void onTagDeleted(TagBarItem tag);
	}

	private LinearLayout tagsLayout;
	private TextView title;
	private String customText;

	/**
	 * Zero means the default chip layout; a custom layout must contain filterText, and
	 * filterDelButton for non-deletable tags.
	 */
	private int customTagLayoutId = 0;

	private OnTagActionListener tagActionListener;

	public TagBarView(Context context) {
		this(context, null);
	}
	
	public TagBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {

		// Attaches the inflated layout as this scroll view's single child.
		inflate(getContext(), R.layout.tag_bar_view, this);

		tagsLayout = (LinearLayout) findViewById(R.id.tagsLayout);
		title = (TextView) findViewById(R.id.title);
	}
	
	public void hide() {
		setVisibility(View.GONE);
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	/**
	 * The plus chip also becomes a child of tagsLayout, so it is counted by getTagCount and
	 * returned by getTagList; the title is not updated and the listener is not notified.
	 */
	public void addPlusTag(final TagBarItem tag, OnClickListener clickListener) {

		final View tagView = inflate(getContext(), R.layout.layout_plus_tag_item, null);
		// Stored so getTagList can read the item back from the view.
		tagView.setTag(tag);
		
		((LinearLayout)tagView.findViewById(R.id.plusTagButton)).setOnClickListener(clickListener);

		((TextView) tagView.findViewById(R.id.filterText)).setText(tag.getText());

		tagsLayout.addView(tagView);
	}

	public View addTag(final TagBarItem tag) {

		View tagView;
		if (customTagLayoutId != 0) {
			tagView = inflate(getContext(), customTagLayoutId, null);
		} else {
			tagView = inflate(getContext(), R.layout.layout_tag_item, null);
		}
		tagView.setTag(tag);

		// Tapping anywhere on the chip deletes it.
		tagView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteTag(tag);
			}
		});

		((TextView) tagView.findViewById(R.id.filterText)).setText(tag.getText());

		tagsLayout.addView(tagView);
		
		if (TextUtils.isEmpty(customText)) {
			// The plural form is chosen by the number of children, plus chips included.
			title.setText(getResources().getQuantityString(R.plurals.numberOfTags, tagsLayout.getChildCount()));
		}
		
		if(tagActionListener != null) {
		    tagActionListener.onTagAdded(tag);
		}

		return tagView;
	}

	public void addTag(TagBarItem tag, boolean isNotDelateble) {
		View view = this.addTag(tag);
		if (isNotDelateble) {
			// Hides the delete button and removes the tap handler, so the chip cannot be deleted
			// by the user; the listener has already received onTagAdded.
			view.findViewById(R.id.filterDelButton).setVisibility(View.GONE);
			view.setOnClickListener(null);
		}
	}

	public void deleteTag(TagBarItem tagToDelete) {
	    // Stays -1 when no child matches, and nothing is removed.
	    int itemToDelete = -1;
		for (int i = 0; i < tagsLayout.getChildCount(); i++) {
			final View tagView = tagsLayout.getChildAt(i);
			if (tagView != null) {
				TagBarItem tag = (TagBarItem) tagView.getTag();
				// Only tags with an id are matched, by that id.
				if (tagToDelete.getId()!=null) {
					if (tagToDelete.getId().equals(tag.getId())) {
						itemToDelete = i;
						break;
					}
				}
			}
		}

		if (itemToDelete != -1) {
			// Only the first child with an equal id is removed.
			tagsLayout.removeViewAt(itemToDelete);
		}

		if (TextUtils.isEmpty(customText)) {
			title.setText(getResources().getQuantityString(R.plurals.numberOfTags, tagsLayout.getChildCount()));
		}
		
		if(tagActionListener != null) {
		    tagActionListener.onTagDeleted(tagToDelete);
		}
	}

	public ArrayList<TagBarItem> getTagList() {

		ArrayList<TagBarItem> tagsList = new ArrayList<TagBarItem>();

		for (int i = 0; i < tagsLayout.getChildCount(); i++) {
			// Each child is expected to hold a TagBarItem as its tag.
			TagBarItem tag = (TagBarItem) tagsLayout.getChildAt(i).getTag();
			tagsList.add(tag);
		}

		return tagsList;
	}

	// Tags whose text starts with "." are matched by text, the others by id.
	public boolean containTag(String tagId, String searchText) {

		boolean contain = false;

		for (int i = 0; i < tagsLayout.getChildCount(); i++) {
			final View tagView = tagsLayout.getChildAt(i);
			if (tagView != null) {
				TagBarItem tag = (TagBarItem) tagView.getTag();
				// For example, searchText ".abc" matches a tag whose text is ".abc"; a dot tag is
				// never matched by id.
				if (tag.getText().startsWith(".") && !TextUtils.isEmpty(searchText)) {
				    if (searchText.equals(tag.getText())) {
				        contain = true;
				        break;
				    }
				} else if (!TextUtils.isEmpty(tagId) && tagId.equals(tag.getId())){
					contain = true;
					break;
				}
			}
		}

		return contain;
	}

	public LinearLayout getTagsLayout() {
		return tagsLayout;
	}

    public void hideTitle() {
		title.setVisibility(View.GONE);
	}

	public void showTitle() {
		title.setVisibility(View.VISIBLE);
	}

	public int getTagCount() {
		return tagsLayout.getChildCount();
	}

	public void setTitleColor(int color) {
		title.setTextColor(color);
	}

	public void setTitleText(String text) {
		// Once the text is non-empty, addTag and deleteTag stop overwriting the title; setting
		// empty text brings the count back on the next change.
		customText = text;
		title.setText(text);
	}

	public void setCustomTagView(int layoutId) {
		customTagLayoutId = layoutId;
	}
	
	public OnTagActionListener getTagActionListener() {
        return tagActionListener;
    }

    public void setTagActionListener(OnTagActionListener tagActionListener) {
        this.tagActionListener = tagActionListener;
    }
}
