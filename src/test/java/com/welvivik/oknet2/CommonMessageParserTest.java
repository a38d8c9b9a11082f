/*
 * Confirms that Robolectric loads the app's resources, and checks CommonMessageParser on reply
 * envelopes. The code is read from resultCode, status or code; the message is read; and data comes
 * back as raw JSON text, or "" when absent. A reply with none of the code keys throws
 * JSONException.
 */
package com.welvivik.oknet2;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.welvivik.motorcade.R;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommonMessageParserTest {

    @Test
    public void appResourcesLoad() {
        Application app = RuntimeEnvironment.getApplication();
        // A matching app name shows the tests run with the app's own resources.
        assertEquals("Motorcade", app.getString(R.string.app_name));
    }

    @Test
    public void parsesEnvelopeAndFallsBackToCodeOrStatus() throws JSONException {
        CommonMessage msg = CommonMessageParser.parse("{\"resultCode\":200,\"message\":\"ok\",\"data\":{\"a\":1}}");
        assertEquals(200, msg.code);
        assertEquals("ok", msg.message);
        // data is kept as its JSON text, not as a parsed object.
        assertEquals("{\"a\":1}", msg.data);
        // Without resultCode, status and then code are taken as the code; a reply lacking data
        // yields "".
        assertEquals(1006, CommonMessageParser.parse("{\"status\":1006}").code);
        assertEquals("", CommonMessageParser.parse("{\"code\":500}").data);
    }

    @Test(expected = JSONException.class)
    public void refusesReplyWithoutCode() throws JSONException {
        // With none of resultCode, status or code present, parse throws instead of returning a
        // message.
        CommonMessageParser.parse("{\"message\":\"no code\"}");
    }
}
