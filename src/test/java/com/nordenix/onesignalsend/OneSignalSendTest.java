/*
 * Checks the three send blocks of OneSignalSend against OneSignalServer. Each test gets a new
 * screen and a sender set up by OneSignalSendExample, with a red accent. A send's answer arrives
 * as a screen event, recorded as name, status, id and recipients. sent() waits for that event and
 * fetches the posted body by its id so that its JSON fields can be checked. The server starts only
 * once per JVM, so bodies from earlier tests stay stored, under other random ids.
 */
package com.nordenix.onesignalsend;

import static org.junit.Assert.assertEquals;

import com.nordenix.onesignalsend.OneSignalSendExample.Screen;

import onesignal.OneSignalServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OneSignalSendTest {

  private Screen screen;
  private OneSignalSend oneSignal;

  @Before
  public void setUp() throws Exception {
    screen = OneSignalSendExample.screen();
    oneSignal = OneSignalSendExample.oneSignal(screen);
  }

  // The one event that arrived, with its name, code 200 and recipients; gives the notification that it names.
  private JSONObject sent(String eventName, int recipients) throws Exception {
    screen.await(1);
    assertEquals(1, screen.events.size());
    Object[] event = screen.events.get(0);
    assertEquals(eventName, event[0]);
    assertEquals(200, event[1]);
    assertEquals(recipients, event[3]);
    // Gives null when the server stored nothing under that id, as when no player was reached.
    return OneSignalServer.notification((String) event[2]);
  }

  @Test
  public void sendBySegmentReachesThePlayersOfTheSegment() throws Exception {
    oneSignal.SendBySegment("Subscribed Users", "Sale", "Half price today", "", "", "", "", "", "");
    JSONObject notification = sent("AfterSendBySegments", 3);
    assertEquals("Sale", notification.getJSONObject("headings").getString("en"));
    assertEquals("Half price today", notification.getJSONObject("contents").getString("en"));
    // The accent 0xFFFF0000 set in oneSignal() arrives as six lowercase hex digits without the
    // alpha byte.
    assertEquals("ff0000", notification.getString("android_accent_color"));
  }

  @Test
  public void sendToPlayerReachesThatPlayerWithTheTextAsGiven() throws Exception {
    oneSignal.AccentColour(0xFF00800F);
    oneSignal.SendToPlayer(OneSignalSendExample.PLAYER_ID, "Hello", "Your \"order\" has shipped", "", "", "", "", "", "");
    JSONObject notification = sent("AfterSendById", 1);
    // The stored body parses back to the same text, so the quotes were escaped in the posted JSON.
    assertEquals("Your \"order\" has shipped", notification.getJSONObject("contents").getString("en"));
    // 0xFF00800F gives 00800f: the leading zeros are kept.
    assertEquals("00800f", notification.getString("android_accent_color"));
  }

  @Test
  public void sendByFilterReachesThePlayersWhoseTagsMatch() throws Exception {
    oneSignal.SendByFilter(OneSignalSendExample.filter(), "Level up", "New levels are open", "", "", "", "", "", "");
    // The server reads the filter as (level above 3 and city Delhi) or level below 2. A player
    // tagged level 5 in Delhi matches at the OR, and one tagged level 1 matches the last group;
    // the test expects two such players.
    JSONObject notification = sent("AfterSendByFilter", 2);
    assertEquals("Level up", notification.getJSONObject("headings").getString("en"));
    assertEquals("ff0000", notification.getString("android_accent_color"));
  }

  @Test
  public void eachSendReportsARefusalByItsEvent() throws Exception {
    // The server checks the key first, so every send is answered with 403 and no id or recipients,
    // which the events show as an empty id and 0.
    oneSignal.ApiKey("wrong");
    oneSignal.SendBySegment("Subscribed Users", "Sale", "Half price today", "", "", "", "", "", "");
    oneSignal.SendToPlayer(OneSignalSendExample.PLAYER_ID, "Hello", "Your order has shipped", "", "", "", "", "", "");
    oneSignal.SendByFilter(OneSignalSendExample.filter(), "Level up", "New levels are open", "", "", "", "", "", "");
    screen.await(3);
    List<String> events = new ArrayList<>();
    for (Object[] event : screen.events) {
      events.add(Arrays.toString(event));
    }
    // The three answers can arrive in any order, so they are sorted before the comparison.
    Collections.sort(events);
    assertEquals(Arrays.asList("[AfterSendByFilter, 403, , 0]", "[AfterSendById, 403, , 0]", "[AfterSendBySegments, 403, , 0]"), events);
  }
}
