/*
 * Feeds two goPage JSON messages into the agent and checks that the handler receives each page
 * name with its arguments as a string map.
 */
package com.welvivik.hybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welvivik.hybrid.actionhandler.GoPageActionHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SimpleInjectJsMobileAgentTest {

    @Test
    public void goPageHandsThePageItsArgumentsAsAMap() {
        // Each call records the name and then the arguments. Indexes 0 and 1 belong to the first
        // message, and 2 and 3 to the second.
        final List<Object> pages = new ArrayList<>();
        SimpleInjectJsMobileAgent agent = new SimpleInjectJsMobileAgent();
        agent.setGoPageActionHandler(new GoPageActionHandler() {
            @Override
            public void onGoPage(String pageName, HashMap<String, String> arguments) {
                pages.add(pageName);
                pages.add(arguments);
            }
        });

        // The count argument is a JSON number here, not a string.
        agent.postMessage("{\"action\":\"goPage\",\"params\":{\"pageName\":\"baoxian\",\"arguments\":{\"token\":\"t1\",\"count\":2}}}");
        agent.postMessage("{\"action\":\"goPage\",\"params\":{\"pageName\":\"jifen_store\"}}");

        assertEquals("baoxian", pages.get(0));
        HashMap<?, ?> arguments = (HashMap<?, ?>) pages.get(1);
        assertEquals("t1", arguments.get("token"));
        // The number 2 arrives as the string "2".
        assertEquals("2", arguments.get("count"));
        assertEquals("jifen_store", pages.get(2));
        // A message without arguments still gives an empty map rather than null.
        assertTrue(((HashMap<?, ?>) pages.get(3)).isEmpty());
    }
}
