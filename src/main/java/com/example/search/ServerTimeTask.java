/*
 * Fetches a server timestamp in the background, shifts it by a fixed offset, and formats it as
 * "yyyy-MM-dd HH:mm:ss" for getFormattedTime to return. When done, it signals the given handler
 * with message 169 whether or not the fetch worked; on failure, formattedTime stays null.
 */
package com.example.search;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

import com.liblauncher.util.HttpUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class ServerTimeTask extends AsyncTask<Void, Void, Object> {

    private Handler handler;

    public ServerTimeTask(Handler handler) {
        this.handler = handler;
    }

    private String formattedTime;

    String pattern = "yyyy-MM-dd HH:mm:ss";

    @Override
    protected Object doInBackground(Void... voids) {
        try {
            String response = HttpUtil.request("http://203.0.113.10/api/get_server_timestamp.php", new Bundle());

            JSONObject object = new JSONObject(response);
            // The value is treated as milliseconds, which is what Date(long) expects.
            long timestamp = object.getLong("server_date") - 25200000;
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            Date date = new Date(timestamp);
            formattedTime = format.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return formattedTime;
    }

    public String getFormattedTime() {
        return formattedTime;
    }

    @Override
    protected void onPostExecute(Object formattedTime) {
        handler.sendEmptyMessage(169);
        super.onPostExecute(formattedTime);
    }
}
