/*
 * Sends one JSON POST request off the main thread and hands the outcome to a GLRequestDone
 * callback on the main thread. doInBackground serializes the request payload with Gson, posts it
 * with an API_TOKEN header and turns the reply into a map keyed by status code. On status 200 the
 * body is parsed into a GLResponse, either as a string-keyed map or as the request's
 * expectedClass. On other codes or on exceptions a message string is stored instead. onPostExecute
 * reads that map and calls either GLRequestSuccess or GLRequestFailed.
 */
package io.garleren.sdk.network;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class GLPostReqAsync extends AsyncTask<GLRequest, Void, HashMap<Integer, Object>> {
    private final GLRequestDone requestDone;
    /**
     * Sent unchanged as the API_TOKEN request header on every call.
     */
    private final String mApiToken;

    public GLPostReqAsync(String apiToken, GLRequestDone requestDone) {
        this.requestDone = requestDone;
        this.mApiToken = apiToken;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected HashMap<Integer, Object> doInBackground(GLRequest... requests) {
        // Holds the status code mapped to a GLResponse for 200, to the server's response message
        // for other codes, or the key 1 mapped to an exception message when the request throws.
        HashMap<Integer, Object> map = new HashMap<>();
        // Only the first GLRequest passed to execute is sent; any further ones are ignored.
        GLRequest request = requests[0];
        HttpURLConnection conn = null;

        try {

            URL url = new URL(request.url);
            conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            // A chunk length of 0 lets the connection pick its default chunk size, so the body
            // streams without a Content-Length known in advance.
            conn.setChunkedStreamingMode(0);
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            conn.setRequestProperty("Accept","application/json");
            conn.setRequestProperty("API_TOKEN", mApiToken);

            final OutputStream out = conn.getOutputStream();

            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out, "UTF-8"));
            String json = new Gson().toJson(request.payloadObject);
            writer.write(json);

            // The body must be flushed and the streams closed before getResponseCode, which
            // completes the request and reads the status line.
            writer.flush();
            writer.close();
            out.close();

            int respCode = conn.getResponseCode();

            if (respCode == 200) {


                BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));

                // The Integer adapter applies only where the target type declares Integer fields.
                Gson gson = new GsonBuilder()
                        .registerTypeAdapter(Integer.class, new IntegerTypeAdapter())
                        .create();

                if (request.expectedClass == null) {
                    // If no expectedClass declared, expect a Map.
                    Type mapType = new TypeToken<Map<String, Object>>(){}.getType();

                    Map<String, Object> result = gson.fromJson(in, mapType);

                    GLResponse r = new GLResponse(result);

                    map.put(respCode, r);

                } else {

                    // expectedClass fixes the shape of the parsed object inside the GLResponse.
                    Object obj = gson.fromJson(in, request.expectedClass);

                    GLResponse r = new GLResponse(obj);
                    map.put(respCode, r);
                }

                in.close();
            } else {

                Log.d("GarlerenSDK", "#Server responded with status code: " + respCode);

                // A non-200 code stores the HTTP reason phrase as a String, which onPostExecute
                // later casts.
                map.put(respCode, conn.getResponseMessage());
            }


        } catch (Exception e) {

            Log.e("GarlerenSDK", "#Failed to send HTTP POST request due to: " + e.getMessage());

            // Key 1 is not an HTTP status, so callers can tell a thrown exception apart from a
            // server reply.
            map.put(1, e.getMessage());
        } finally {
            // Releases the connection, and the reader on it, on every path.
            if (conn != null) conn.disconnect();
        }

        return map;
    }

    @Override
    protected void onPostExecute(HashMap<Integer, Object> returnMap) {
        super.onPostExecute(returnMap);

        // A boxed Integer is used so the lookup matches the Integer keys put by doInBackground.
        Integer success200 = 200;

        if (returnMap.containsKey(success200) && returnMap.get(success200) != null && returnMap.get(success200) instanceof GLResponse) {
            GLResponse r = (GLResponse) returnMap.get(success200);

            if (requestDone!= null) requestDone.GLRequestSuccess(r);

        } else {

            // Only the first entry the key set yields is reported, because of the break below.
            for (Integer termCode : returnMap.keySet()) {

                String termResult = (String) returnMap.get(termCode);

                Log.w("GarlerenSDK", "#responseFailed, with code " + termCode + " and result " + termResult);

                if (requestDone != null) requestDone.GLRequestFailed(termCode, termResult);

                break;
            }

        }



    }



    /**
     * Reads integers through nextString, which also accepts JSON numbers and numeric strings: "42"
     * and 42 both give 42, JSON null gives null, and a value such as "4.5" or "abc" gives -1
     * instead of failing the parse.
     */
    public class IntegerTypeAdapter extends TypeAdapter<Integer> {
        public void write(JsonWriter writer, Integer value) throws IOException {
            if (value == null) {
                writer.nullValue();
                return;
            }
            writer.value(value);
        }

        public Integer read(JsonReader reader) throws IOException {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                return null;
            }
            String stringValue = reader.nextString();
            try {
                return Integer.valueOf(stringValue);
            } catch (NumberFormatException e) {
                return -1;
            }
        }
    }


}
