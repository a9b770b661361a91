/*
 * Binds a list of InfoDialogItem rows to a view, where each row shows a string resource, an
 * optional image and an optional gravity and text size. getView inflates a row only when no
 * recycled view is offered and otherwise reuses the ViewHolder stored in the view's tag, so every
 * bind must set each row property again. The text size comes from a dimension id shared by all
 * rows; it is set at construction and can be changed later through setTextSize.
 */
package com.jaltato.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.jaltato.model.InfoDialogItem;
import com.jaltato.pr.R;

import java.util.ArrayList;

public class DefaultInfoDialogAdapter extends BaseAdapter implements ListAdapter {

    private LayoutInflater inflater;
    private Activity activity;
    private ArrayList<InfoDialogItem> messages;
    private boolean isEditMode = false;
    /**
     * Dimension resource id applied to every row's text view; 0 leaves the size from the row
     * layout.
     */
    private int textSizeDimensId = 0;

    /**
     * Holds the row's child views; it is stored as the row's tag, so a recycled row skips the
     * findViewById lookups.
     */
    public static class ViewHolder {
        TextView text;
        ImageView image;
        LinearLayout imgLayout;
    }

    public DefaultInfoDialogAdapter(Activity activity, ArrayList<InfoDialogItem> list) {
        this(activity, list, 0);
    }

    /**
     * The list is kept as the same reference, so getCount and getView always read its current
     * contents.
     */
    public DefaultInfoDialogAdapter(Activity activity, ArrayList<InfoDialogItem> list, int textSizeDimensId) {
        this.activity = activity;
        this.messages = list;
        this.textSizeDimensId = textSizeDimensId;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public InfoDialogItem getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids follow positions rather than items if the list is
        // reordered.
        return position;
    }

    public boolean isEditMode() {
        return isEditMode;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        InfoDialogItem item;
        if (convertView == null) {
            // Passing the parent with attachToRoot false applies the parent's layout params
            // without adding the row; the list view adds it itself.
            convertView = inflater.inflate(
                    R.layout.default_info_dialog_row, parent, false);
            holder = new ViewHolder();
            holder.text = (TextView) convertView.findViewById(R.id.text);
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.imgLayout = (LinearLayout) convertView.findViewById(R.id.imgLayout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        item = messages.get(position);
        // A gravity of -1 gives the text view's default gravity, also on a recycled row.
        if (item.textGravity != -1) {
            holder.text.setGravity(item.textGravity);
        } else {
            holder.text.setGravity(Gravity.TOP | Gravity.START);
        }
        // The image and its container are shown or hidden together, so a row without an image
        // leaves no empty gap. Both branches set visibility because a recycled row may still carry
        // the previous item's state.
        if (item.getImageResId() != 0) {
            holder.image.setVisibility(View.VISIBLE);
            holder.imgLayout.setVisibility(View.VISIBLE);
            holder.image.setImageResource(item.getImageResId());
        } else {
            holder.image.setVisibility(View.GONE);
            holder.imgLayout.setVisibility(View.GONE);
        }
        // getText returns a CharSequence, so any styling in the string resource is kept.
        holder.text.setText(activity.getText(item.getTextResId()));
        // 0 keeps the text size from the row layout. The dimension is already in pixels.
        if (textSizeDimensId != 0) {
            holder.text.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    activity.getResources().getDimension(textSizeDimensId));
        }
        return convertView;
    }

    /**
     * Only rows bound after this call get the new size; rows already on screen change when they
     * are next redrawn.
     */
    public void setTextSize(int textSizeDimensId) {
        this.textSizeDimensId = textSizeDimensId;
    }

}
