package com.jaltato.db.entity;

import android.content.ContentValues;

import com.jaltato.db.Table;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

/**
 * Base of every entity: the server id, the local row id and the deleted flag, plus the mapping of
 * an entity's fields to the columns of its table.
 */
public class BaseEntity implements Serializable {

    private static final long serialVersionUID = -2870524497413046571L;

    private static final String ROW_ID = "_id";

    protected String id;

    protected long _id;

    protected Boolean deleted;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long get_id() {
        return _id;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

    public boolean isDeleted() {
        return deleted != null && deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setRandomUuid() {
        setId(UUID.randomUUID().toString());
    }

    /**
     * Field names are column names (compared ignoring case). Only the columns of the entity's own
     * table are written when the entity has one; null values, collections, enums, _id and fields
     * marked with SkipFieldInContentValues stay out, and booleans become 1 or 0.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        Set<String> columns = getColumnNames();
        for (Class<?> c = getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                String name = field.getName();
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()
                        || field.isAnnotationPresent(SkipFieldInContentValues.class)
                        || ROW_ID.equals(name) || values.containsKey(name)
                        || (columns != null && !columns.contains(name.toLowerCase(Locale.US)))) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    putValue(values, name, field.get(this));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return values;
    }

    private static void putValue(ContentValues values, String name, Object value) {
        if (value instanceof String) {
            values.put(name, (String) value);
        } else if (value instanceof Boolean) {
            values.put(name, ((Boolean) value) ? 1 : 0);
        } else if (value instanceof Integer) {
            values.put(name, (Integer) value);
        } else if (value instanceof Long) {
            values.put(name, (Long) value);
        } else if (value instanceof Double) {
            values.put(name, (Double) value);
        } else if (value instanceof Float) {
            values.put(name, (Float) value);
        }
    }

    /**
     * The lower-cased column names of the table this entity maps to, or null when the entity has
     * no table.
     */
    private Set<String> getColumnNames() {
        Table table = Table.getTableByEntity(getClass().getSimpleName());
        if (table == null) {
            return null;
        }
        Set<String> names = new HashSet<String>();
        try {
            for (Class<?> inner : table.getSchema().getClasses()) {
                if (inner.isEnum()) {
                    Method getName = inner.getMethod("getName");
                    for (Object column : inner.getEnumConstants()) {
                        names.add(((String) getName.invoke(column)).toLowerCase(Locale.US));
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return names;
    }
}
