/*
 * Exercises custom views and dialogs built on a fresh activity. It covers a progress dialog's
 * status text and an info adapter's text size, and two name views switching between their display
 * and edit layouts. It also covers a content item view set up by XML attributes or by setData, and
 * a layout that can swallow touches. Each test builds the view directly, drives it through its
 * public setters and reads child views back by id. setUp clears the singletons before it builds
 * the activity.
 */
package com.jaltato.view;

import android.app.Activity;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltato.adapter.DefaultInfoDialogAdapter;
import com.jaltato.db.entity.Lead;
import com.jaltato.dialog.CancelableProgressDialog;
import com.jaltato.model.InfoDialogItem;
import com.jaltato.pr.R;
import com.jaltato.testing.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/** ContactNameView, ProspectNameView, CustomContentItemView, StateLinearLayout and the dialogs' texts. */
@RunWith(RobolectricTestRunner.class)
public class DetailControlsTest {

    private Activity activity;

    @Before
    public void setUp() {
        Host.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Reads the text of the TextView with this id under parent; it fails with a
     * NullPointerException if no view has that id.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void dialogsShowStatusAndSizedText() {
        CancelableProgressDialog progress = new CancelableProgressDialog(activity, R.string.progress, false);
        progress.updateStatus("3 of 5");
        // updateStatus writes into the statusText view inside the dialog's window.
        assertEquals("3 of 5", text(progress.getWindow().getDecorView(), R.id.statusText));

        // the text size is a dimension in pixels, not scaled again on a dense screen
        DefaultInfoDialogAdapter adapter = new DefaultInfoDialogAdapter(activity,
                new ArrayList<InfoDialogItem>(Arrays.asList(new InfoDialogItem(R.string.progress))),
                R.dimen.list_item_content_padding);
        TextView row = (TextView) adapter.getView(0, null, null).findViewById(R.id.text);
        // The row's text size must equal the dimension in pixels as the resources give it, within
        // 0.01.
        assertEquals(activity.getResources().getDimension(R.dimen.list_item_content_padding), row.getTextSize(), 0.01f);
    }

    @Test
    public void nameViewsShowAndEditNames() {
        Lead lead = new Lead();
        lead.setName("Ann Lee");
        lead.setFirstName("Ann");
        lead.setLastName("Lee");
        ContactNameView contact = new ContactNameView(activity, null);
        contact.setContact(lead);
        // The layout is only rebuilt by setUpRecordNameLayout, so it is called again after each
        // setEditMode.
        contact.setUpRecordNameLayout();
        assertEquals("Ann Lee", text(contact, R.id.txtName));
        assertEquals(View.GONE, contact.findViewById(R.id.editNameLayout).getVisibility());
        contact.setEditMode(true);
        contact.setUpRecordNameLayout();
        assertEquals(View.GONE, contact.findViewById(R.id.fullNameLayout).getVisibility());
        ((EditText) contact.findViewById(R.id.edtLastName)).setText("  Lee-Ray ");
        // The first name comes unchanged from the lead; the last name is the edited text with its
        // surrounding spaces trimmed.
        assertEquals("Ann", contact.getFirstName());
        assertEquals("Lee-Ray", contact.getLastName());

        ProspectNameView prospect = new ProspectNameView(activity, null);
        prospect.setProspect(lead);
        prospect.setUpProspectNameLayout();
        assertEquals("Ann Lee", text(prospect, R.id.txtProspectName));
        prospect.setEditMode(true);
        prospect.setUpProspectNameLayout();
        assertEquals(View.GONE, prospect.findViewById(R.id.layoutProspectName).getVisibility());
        ((EditText) prospect.findViewById(R.id.edtFirstName)).setText(" Anne ");
        assertEquals("Anne", prospect.getFirstName());
        // Only the first name was edited, so the last name still comes from the lead.
        assertEquals("Lee", prospect.getLastName());
    }

    @Test
    public void customContentItemFollowsItsAttributes() {
        // Attributes are given as resource references and raw strings, as an XML layout would pass
        // them.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.keyText, "@string/email")
                .addAttribute(R.attr.valueText, "@string/first_name")
                .addAttribute(R.attr.itemClickable, "true")
                .addAttribute(R.attr.itemEnabled, "false")
                .addAttribute(R.attr.showDividerTop, "true")
                .addAttribute(R.attr.contentPaddingLeft, "10px")
                .build();
        CustomContentItemView item = new CustomContentItemView(activity, attrs);
        View container = item.findViewById(R.id.container);
        assertEquals(View.VISIBLE, item.getVisibility());
        assertEquals("Email", text(item, R.id.key));
        assertEquals("First name", text(item, R.id.value));
        // With both a key and a value set, the container is expected to take the two-row height.
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.list_item_2_row_height), container.getLayoutParams().height);
        assertEquals(View.VISIBLE, item.findViewById(R.id.arrow).getVisibility());
        assertEquals(View.VISIBLE, item.findViewById(R.id.dividerTop).getVisibility());
        // Only the top divider was asked for, so the bottom one stays hidden.
        assertEquals(View.GONE, item.findViewById(R.id.dividerBottom).getVisibility());
        assertEquals(10, container.getPaddingLeft());
        // itemEnabled false shows as half alpha, while clickability follows itemClickable alone.
        assertEquals(0.5f, container.getAlpha(), 0f);
        assertEquals(true, container.isClickable());

        CustomContentItemView plain = new CustomContentItemView(activity);
        // Built without attributes, the item has no data and stays hidden.
        assertEquals(View.GONE, plain.getVisibility());
        // With the third argument true the item stays hidden even though it has data; with false
        // it shows.
        plain.setData("Only key", null, true, false);
        assertEquals(View.GONE, plain.getVisibility());
        plain.setData("Only key", null, false, false);
        assertEquals(View.VISIBLE, plain.getVisibility());
        // With no key, the only text goes into the value view and the key view is hidden.
        assertEquals("Only key", text(plain, R.id.value));
        assertEquals(View.GONE, plain.findViewById(R.id.key).getVisibility());
        assertEquals(View.GONE, plain.findViewById(R.id.arrow).getVisibility());
        assertEquals(1f, plain.findViewById(R.id.container).getAlpha(), 0f);
    }

    @Test
    public void stateLinearLayoutTakesTouchesWhenSet() {
        StateLinearLayout layout = new StateLinearLayout(activity, null);
        Button child = new Button(activity);
        final int[] clicks = {0};
        child.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) { clicks[0]++; }
        });
        layout.addView(child);
        activity.setContentView(layout);
        // Idling lets layout run, so the child covers the tap point (5, 5) before the first tap.
        Host.idle();
        tap(layout);
        Host.idle();
        assertEquals(1, clicks[0]);
        // Once this is set, the layout takes the touches itself, so the child's click count stays
        // at 1.
        layout.setIsinterceptTouch(true);
        tap(layout);
        Host.idle();
        assertEquals(1, clicks[0]);
    }

    /**
     * Sends a down and then an up at the same point 10 ms apart, which the child treats as a
     * click.
     */
    private static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 5, 5, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
    }
}
