/*
 * Robolectric tests that drive the single-line and multi-line tag bars and check the SQL filter
 * that TagsHelper builds from a bar's tags. setUp runs before each test and gives it a freshly
 * built activity to host the bars. The listener tests log each add or delete callback into events
 * as "+text" or "-text", then compare the whole sequence. The last test writes profiles and tags
 * through the ContentResolver and runs the helper's where clause against the profile-with-tag
 * list.
 */
package com.jaltato.view;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltato.db.ProfileDbSchema;
import com.jaltato.db.TagDbSchema;
import com.jaltato.db.entity.Profile;
import com.jaltato.db.entity.Tag;
import com.jaltato.helpers.TagsHelper;
import com.jaltato.model.TagBarItem;
import com.jaltato.pr.R;
import com.jaltato.testing.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TagBarViewsTest {

    private Activity activity;
    /**
     * JUnit makes a new test object for each test method, so this list starts empty in every test
     * and holds only that test's callbacks.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        Host.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Reads the bar's heading view. The tests expect "Tag" for one tag, "Tags" for more than one,
     * and a text set through setTitleText to stay in place.
     */
    private static String title(View bar) {
        return ((TextView) bar.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void tagBarAddsAndDeletesTags() {
        TagBarView bar = new TagBarView(activity);
        activity.setContentView(bar);
        bar.setTagActionListener(new TagBarView.OnTagActionListener() {
            public void onTagAdded(TagBarItem tag) { events.add("+" + tag.getText()); }
            public void onTagDeleted(TagBarItem tag) { events.add("-" + tag.getText()); }
        });
        View ann = bar.addTag(new TagBarItem("p1", "Ann"));
        assertEquals("Tag", title(bar));
        // The true argument is expected to hide this tag's delete button, which the next check
        // finds as child 1 of the tags layout.
        bar.addTag(new TagBarItem(null, ".north"), true);
        assertEquals("Tags", title(bar));
        assertEquals(View.GONE, bar.getTagsLayout().getChildAt(1).findViewById(R.id.filterDelButton).getVisibility());
        assertTrue(bar.containTag(null, ".north"));
        // The test expects containTag to match on the id alone ("p1" with empty text) or on the
        // text alone (null id with ".north"); an unknown id with an unknown text gives false.
        assertTrue(bar.containTag("p1", ""));
        assertFalse(bar.containTag("p2", ".south"));

        // Clicking the view that addTag returned is expected to delete Ann and to fire
        // onTagDeleted, which logs "-Ann".
        ann.performClick();
        bar.deleteTag(new TagBarItem(null, ".north"));
        assertEquals(1, bar.getTagCount());
        assertEquals("Tag", title(bar));
        bar.setTitleText("Filters");
        bar.addPlusTag(new TagBarItem("plus", "+"), null);
        assertEquals("Filters", title(bar));
        // The expected order shows a callback for each of the two adds and each of the two
        // deletes, and none for addPlusTag.
        assertEquals(Arrays.asList("+Ann", "+.north", "-Ann", "-.north"), events);
        assertEquals(Arrays.asList(".north", "+"), texts(bar.getTagList()));
    }

    /**
     * Keeps list order, so the comparison checks the order of getTagList as well as its contents.
     */
    private static List<String> texts(List<TagBarItem> tags) {
        List<String> texts = new ArrayList<>();
        for (TagBarItem t : tags) {
            texts.add(t.getText());
        }
        return texts;
    }

    @Test
    public void multiLineBarWrapsAddsAndDeletesTags() {
        LinearLayout root = new LinearLayout(activity);
        MultiLineTagBarView bar = new MultiLineTagBarView(activity);
        // A fixed width of 400 px makes the wrapping predictable, and Host.idle then lets the
        // first layout pass run.
        root.addView(bar, new LinearLayout.LayoutParams(400, LinearLayout.LayoutParams.WRAP_CONTENT));
        activity.setContentView(root);
        Host.idle();
        bar.setTagActionListener(new MultiLineTagBarView.OnTagActionListener() {
            public void onTagAdded(TagBarItem tag) { events.add("+" + tag.getText()); }
            public void onTagDeleted(TagBarItem tag) { events.add("-" + tag.getText()); }
        });
        // Twelve long labels cannot all fit in one 400 px row, so the bar must wrap onto further
        // rows.
        for (int i = 0; i < 12; i++) {
            bar.addTag(new TagBarItem("id" + i, "Tag number " + i));
        }
        assertEquals("Tags", title(bar));
        // A row is 40 dp converted to pixels and rounded; at a density of 1.5 this is 60.
        int rowHeight = Math.round(40 * activity.getResources().getDisplayMetrics().density);
        RelativeLayout tags = (RelativeLayout) bar.findViewById(R.id.tagsLayout);
        int rows = 1;
        for (int i = 0; i < tags.getChildCount(); i++) {
            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) tags.getChildAt(i).getLayoutParams();
            assertTrue(p.leftMargin + tags.getChildAt(i).getMeasuredWidth() <= 400);
            // A tag's row is its top margin divided by the row height, plus one. For example, a
            // top margin of 120 with 60 px rows puts it on row 3.
            rows = Math.max(rows, p.topMargin / rowHeight + 1);
        }
        assertTrue(rows > 1);
        // The bar's height must equal its rows times the row height plus the tags layout's top
        // margin; three 60 px rows with an 8 px margin give 188.
        assertEquals(rowHeight * rows + ((LinearLayout.LayoutParams) tags.getLayoutParams()).topMargin,
                bar.getLayoutParams().height);

        tags.getChildAt(0).performClick();
        assertEquals(11, bar.getTagCount());
        bar.deleteAllTag();
        assertEquals(0, bar.getTagCount());
        // The log holds 12 adds and then 12 deletes: one from the click, which lands at index 12,
        // and eleven from deleteAllTag, so each removed tag fires a callback.
        assertEquals(24, events.size());
        assertEquals("-Tag number 0", events.get(12));
    }

    @Test
    public void multiLineBarPlacesTagsAddedBeforeItsLayout() {
        LinearLayout root = new LinearLayout(activity);
        MultiLineTagBarView bar = new MultiLineTagBarView(activity);
        root.addView(bar, new LinearLayout.LayoutParams(400, LinearLayout.LayoutParams.WRAP_CONTENT));
        bar.addTag(new TagBarItem("a", "Ann"));
        bar.addTag(new TagBarItem("b", "Bob"));
        activity.setContentView(root);
        Host.idle();
        RelativeLayout tags = (RelativeLayout) bar.findViewById(R.id.tagsLayout);
        int rowHeight = Math.round(40 * activity.getResources().getDisplayMetrics().density);
        assertEquals(rowHeight + ((LinearLayout.LayoutParams) tags.getLayoutParams()).topMargin, bar.getLayoutParams().height);
    }

    @Test
    public void tagsHelperWhereSelectsTaggedProfiles() {
        ContentResolver resolver = Host.app().getContentResolver();
        String[] ids = new String[3];
        for (int i = 0; i < 3; i++) {
            Profile p = new Profile();
            p.setRandomUuid();
            p.setName("P" + i);
            p.setRole(Profile.Role.ROLE_REP.toString());
            p.setDeleted(false);
            resolver.insert(ProfileDbSchema.CONTENT_URI, p.toContentValues());
            ids[i] = p.getProfileId();
            Tag tag = new Tag();
            tag.setRandomUuid();
            tag.setProfileId(ids[i]);
            tag.setTag(i == 0 ? ".north" : ".south");
            tag.setDeleted(false);
            resolver.insert(TagDbSchema.CONTENT_URI, tag.toContentValues());
        }
        TagBarView bar = new TagBarView(activity);
        assertEquals("", TagsHelper.getWhereForTableProfileAndTag(bar));
        bar.addTag(new TagBarItem("t1", ".north"));
        // This tag's id is the third profile's id, and that profile has no matching tag text, so
        // its appearance in the result shows a match by id. The apostrophe in the text must not
        // break the SQL.
        bar.addTag(new TagBarItem(ids[2], "O'Hara"));

        Cursor c = resolver.query(ProfileDbSchema.CONTENT_URI_SHORT_PROFILE_LIST_WITH_TAG,
                new String[]{"Profile.profileId"}, TagsHelper.getWhereForTableProfileAndTag(bar), null, null);
        List<String> found = new ArrayList<>();
        while (c.moveToNext()) {
            found.add(c.getString(0));
        }
        c.close();
        assertEquals(Arrays.asList(ids[0], ids[2]), found);
    }
}
