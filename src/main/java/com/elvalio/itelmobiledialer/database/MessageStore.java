package com.elvalio.itelmobiledialer.database;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.text.TextUtils;

/**
 * The app's own database: call log, messages, groups and presence. The dialer engine writes the
 * rows; the lists read them through the queries below. Every write here that changes rows
 * notifies CHANGE_URI and every query cursor watches it, so open lists reload.
 */
public class MessageStore extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "messagestore.db";
    public static final Uri CHANGE_URI = Uri.parse("content://com.elvalio.itelmobiledialer.messagestore");

    private static MessageStore instance;

    final Context context;

    private MessageStore(Context context) {
        super(context, DATABASE_NAME, null, 1);
        this.context = context;
    }

    // One instance per application context: a new Application (as each Robolectric test has)
    // gets a fresh store.
    public static synchronized MessageStore getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            instance = new MessageStore(appContext);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE calllog (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, duration TEXT, type INTEGER, date INTEGER)");
        db.execSQL("CREATE TABLE messages (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, messagecontent TEXT, messagetype INTEGER, date INTEGER, groupid TEXT, deliverystatus INTEGER, isread INTEGER NOT NULL DEFAULT 0)");
        db.execSQL("CREATE TABLE groups (_id INTEGER PRIMARY KEY AUTOINCREMENT, groupid TEXT UNIQUE, groupname TEXT, members TEXT, editpermission INTEGER, sendpermission INTEGER)");
        db.execSQL("CREATE TABLE presence (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT UNIQUE, name TEXT, presencestate INTEGER, presencenote TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private Cursor watch(Cursor cursor) {
        cursor.setNotificationUri(context.getContentResolver(), CHANGE_URI);
        return cursor;
    }

    // Runs one UPDATE or DELETE and, when it changed rows, tells the open lists.
    private void write(String sql, Object[] args) {
        SQLiteStatement statement = getWritableDatabase().compileStatement(sql);
        try {
            for (int i = 0; i < args.length; i++) {
                DatabaseUtils.bindObjectToProgram(statement, i + 1, args[i]);
            }
            if (statement.executeUpdateDelete() > 0) {
                context.getContentResolver().notifyChange(CHANGE_URI, null);
            }
        } finally {
            statement.close();
        }
    }

    // Runs "sql (?,?,...)" with one placeholder per item of the comma-joined list; "" does nothing.
    private void writeList(String sql, String csv) {
        if (csv == null || csv.length() == 0) {
            return;
        }
        String[] items = csv.split(",");
        String[] marks = new String[items.length];
        for (int i = 0; i < items.length; i++) {
            marks[i] = "?";
        }
        write(sql + " (" + TextUtils.join(",", marks) + ")", items);
    }

    private int queryInt(String sql, String[] args) {
        Cursor cursor = getReadableDatabase().rawQuery(sql, args);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    private String queryString(String sql, String[] args) {
        Cursor cursor = getReadableDatabase().rawQuery(sql, args);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /** type < 0 gives every call; newest first. A negative limit gives every row. */
    public Cursor getCallLogs(int type, int limit) {
        if (type < 0) {
            return watch(getReadableDatabase().rawQuery(
                    "SELECT _id, number, duration, type, date FROM calllog ORDER BY date DESC, _id DESC LIMIT ?",
                    new String[] { String.valueOf(limit) }));
        }
        return watch(getReadableDatabase().rawQuery(
                "SELECT _id, number, duration, type, date FROM calllog WHERE type = ? ORDER BY date DESC, _id DESC LIMIT ?",
                new String[] { String.valueOf(type), String.valueOf(limit) }));
    }

    public void deleteCallLogs(String ids) {
        writeList("DELETE FROM calllog WHERE _id IN", ids);
    }

    // Deletes the call log of one type, as a call log tab lists it; a type below 0 deletes it all.
    public void deleteAllCallLogs(int type) {
        if (type < 0) {
            write("DELETE FROM calllog", new Object[0]);
        } else {
            write("DELETE FROM calllog WHERE type = ?", new Object[] { type });
        }
    }

    /**
     * The latest message of each conversation (one-to-one chats by number, groups by groupid),
     * newest first. A filter matches the number, the message text or the group name.
     */
    public Cursor getConversations(String filter, boolean groupsOnly, int limit) {
        String sql = "SELECT m._id, m.number, m.messagecontent, m.messagetype, m.date, m.groupid, m.deliverystatus"
                + " FROM messages m LEFT JOIN groups g ON g.groupid = m.groupid"
                + " WHERE m._id = (SELECT l._id FROM messages l WHERE (m.groupid IS NULL AND l.groupid IS NULL AND l.number = m.number)"
                + " OR l.groupid = m.groupid ORDER BY l.date DESC, l._id DESC LIMIT 1)";
        if (groupsOnly) {
            sql += " AND m.groupid IS NOT NULL";
        }
        String[] args;
        if (filter == null || filter.length() == 0) {
            args = new String[] { String.valueOf(limit) };
        } else {
            sql += " AND (m.number LIKE ? OR m.messagecontent LIKE ? OR g.groupname LIKE ?)";
            String like = "%" + filter + "%";
            args = new String[] { like, like, like, String.valueOf(limit) };
        }
        sql += " ORDER BY m.date DESC, m._id DESC LIMIT ?";
        return watch(getReadableDatabase().rawQuery(sql, args));
    }

    /** The newest limit messages of a group (groupId != null) or a one-to-one chat, oldest first. */
    public Cursor getMessages(String number, String groupId, int limit) {
        String columns = "_id, number, messagecontent, messagetype, date, groupid, deliverystatus, isread";
        String sql;
        String[] args;
        if (groupId != null) {
            sql = "SELECT " + columns + " FROM messages WHERE groupid = ?";
            args = new String[] { groupId, String.valueOf(limit) };
        } else if (number != null) {
            sql = "SELECT " + columns + " FROM messages WHERE groupid IS NULL AND number = ?";
            args = new String[] { number, String.valueOf(limit) };
        } else {
            // A group not created yet has neither id nor number, and no messages.
            sql = "SELECT " + columns + " FROM messages WHERE 0";
            args = new String[] { String.valueOf(limit) };
        }
        return watch(getReadableDatabase().rawQuery("SELECT * FROM (" + sql
                + " ORDER BY date DESC, _id DESC LIMIT ?) ORDER BY date ASC, _id ASC", args));
    }

    public void markRead(String number, String groupId) {
        if (groupId != null) {
            write("UPDATE messages SET isread = 1 WHERE isread = 0 AND groupid = ?", new Object[] { groupId });
        } else {
            write("UPDATE messages SET isread = 1 WHERE isread = 0 AND groupid IS NULL AND number = ?", new Object[] { number });
        }
    }

    // Ordered by the label the list shows: the name, or the number when there is none.
    public Cursor getPeople() {
        return watch(getReadableDatabase().rawQuery(
                "SELECT _id, number, name, presencestate, presencenote FROM presence ORDER BY IFNULL(NULLIF(name, ''), number) COLLATE NOCASE",
                null));
    }

    public String getGroupName(String groupId) {
        String name = queryString("SELECT groupname FROM groups WHERE groupid = ?", new String[] { groupId });
        return name == null ? "" : name;
    }

    public String[] getGroupMembers(String groupId) {
        String members = queryString("SELECT members FROM groups WHERE groupid = ?", new String[] { groupId });
        if (members == null || members.length() == 0) {
            return new String[0];
        }
        return members.split(";");
    }

    public int getUnreadCount(String number) {
        return queryInt("SELECT COUNT(*) FROM messages WHERE groupid IS NULL AND number = ? AND isread = 0 AND messagetype != 0",
                new String[] { number });
    }

    public int getGroupUnreadCount(String groupId) {
        return queryInt("SELECT COUNT(*) FROM messages WHERE groupid = ? AND isread = 0 AND messagetype != 0",
                new String[] { groupId });
    }

    public void deleteMessage(String text, long date) {
        write("DELETE FROM messages WHERE messagecontent = ? AND date = ?", new Object[] { text, date });
    }

    public void deleteGroupMessage(String groupId, long date) {
        write("DELETE FROM messages WHERE groupid = ? AND date = ?", new Object[] { groupId, date });
    }

    public void deleteAllMessages() {
        write("DELETE FROM messages", new Object[0]);
    }

    // A conversation is its latest message row, so deleteAllMessages has already cleared them; the
    // groups' names, members and permissions stay, as the engine keeps those groups.
    public void deleteAllConversations() {
    }

    public void deleteMessagesByNumbers(String numbers) {
        writeList("DELETE FROM messages WHERE groupid IS NULL AND number IN", numbers);
    }

    /** Deletes the messages of the groups whose ids are comma-joined in groupIds. */
    public void deleteMessagesByGroupIds(String groupIds) {
        writeList("DELETE FROM messages WHERE groupid IN", groupIds);
    }

    /** Drops the separators people type in numbers: spaces, dashes, dots and parentheses. */
    public String normalizeNumber(String number) {
        if (number == null) {
            return null;
        }
        return number.replaceAll("[ .()-]", "");
    }

    /** The number's presencestate; 0 when unknown or null (a group chat has no number). */
    public int getPresence(String number) {
        if (number == null) {
            return 0;
        }
        return queryInt("SELECT presencestate FROM presence WHERE number = ?", new String[] { number });
    }

    public int getStatus(String number) {
        return getPresence(number);
    }

    // A group without a row or without a permission value allows it.
    public int getGroupEditPermission(String groupId) {
        return queryInt("SELECT IFNULL((SELECT editpermission FROM groups WHERE groupid = ?), 1)", new String[] { groupId });
    }

    public int getGroupSendPermission(String groupId) {
        return queryInt("SELECT IFNULL((SELECT sendpermission FROM groups WHERE groupid = ?), 1)", new String[] { groupId });
    }
}
