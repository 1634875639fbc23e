/*
 * Sends push notifications through the OneSignal REST notifications endpoint from an App Inventor
 * app, addressed by segment, by one player id, or by a filter list. Each block method hands the
 * work to a background thread, which builds a JSON body by string concatenation, POSTs it using
 * the app id and API key from the designer properties, and reads the reply. Results return to the
 * UI thread through activity.runOnUiThread, which raises the matching After event with the HTTP
 * status, notification id and recipient count, or with an empty id and zero recipients on failure.
 * The accent colour is converted to a hex string when its setter runs, and every body embeds that
 * string.
 */
package com.nordenix.onesignalsend;

import android.app.Activity;

import com.google.appinventor.components.annotations.DesignerComponent;
import com.google.appinventor.components.annotations.DesignerProperty;
import com.google.appinventor.components.annotations.PropertyCategory;
import com.google.appinventor.components.annotations.SimpleEvent;
import com.google.appinventor.components.annotations.SimpleFunction;
import com.google.appinventor.components.annotations.SimpleObject;
import com.google.appinventor.components.annotations.SimpleProperty;
import com.google.appinventor.components.annotations.UsesPermissions;
import com.google.appinventor.components.common.ComponentCategory;
import com.google.appinventor.components.runtime.AndroidNonvisibleComponent;
import com.google.appinventor.components.runtime.ComponentContainer;
import com.google.appinventor.components.runtime.EventDispatcher;
import com.google.appinventor.components.runtime.util.AsynchUtil;
import com.google.appinventor.components.runtime.util.YailList;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers the class as a non-visible extension and requests the INTERNET permission that the
 * HTTPS calls need.
 */
@DesignerComponent(
	category = ComponentCategory.EXTENSION,
	description = "<h4>An extension to send push notitfications using onesignal api.<br />" +
                        "Made by Alex Example.<h4><a href = \"https://extensions.example/t/extension-onesignalsend\" target = \"_blank\">More Information</a>",
        iconName = "http://images.example/onesignalsend.png",
	nonVisible = true,
	version = 5)
@SimpleObject(external = true)
@UsesPermissions(permissionNames="android.permission.INTERNET")
public class OneSignalSend extends AndroidNonvisibleComponent {

  /**
   * Inserted unescaped as app_id in every request body; defaults to empty.
   */
  private String appid = "";
  /**
   * Sent as the Authorization header after the text "Basic ", exactly as entered.
   */
  private String apikey = "";
  /**
   * Six-digit hex colour embedded as android_accent_color; only argbtohex assigns it.
   */
  private String accentcolour;
  /**
   * Results of the last segment send (code, id, recipients) and player send (playerCode,
   * playerSendId, playerRecipients); the worker thread writes them and the UI runnables read them
   * when they run.
   */
  int playerCode;
  int code;
  /**
   * Raw colour int as received from the designer or blocks, before hex conversion.
   */
  int argb;
  String playerSendId;
  int playerRecipients;
  String id;
  int recipients;

  /**
   * Used only to post event dispatch onto the UI thread.
   */
  private final Activity activity;

  public OneSignalSend(ComponentContainer container) {
    super(container.$form());
    // The container's context is kept as an Activity so background threads can call runOnUiThread.
    this.activity = container.$context();
  }


 @SimpleProperty(
      category = PropertyCategory.BEHAVIOR)

  public String ApiKey() {
    return apikey;
  }

  @DesignerProperty(editorType = "string",
                    defaultValue = "")
  @SimpleProperty(description = "Your changed appid")
  public void ApiKey(String apikey) {
      this.apikey = apikey;
  }


    @SimpleProperty(
      category = PropertyCategory.BEHAVIOR)

  public String AppId() {
    return appid;
  }

  @DesignerProperty(editorType = "string",
                    defaultValue = "")
  @SimpleProperty(description = "Your changed appid")
  public void AppId(String appid) {
      this.appid = appid;
  }


    /**
     * Returns the raw int given to the setter, not the hex string that is sent.
     */
    @SimpleProperty(
        category = PropertyCategory.APPEARANCE,
        description = "Returns the icon's background color")
    public int AccentColour() {
        return argb;
    }
    @DesignerProperty(
       editorType = "color",
       defaultValue = "&H00000000")
    @SimpleProperty(description = "Specifies the accent colour of the icon that you are going to send.")
    public void AccentColour(int argb) {
        this.argb = argb;
        // Converting here means each send reuses the stored hex string instead of recomputing it.
        argbtohex();}

    /**
     * Turns the colour int into lowercase RRGGBB hex with the alpha dropped. Opaque 0xFF123456 is
     * the int -15584170; abs gives 15584170, minus 0x1000000 gives -1193046, abs gives 1193046 =
     * 0x123456, so r=0x12, g=0x34, b=0x56 and the result is "123456".
     */
    public void argbtohex(){
        final int magnitude = Math.abs(argb);
        final int alpha = 0x1000000;
        final int output = Math.abs(magnitude - alpha);
        // Integer division shifts each channel down and the modulo keeps its low byte.
        final int r = (output/0x10000)%0x100;
        final int g = (output/0x100)%0x100;
        final int b = output%0x100;
        String red = Integer.toHexString(r);
        String green = Integer.toHexString(g);
        String blue = Integer.toHexString(b);
        // Each channel must be two hex digits
        if(red.length() == 1)
            red = "0" + red;
        if(green.length() == 1)
            green = "0" + green;
        if(blue.length() == 1)
            blue = "0" + blue;
        this.accentcolour = red + green + blue;
    }

    // Escapes a value for use inside a JSON string literal
    private static String jsonEscape(String value) {
        // JSONObject.quote escapes quotes, backslashes and control characters and wraps the text
        // in quotes; the substring removes those outer quotes so callers can add their own. A null
        // value becomes the text null through String.valueOf.
        String quoted = JSONObject.quote(String.valueOf(value));
        return quoted.substring(1, quoted.length() - 1);
    }


    @SimpleFunction(description = "Send push notification by segments")
  public void SendBySegment(final String segment, final String title, final String message, final String smallicon, final String largeicon, final String bigpicture, final String launchurl, final String groupkey, final String groupmessage) {
       // Android forbids network calls on the main thread, so the request runs on AsynchUtil's
       // background thread.
       AsynchUtil.runAsynchronously(new Runnable() {
        @Override public void run() {
          try {
            StartSend(segment, title, message, smallicon, largeicon, bigpicture, launchurl, groupkey, groupmessage);
          } catch (Throwable throwable) {
            throwable.printStackTrace();
          }
        }
      });
    }


    public void StartSend(String segment, String title, String message, String smallicon, String largeicon, String bigpicture, String launchurl, String groupkey, String groupmessage) throws IOException, JSONException {
        // Reset so a failure before any response reports status 0 rather than the previous send's
        // code.
        this.code = 0;
        try {
              URL url = new URL("https://onesignal.com/api/v1/notifications");
              HttpURLConnection con = (HttpURLConnection)url.openConnection();
              con.setUseCaches(false);
              con.setDoOutput(true);
              con.setDoInput(true);
              con.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
              // The key is not encoded or validated; whatever the property holds is sent.
              con.setRequestProperty("Authorization", "Basic " + apikey);
              con.setRequestMethod("POST");
              // User-supplied strings pass through jsonEscape so quotes or newlines don't break
              // the body; app_id and the accent colour are inserted as they are, and data always
              // carries the fixed pair foo/bar.
              String json = "{\"app_id\": \""+appid+"\"," +
                      "\"included_segments\": [\""+jsonEscape(segment)+"\"]," +
                      "\"data\": {\"foo\": \"bar\"}," +
                      "\"headings\": {\"en\": \""+jsonEscape(title)+"\"}," +
                      "\"contents\": {\"en\": \""+jsonEscape(message)+"\"}," +
                      "\"big_picture\": \""+jsonEscape(bigpicture)+"\"," +
                      "\"small_icon\": \""+jsonEscape(smallicon)+"\"," +
                      "\"large_icon\": \""+jsonEscape(largeicon)+"\"," +
                      "\"url\": \""+jsonEscape(launchurl)+"\"," +
                      "\"android_accent_color\": \""+accentcolour+"\"," +
                      "\"android_group\": \""+jsonEscape(groupkey)+"\"," +
                      "\"android_group_message\": {\"en\": \""+jsonEscape(groupmessage)+"\"}" +
                      "}";
              System.out.println("strJsonBody:\n" + json);
              byte[] sendBytes = json.getBytes("UTF-8");
              // The length is counted in UTF-8 bytes, not characters, so a title "é" adds two
              // bytes; a mismatch with the bytes written would make the request fail.
              con.setFixedLengthStreamingMode(sendBytes.length);
              OutputStream outputStream = con.getOutputStream();
              outputStream.write(sendBytes);

          // Stored before the status check so the failure path can still report the real HTTP
          // code.
          this.code = con.getResponseCode();
          if (con.getResponseCode() != 200) {
                System.out.println(con.getResponseMessage());
                // The throw is caught by the catch below, which fires AfterSendBySegments with
                // this stored code and an empty id.
                throw new RuntimeException("Failed : HTTP error code : " + con.getResponseCode());
            }

              BufferedReader br = new BufferedReader(new InputStreamReader(
                            (con.getInputStream())));

            String output;
            // Each line of the reply is parsed as its own JSON object, and every line raises one
            // event.
            while ((output = br.readLine()) != null) {
              JSONObject obj = new JSONObject(output);
                // A reply line without id or recipients throws here and falls through to the
                // failure event.
                this.id = obj.getString("id");
              this.recipients = obj.getInt("recipients");

              // The runnable reads code, id and recipients from the fields when it runs on the UI
              // thread, not when it is posted.
              activity.runOnUiThread(new Runnable() {
                public void run() {
                  AfterSendBySegments(code, id, recipients);
                }
              });

            }


          } catch (Throwable throwable) {
            // Catches every failure: bad URL, I/O error, non-200 status or unparseable reply. code
            // is 0 if no status was received.
            throwable.printStackTrace();
            activity.runOnUiThread(new Runnable() {
              public void run() {
                AfterSendBySegments(code, "", 0);
              }
            });
          }
      }

    @SimpleFunction(description = "Send message to specific player")
    public void SendToPlayer(final String playerid, final String title, final String message, final String smallicon, final String largeicon, final String bigpicture, final String launchurl, final String groupkey, final String groupmessage) {
    // Same background hand-off as SendBySegment, routed to SendPlayer and AfterSendById.
    AsynchUtil.runAsynchronously(new Runnable() {
        @Override public void run() {
          try {
            SendPlayer(playerid, title, message, smallicon, largeicon, bigpicture, launchurl, groupkey, groupmessage);
          } catch (Throwable throwable) {
            throwable.printStackTrace();
          }
        }
      });
    }


  public void SendPlayer(String playerid, String title, String message, String smallicon, String largeicon, String bigpicture, String launchurl, String groupkey, String groupmessage) {
        // Reset so a failure before a response reports 0 in AfterSendById.
        this.playerCode = 0;
        try {
              URL url = new URL("https://onesignal.com/api/v1/notifications");
              HttpURLConnection con = (HttpURLConnection)url.openConnection();
              con.setUseCaches(false);
              con.setDoOutput(true);
              con.setDoInput(true);
              con.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
              con.setRequestProperty("Authorization", "Basic " + apikey);
              con.setRequestMethod("POST");

          // Same body as the segment send except the target, which is a one-element
          // include_player_ids array.
          String strJsonBody = "{\"app_id\": \""+appid+"\"," +
                          "\"include_player_ids\": [\""+jsonEscape(playerid)+"\"]," +
                          "\"data\": {\"foo\": \"bar\"}," +
                          "\"headings\": {\"en\": \""+jsonEscape(title)+"\"}," +
                          "\"contents\": {\"en\": \""+jsonEscape(message)+"\"}," +
                          "\"big_picture\": \""+jsonEscape(bigpicture)+"\"," +
                          "\"small_icon\": \""+jsonEscape(smallicon)+"\"," +
                          "\"large_icon\": \""+jsonEscape(largeicon)+"\"," +
                          "\"url\": \""+jsonEscape(launchurl)+"\"," +
                          "\"android_accent_color\": \""+accentcolour+"\"," +
                          "\"android_group\": \""+jsonEscape(groupkey)+"\"," +
                          "\"android_group_message\": {\"en\": \""+jsonEscape(groupmessage)+"\"}" +
                          "}";

              byte[] sendBytes = strJsonBody.getBytes("UTF-8");
              con.setFixedLengthStreamingMode(sendBytes.length);
              OutputStream outputStream = con.getOutputStream();
              outputStream.write(sendBytes);

              // Kept in playerCode, separate from the segment send's code field, so the two kinds
              // of send report their own statuses.
              this.playerCode = con.getResponseCode();

              if (con.getResponseCode() != 200) {
                System.out.println(con.getResponseMessage());
                throw new RuntimeException("Failed : HTTP error code : " + con.getResponseCode());
            }

              BufferedReader br = new BufferedReader(new InputStreamReader(
                            (con.getInputStream())));

            String output;
            // One AfterSendById per reply line; the runnable reads playerSendId and
            // playerRecipients when it runs.
            while ((output = br.readLine()) != null) {
              JSONObject obj = new JSONObject(output);
                this.playerSendId = obj.getString("id");
              this.playerRecipients = obj.getInt("recipients");

              activity.runOnUiThread(new Runnable() {
                public void run() {
                  AfterSendById(playerCode, playerSendId, playerRecipients);
                }
              });

            }


          } catch (Throwable throwable) {
            // Failures report the stored playerCode, or 0 if no status arrived, with an empty id.
            throwable.printStackTrace();
            activity.runOnUiThread(new Runnable() {
              public void run() {
                AfterSendById(playerCode, "", 0);
              }
            });
          }

      }

  @SimpleFunction(description = "Send push notification by filter")
  public void SendByFilter(final YailList filter, final String title, final String message, final String smallicon, final String largeicon, final String bigpicture, final String launchurl, final String groupkey, final String groupmessage) {
       // Same background hand-off, routed to sendByFilter and AfterSendByFilter.
       AsynchUtil.runAsynchronously(new Runnable() {
        @Override public void run() {
          try {
            sendByFilter(filter, title, message, smallicon, largeicon, bigpicture, launchurl, groupkey, groupmessage);
          } catch (Throwable throwable) {
            throwable.printStackTrace();
          }
        }
      });
    }

    public void sendByFilter(YailList filter, String title, String message, String smallicon, String largeicon, String bigpicture, String launchurl, String groupkey, String groupmessage) throws IOException, JSONException {
      // Kept local rather than in a field; the catch block copies it into a final variable for its
      // runnable.
      int responseCode = 0;
      try {
        URL url = new URL("https://onesignal.com/api/v1/notifications");
        HttpURLConnection con = (HttpURLConnection)url.openConnection();
        con.setUseCaches(false);
        con.setDoOutput(true);
        con.setDoInput(true);
        con.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        con.setRequestProperty("Authorization", "Basic " + apikey);
        con.setRequestMethod("POST");
        // The list is rendered as a JSON array and inserted raw as filters, so each element must
        // already be in the filter-object form the service expects.
        String filters = filter.toJSONString();

        String json = "{\"app_id\": \""+appid+"\"," +
                "\"filters\": " + filters + "," +
                "\"data\": {\"foo\": \"bar\"}," +
                "\"headings\": {\"en\": \""+jsonEscape(title)+"\"}," +
                "\"contents\": {\"en\": \""+jsonEscape(message)+"\"}," +
                "\"big_picture\": \""+jsonEscape(bigpicture)+"\"," +
                "\"small_icon\": \""+jsonEscape(smallicon)+"\"," +
                "\"large_icon\": \""+jsonEscape(largeicon)+"\"," +
                "\"url\": \""+jsonEscape(launchurl)+"\"," +
                "\"android_accent_color\": \""+accentcolour+"\"," +
                "\"android_group\": \""+jsonEscape(groupkey)+"\"," +
                "\"android_group_message\": {\"en\": \""+jsonEscape(groupmessage)+"\"}" +
                "}";


        byte[] sendBytes = json.getBytes("UTF-8");
        con.setFixedLengthStreamingMode(sendBytes.length);
        OutputStream outputStream = con.getOutputStream();
        outputStream.write(sendBytes);

        // A final copy is needed because the anonymous runnable below can only capture final or
        // effectively final locals.
        final int httpResponse = con.getResponseCode();
        responseCode = httpResponse;


        if (con.getResponseCode() != 200) {
          // Unlike the other sends, the response message is not printed before throwing; the catch
          // still reports the code.
          throw new RuntimeException("Failed : HTTP error code : " + con.getResponseCode());
        }

        BufferedReader br = new BufferedReader(new InputStreamReader(
                (con.getInputStream())));

        String output;
        while ((output = br.readLine()) != null) {
          // final so the UI runnable can read it; id and recipients are extracted only when that
          // runnable runs.
          final JSONObject obj = new JSONObject(output);
          activity.runOnUiThread(new Runnable() {
            public void run() {
              // A reply line missing id or recipients throws inside the runnable and is caught
              // there, so no AfterSendByFilter fires for that line, unlike the other sends, which
              // report a failure.
              try {
                AfterSendByFilter(httpResponse, obj.getString("id"), obj.getInt("recipients"));
              } catch (Throwable throwable) {
                throwable.printStackTrace();
              }
            }
          });

        }


      } catch (Throwable throwable) {
        throwable.printStackTrace();
        // Copies the status (0 if none was received) into a final local for the runnable.
        final int failedCode = responseCode;
        activity.runOnUiThread(new Runnable() {
          public void run() {
            AfterSendByFilter(failedCode, "", 0);
          }
        });
      }
    }

  @SimpleEvent(description = "Event after message has been send by segments.<br> Response code will be 200 if success")
  public void AfterSendBySegments(int response_code, String id, int recipients) {
      // Raises the block event; callers run this on the UI thread through runOnUiThread.
      EventDispatcher.dispatchEvent(this, "AfterSendBySegments", response_code, id, recipients);
    }

      @SimpleEvent(description = "After send by player id")
      public void AfterSendById(int response_code, String id, int recipients) {
        // Raised once per reply line on success, or once with an empty id and 0 recipients on
        // failure.
        EventDispatcher.dispatchEvent(this, "AfterSendById", response_code, id, recipients);
      }

      @SimpleEvent(description = "After send by filter")
      public void AfterSendByFilter(int response_code, String id, int recipients) {
        // Success values come straight from the reply JSON; failure passes an empty id and 0
        // recipients.
        EventDispatcher.dispatchEvent(this, "AfterSendByFilter", response_code, id, recipients);
      }

}
