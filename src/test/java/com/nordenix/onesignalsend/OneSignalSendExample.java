package com.nordenix.onesignalsend;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.appinventor.components.runtime.Component;
import com.google.appinventor.components.runtime.Form;
import com.google.appinventor.components.runtime.util.YailList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import onesignal.OneSignalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// Sends the three kinds of notification to the OneSignal stand-in, as an App Inventor screen does.
// Run by: mvn -B test -Dtest=OneSignalSendExample
@RunWith(RobolectricTestRunner.class)
public class OneSignalSendExample {

  /**
   * Must equal the id and rest_api_key in app.json beside the trust store. A wrong key gives 403,
   * a wrong id 400.
   */
  static final String APP_ID = "8a847fb6-862b-45b1-bc5d-709b626a9472";
  static final String API_KEY = "NGJhVPKdApFhR3PdHz3lRAVuVWb6PFZeHOGjVzB0HOIsNeKy";
  /**
   * Must be a player id in app.json, or SendToPlayer reaches nobody.
   */
  static final String PLAYER_ID = "32f5e24e-0af7-41d5-a006-7efd4604e791";

  // The screen: prints each event of its components and keeps its arguments.
  public static class Screen extends Form {
    final List<Object[]> events = new ArrayList<>();

    @Override
    public boolean dispatchEvent(Component component, String eventName, Object[] args) {
      // Expects at least three arguments, read as status, notification id and recipients. Fewer
      // throw here.
      System.out.println(eventName + " " + args[0] + " " + args[1] + " " + args[2]);
      events.add(new Object[] {eventName, args[0], args[1], args[2]});
      return true;
    }

    // Runs the main looper until that many events have arrived, or for ten seconds.
    void await(int count) throws InterruptedException {
      // 400 rounds of 25 ms make the ten seconds. idle() runs whatever background work has posted
      // to the main looper.
      for (int i = 0; i < 400 && events.size() < count; i++) {
        Thread.sleep(25);
        shadowOf(Looper.getMainLooper()).idle();
      }
    }
  }

  static Screen screen() throws Exception {
    // Starts the HTTPS server before the screen. Later calls return at once, so every test may
    // call this.
    OneSignalServer.start();
    return Robolectric.buildActivity(Screen.class).setup().get();
  }

  static OneSignalSend oneSignal(Screen screen) {
    OneSignalSend oneSignal = new OneSignalSend(screen);
    oneSignal.AppId(APP_ID);
    oneSignal.ApiKey(API_KEY);
    // Opaque red. The tests expect it sent as ff0000, without the alpha byte.
    oneSignal.AccentColour(0xFFFF0000);
    return oneSignal;
  }

  // Players at a level above 3 in Delhi, or below level 2.
  static YailList filter() {
    // Filters before an OR are ANDed: (level > 3 and city = Delhi) or level < 2. The server
    // compares these string values as numbers.
    return YailList.makeList(Arrays.asList(
        Map.of("field", "tag", "key", "level", "relation", ">", "value", "3"),
        Map.of("field", "tag", "key", "city", "relation", "=", "value", "Delhi"),
        Map.of("operator", "OR"),
        Map.of("field", "tag", "key", "level", "relation", "<", "value", "2")));
  }

  @Test
  public void run() throws Exception {
    Screen screen = screen();
    OneSignalSend oneSignal = oneSignal(screen);
    oneSignal.SendBySegment("Subscribed Users", "Sale", "Half price today", "", "", "", "", "", "");
    oneSignal.SendToPlayer(PLAYER_ID, "Hello", "Your order has shipped", "", "", "", "", "", "");
    oneSignal.SendByFilter(filter(), "Level up", "New levels are open", "", "", "", "", "", "");
    // Waits for the three result events before the test ends.
    screen.await(3);
  }
}
