/*
 * Builds a SQL WHERE fragment that ORs one test per tag bar item and wraps the result in
 * parentheses so callers can combine it with other conditions. An empty tag list gives an empty
 * string.
 */
package com.jaltato.helpers;

import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.jaltato.db.ProfileDbSchema;
import com.jaltato.db.Table;
import com.jaltato.db.TagDbSchema;
import com.jaltato.model.TagBarItem;
import com.jaltato.view.TagBarView;

public class TagsHelper {

	public static String getWhereForTableProfileAndTag(TagBarView tagBarView) {
		String result= "";
		for (TagBarItem tagItem: tagBarView.getTagList()){
			String whereItem;
			// Text starting with "." matches the tag column by text; other items match the profile
			// id. Values are escaped as quoted SQL literals.
			if (tagItem.getText().startsWith(".")){
				whereItem = Table.TAG.getName() + "." + TagDbSchema.Columns.TAG.getName() + " = " + DatabaseUtils.sqlEscapeString(tagItem.getText());
			}else {
				whereItem = Table.PROFILE.getName() +"."+ ProfileDbSchema.Columns.PROFILE_ID.getName() + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(tagItem.getId()));
			}
			result = TextUtils.isEmpty(result) ? whereItem: result +" or "+ whereItem;
		}
		return (!TextUtils.isEmpty(result) ? "("+result+")" : result);
	}
}
