package com.raltanor.headportrait.community.jacksonbean.notificationbean;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/** The notifications the community polls for, kept as a Serializable bean. */
public class CommunityNotificationBeanTest {

    /** A bean holding a system IM notice is written and read back with it. */
    @Test
    public void aBeanWithASystemIMNoticeIsSerialized() throws Exception {
        CommunityNotificationBean bean = new CommunityNotificationBean();
        IMSystemItem item = new IMSystemItem();
        item.SessionId = "session";
        item.Unread = 2;
        bean.IMSystemItems.add(item);

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(bean);
        }
        CommunityNotificationBean read = (CommunityNotificationBean) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("session", read.IMSystemItems.get(0).SessionId);
    }
}
