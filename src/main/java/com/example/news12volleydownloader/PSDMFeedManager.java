/*
 * Downloads the location and weather JSON feeds over HTTP with Volley and hands each parsed result
 * to a caller's listener. The two public fetch methods build a FeedRequest with the query value
 * URI-encoded and pass it to send, which lazily creates and starts one shared queue and records
 * the request in the pending list. Parsing runs in parseNetworkResponse on a Volley network
 * thread; Volley then calls deliverResponse or deliverError, and each removes the request from
 * pending before notifying the listener. cancelRequest walks pending, cancels each request and
 * reports onCancelled itself.
 */
package com.example.news12volleydownloader;

import android.net.Uri;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.example.news12volleydownloader.customobjects.CO_LocationItem;
import com.example.news12volleydownloader.customobjects.CO_WeatherPage;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

public class PSDMFeedManager {

    /** The location feed: ?zip= gives a JSON array of {"id","name"}. */
    public static String LOCATION_LINK = "http://127.0.0.1:8012/location";

    /**
     * onSuccess receives a CO_WeatherPage for a weather request and an ArrayList of
     * CO_LocationItem for a location request, so the listener casts according to the method it
     * called.
     */
    public interface PSDMFeedListener {
        void onSuccess(Object result);
        void onFailure(DownloaderException exception);
        void onCancelled();
    }

    /**
     * Created on the first send and reused for every later request; it has no cache, so each
     * request goes to the network.
     */
    private static RequestQueue queue;
    /**
     * Requests sent but not yet delivered or cancelled; it is what lets cancelRequest reach them.
     */
    private static final ArrayList<FeedRequest> pending = new ArrayList<FeedRequest>();

    public static void getLocationFromZipCode(String zipCode, PSDMFeedListener listener) {
        // Example: zip "10 01" is sent as ?zip=10%2001, because Uri.encode escapes spaces and
        // reserved characters.
        send(new FeedRequest(LOCATION_LINK + "?zip=" + Uri.encode(zipCode), false, listener));
    }

    public static void getWeatherFeed(String link, String city, PSDMFeedListener listener) {
        // The caller supplies the base link; the city is encoded the same way, and the true flag
        // selects weather parsing.
        send(new FeedRequest(link + "?city=" + Uri.encode(city), true, listener));
    }

    /** Cancels every pending request; each one's listener gets onCancelled(). */
    public static void cancelRequest() {
        // Iterates over a copy so listener code run from onCancelled cannot change the list being
        // walked.
        for (FeedRequest request : new ArrayList<FeedRequest>(pending)) {
            request.cancel();
            // Volley delivers nothing for a cancelled request, so the listener hears about the
            // cancel only through this call.
            request.listener.onCancelled();
        }
        pending.clear();
    }

    private static void send(FeedRequest request) {
        // Lazy creation: the queue and its network threads exist only once a first request is
        // sent.
        if (queue == null) {
            queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
            queue.start();
        }
        // Recorded before queuing so cancelRequest can reach the request even before any reply
        // arrives.
        pending.add(request);
        queue.add(request);
    }

    /**
     * One GET request whose weather flag picks which JSON shape is parsed; it keeps its listener
     * so both delivery and cancelRequest can notify it.
     */
    private static class FeedRequest extends Request<Object> {
        final PSDMFeedListener listener;
        final boolean weather;

        FeedRequest(String url, boolean weather, PSDMFeedListener listener) {
            // No error listener is passed because deliverError is overridden below and reports to
            // the feed listener instead.
            super(Method.GET, url, null);
            this.weather = weather;
            this.listener = listener;
        }

        @Override
        protected Response<Object> parseNetworkResponse(NetworkResponse response) {
            try {
                // The body is always decoded as UTF-8, whatever the response headers say.
                String json = new String(response.data, "UTF-8");
                // Weather shape: an object with name, temperature, conditions and an hourly array
                // of strings; a missing key throws and becomes an error response.
                if (weather) {
                    JSONObject o = new JSONObject(json);
                    CO_WeatherPage page = new CO_WeatherPage();
                    page.name = o.getString("name");
                    page.temperature = o.getString("temperature");
                    page.conditions = o.getString("conditions");
                    JSONArray hourly = o.getJSONArray("hourly");
                    for (int i = 0; i < hourly.length(); i++) {
                        page.hourly.add(hourly.getString(i));
                    }
                    // A null cache entry, matching the cacheless queue.
                    return Response.success((Object) page, null);
                }
                // Location shape: an array of objects with id and name; an empty array gives an
                // empty list, not an error.
                JSONArray places = new JSONArray(json);
                ArrayList<CO_LocationItem> locations = new ArrayList<CO_LocationItem>();
                for (int i = 0; i < places.length(); i++) {
                    CO_LocationItem item = new CO_LocationItem();
                    item.id = places.getJSONObject(i).getString("id");
                    item.name = places.getJSONObject(i).getString("name");
                    locations.add(item);
                }
                return Response.success((Object) locations, null);
            } catch (Exception e) {
                // Any decoding or JSON failure is wrapped so it reaches deliverError with no
                // networkResponse attached.
                return Response.error(new VolleyError(e));
            }
        }

        @Override
        protected void deliverResponse(Object result) {
            // Removed first so a later cancelRequest cannot report this already delivered request
            // as cancelled.
            pending.remove(this);
            listener.onSuccess(result);
        }

        @Override
        public void deliverError(VolleyError error) {
            pending.remove(this);
            // A null networkResponse means there was no HTTP answer or the body could not be
            // parsed; otherwise the status is in the message, e.g. "The feed answered 404".
            listener.onFailure(new DownloaderException(error.networkResponse == null ? "The feed could not be read"
                    : "The feed answered " + error.networkResponse.statusCode, error));
        }
    }
}
