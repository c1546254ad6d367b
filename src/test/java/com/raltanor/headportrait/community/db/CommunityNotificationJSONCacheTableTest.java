package com.raltanor.headportrait.community.db;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommunityNotificationJSONCacheTableTest {

    private static CommunityNotificationQueryParamBean params(CommunityNotificationJSONCacheBean.MsgReadType type, String uid, long offset, boolean more) {
        CommunityNotificationQueryParamBean p = new CommunityNotificationQueryParamBean();
        p.type = type;
        p.UID = uid;
        p.offset = offset;
        p.isLoadMore = more;
        return p;
    }

    /** The notification cache pages a user's rows newest first, and marking all read empties the unread query. */
    @Test
    public void pagesNewestFirstAndMarksAllRead() {
        CommunityNotificationJSONCacheTable table = new CommunityNotificationJSONCacheTable(SQLiteDatabase.create(null));
        table.create();
        for (int i = 0; i < 12; i++) {
            CommunityNotificationJSONCacheBean bean = new CommunityNotificationJSONCacheBean();
            bean.row_id = "m" + i;
            bean.UID = i == 11 ? "2" : "1";
            bean.ServerTime = BigDecimal.valueOf(1000 + i);
            bean.unReadCount = 1;
            bean.json_value = "{}";
            table.insert(bean);
        }
        List<CommunityNotificationJSONCacheBean> first = table.query(params(CommunityNotificationJSONCacheBean.MsgReadType.TAG_READ_ALL_PAGED, "1", 0, false));
        assertEquals(10, first.size());
        assertEquals("m10", first.get(0).row_id);
        List<CommunityNotificationJSONCacheBean> more = table.query(params(CommunityNotificationJSONCacheBean.MsgReadType.TAG_READ_ALL_PAGED, "1", 10, true));
        assertEquals("m0", more.get(0).row_id);
        assertEquals(11, table.query(params(CommunityNotificationJSONCacheBean.MsgReadType.TAG_READ_NOT, "1", 0, false)).size());

        table.markReadedAll();
        assertEquals(0, table.query(params(CommunityNotificationJSONCacheBean.MsgReadType.TAG_READ_NOT, "1", 0, false)).size());
        assertEquals(11, table.query(params(CommunityNotificationJSONCacheBean.MsgReadType.TAG_READ_YES, "1", 0, false)).size());
    }
}
