/*
 * Shows a feed failure's message to the user as a long toast, e.g. "The feed answered 404".
 */
package com.sollario.phone.news12.components;

import android.content.Context;
import android.widget.Toast;

import com.example.news12volleydownloader.DownloaderException;

public class News12ErrorHandler {

    public static void handleVolleyError(Context context, DownloaderException exception) {
        Toast.makeText(context, exception.getMessage(), Toast.LENGTH_LONG).show();
    }
}
