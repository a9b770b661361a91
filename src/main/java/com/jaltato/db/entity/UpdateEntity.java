/*
 * Describes changes to one entity as a list of field-level commands, each holding a field name,
 * new value and old value. The two-entity constructor finds the changes by serialising both
 * entities to JSON with the shared Gson and comparing values key by key. getDeletingEntity instead
 * builds a single command that marks an entity deleted. isEmpty tells callers whether any command
 * was produced.
 */
package com.jaltato.db.entity;

import com.google.gson.Gson;
import com.jaltato.net.GsonWrapper;
import com.jaltato.utils.L;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateEntity extends BaseEntity {

	private static final long serialVersionUID = 1135831241692893632L;

	private static final String TAG = "UpdateEntity";

	private String entityType;

	private String entityId;

	private ArrayList<ChangeCommand> changeCommands;

	/**
	 * True when construction stopped early (class mismatch, missing id, or a JSON failure before
	 * the list was created) or when no field differed.
	 */
	public boolean isEmpty() {
		return changeCommands == null || changeCommands.size() <= 0;
	}

	@Override
	public String toString() {
		return "UpdateEntity{" +
				"entityType='" + entityType + '\'' +
				", entityId='" + entityId + '\'' +
				", changeCommands=" + changeCommands +
				'}';
	}

	private UpdateEntity() {

	}

	public UpdateEntity(BaseEntity oldEntity,
						BaseEntity newEntity) {
		// Entities of different classes are not compared; every field stays null and isEmpty
		// reports true.
		if (newEntity.getClass().equals(oldEntity.getClass())) {
			setEntityType(newEntity.getClass().getSimpleName());
			if (oldEntity.getId() != null) {
				setEntityId(oldEntity.getId());
			} else {
				L.e(TAG, "Old entity UUID is null");
				// Leaves entityType and entityId set but changeCommands null.
				return;
			}

			Gson gson = GsonWrapper.getGson();
			try {
				JSONObject newEntityJson = new JSONObject(gson.toJson(newEntity));
				JSONObject oldEntityJson = new JSONObject(gson.toJson(oldEntity));
				// Keys come only from the new entity's JSON, so a key present only in the old one
				// produces no command.
				JSONArray keys = newEntityJson.names();
				setChangeCommands(new ArrayList<ChangeCommand>());

				for (int i = 0; i < keys.length(); i++) {
					String key = keys.get(i).toString();
					ChangeCommand changeCommand = new ChangeCommand();
					String newValue = newEntityJson.getString(key);
					// A key missing from the old JSON gives null, which never equals newValue, so
					// it is recorded with oldValue null; for example old {name:A} against new
					// {name:B, age:3} yields name A to B and age null to 3.
					String oldValue = oldEntityJson.optString(key, null);

					if (!newValue.equals(oldValue)) {
						changeCommand.field = key;
						changeCommand.newValue = newValue;
						changeCommand.oldValue = oldValue;
						changeCommands.add(changeCommand);
					}
				}
			} catch (JSONException e) {
				// Commands found before the exception stay in the list.
				L.e(TAG, e.toString());
			}
		}
	}

	public static UpdateEntity getDeletingEntity(String id, String entityType) {
		UpdateEntity updateEntity = new UpdateEntity();
		updateEntity.setEntityId(id);
		updateEntity.setEntityType(entityType);

		ChangeCommand changeCommand = new ChangeCommand();
		// The single command sets field deleted to the string "true"; oldValue stays null.
		changeCommand.field = "deleted";
		changeCommand.newValue = "true";
		updateEntity.changeCommands = new ArrayList<>();
		updateEntity.changeCommands.add(changeCommand);

		return updateEntity;
	}

	public String getEntityType() {
		return entityType;
	}

	public void setEntityType(String entityType) {
		this.entityType = entityType;
	}

	public String getEntityId() {
		return entityId;
	}

	public void setEntityId(String entityId) {
		this.entityId = entityId;
	}

	public ArrayList<ChangeCommand> getChangeCommands() {
		return changeCommands;
	}

	public void setChangeCommands(ArrayList<ChangeCommand> changeCommands) {
		this.changeCommands = changeCommands;
	}

	/**
	 * One field change; equals and hashCode compare all three strings null-safely, so commands
	 * with the same field and values are equal.
	 */
	public static class ChangeCommand implements Serializable {
		private static final long serialVersionUID = -306521583008880463L;

		public String field;

		public String newValue;

		public String oldValue;

		@Override
		public String toString() {
			return "ChangeCommand{" +
					"field='" + field + '\'' +
					", newValue='" + newValue + '\'' +
					", oldValue='" + oldValue + '\'' +
					'}';
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;

			ChangeCommand that = (ChangeCommand) o;

			if (field != null ? !field.equals(that.field) : that.field != null) return false;
			if (newValue != null ? !newValue.equals(that.newValue) : that.newValue != null)
				return false;
			return !(oldValue != null ? !oldValue.equals(that.oldValue) : that.oldValue != null);

		}

		@Override
		public int hashCode() {
			int result = field != null ? field.hashCode() : 0;
			result = 31 * result + (newValue != null ? newValue.hashCode() : 0);
			result = 31 * result + (oldValue != null ? oldValue.hashCode() : 0);
			return result;
		}
	}
}
