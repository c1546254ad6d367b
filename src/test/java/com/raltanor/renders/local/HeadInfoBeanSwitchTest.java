package com.raltanor.renders.local;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.raltanor.utils.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HeadInfoBeanSwitchTest {

    /** The dressing screens turn a head into its kept plain or deformed-cheek make-up and back. */
    @Test
    public void headTakesTheKeptVariantAndKeepsBoth() {
        HeadInfoBean head = new HeadInfoBean();
        head.headUID = "plain";
        head.faceUID = "face-1";
        head.attachmentMap.put("cheek", "");
        byte[] plain = Util.toJSONString(head).getBytes();

        head.headUID = "deformed";
        head.attachmentMap.put("cheek", "06910000000000");
        byte[] deformed = Util.toJSONString(head).getBytes();
        head.compressData = plain;
        head.compressDataCheekDeformed = deformed;

        head.switcherHeadData(head, head.compressData);
        assertEquals("plain", head.headUID);
        assertEquals("", head.attachmentMap.get("cheek"));
        assertEquals("face-1", head.faceUID);
        assertArrayEquals(deformed, head.compressDataCheekDeformed);

        head.switcherHeadData(head, head.compressDataCheekDeformed);
        assertEquals("deformed", head.headUID);
        assertEquals("06910000000000", head.attachmentMap.get("cheek"));
        assertArrayEquals(plain, head.compressData);
    }
}
