package com.elvalio.itelmobiledialer.database;

import android.database.ContentObserver;
import android.database.Cursor;

import com.elvalio.itelmobiledialer.Engine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MessageStoreTest {
    Engine engine = new Engine();
    MessageStore store = MessageStore.getInstance(engine.context);

    void msg(String number, int type, long date, String group) {
        engine.sql("INSERT INTO messages (number, messagecontent, messagetype, date, groupid, deliverystatus, isread)"
                + " VALUES (?, ?, ?, ?, ?, 0, 0)", number, "m" + date, type, date, group);
    }

    static String texts(Cursor c, String column) {
        String s = "";
        while (c.moveToNext()) {
            s += c.getString(c.getColumnIndex(column)) + " ";
        }
        c.close();
        return s.trim();
    }

    String messages() {
        return texts(store.getReadableDatabase().rawQuery("SELECT messagecontent FROM messages ORDER BY date", null), "messagecontent");
    }

    @Before
    public void rows() {
        msg("111", 1, 1, null);
        msg("222", 1, 3, null);
        msg("111", 1, 4, "g1");
        msg("111", 0, 5, null);
        msg("222", 2, 6, "g1");
        engine.sql("INSERT INTO groups (groupid, groupname, members) VALUES ('g1', 'Team', '111;222;333'), ('g2', 'Two', NULL)");
    }

    @Test
    public void conversationsGiveEachOnceWithItsLatestMessage() {
        assertEquals("m6 m5 m3", texts(store.getConversations(null, false, 50), "messagecontent"));
        assertEquals("m6 m5", texts(store.getConversations("", false, 2), "messagecontent"));
        assertEquals("m6", texts(store.getConversations(null, true, 50), "messagecontent"));
        assertEquals("m6", texts(store.getConversations("Tea", false, 50), "messagecontent"));
        assertEquals("m6 m3", texts(store.getConversations("222", false, 50), "messagecontent"));
        assertEquals("", texts(store.getConversations("m1", false, 50), "messagecontent"));
        assertEquals("m5", texts(store.getMessages("111", null, 1), "messagecontent"));
        assertEquals("m4 m6", texts(store.getMessages(null, "g1", 50), "messagecontent"));
    }

    @Test
    public void unreadCountsIncomingUnreadUntilMarkedRead() {
        assertEquals(1, store.getUnreadCount("111"));
        assertEquals(2, store.getGroupUnreadCount("g1"));
        store.markRead("111", null);
        assertEquals(0, store.getUnreadCount("111"));
        assertEquals(1, store.getUnreadCount("222"));
        assertEquals(2, store.getGroupUnreadCount("g1"));
        store.markRead(null, "g1");
        assertEquals(0, store.getGroupUnreadCount("g1"));
    }

    @Test
    public void deletesRemoveJustTheGivenRows() {
        for (int i = 1; i <= 3; i++) {
            engine.sql("INSERT INTO calllog (number, duration, type, date) VALUES ('1', '0', 0, ?)", i);
        }
        store.deleteCallLogs("");
        store.deleteCallLogs("1,3");
        assertEquals("2", texts(store.getCallLogs(-1, 50), "_id"));
        store.deleteMessagesByNumbers("");
        store.deleteMessagesByIds("");
        assertEquals("m1 m3 m4 m5 m6", messages());
        store.deleteMessagesByNumbers("111,333");
        assertEquals("m3 m4 m6", messages());
        store.deleteMessagesByIds("g1,g2");
        assertEquals("m3", messages());
    }

    @Test
    public void groupsAndNumbers() {
        assertEquals(3, store.getGroupMembers("g1").length);
        assertEquals(0, store.getGroupMembers("g2").length);
        assertEquals(0, store.getGroupMembers("none").length);
        assertEquals("+49301234567", store.normalizeNumber("+49 (30) 1234-56.7"));
        assertNull(store.normalizeNumber(null));
    }

    @Test
    public void writeReloadsAnOpenList() {
        final boolean[] changed = new boolean[1];
        Cursor open = store.getConversations(null, false, 50);
        open.registerContentObserver(new ContentObserver(null) {
            @Override
            public void onChange(boolean self) {
                changed[0] = true;
            }
        });
        store.markRead("222", null);
        Engine.idle();
        assertTrue(changed[0]);
    }
}
