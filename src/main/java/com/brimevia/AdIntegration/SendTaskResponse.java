/*
 * Sends a form-encoded POST to the backend and shows the reply body, or a fixed error text, as a
 * long toast. The network call runs on a new thread, and the toast is posted back to the main
 * looper because a toast must be made on a looper thread. sendResponse reports a task under the
 * task path, while send also serves other paths, such as click.
 */
package com.brimevia.AdIntegration;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

public class SendTaskResponse {

    public void sendResponse(Context context, String task, String value) {
        send(context, "task", task, value);
    }

    // posts the task and its value to the backend off the main thread, then shows its answer
    void send(final Context context, final String path, final String task, final String value) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String answer;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(ConstantValues.BACKEND_URL + path).openConnection();
                    // Asking for output makes HttpURLConnection send the request as a POST once
                    // the body stream is opened.
                    connection.setDoOutput(true);
                    OutputStream out = connection.getOutputStream();
                    out.write(("task=" + URLEncoder.encode(task, "UTF-8") + "&value=" + URLEncoder.encode(value, "UTF-8")).getBytes("UTF-8"));
                    out.close();
                    // With the \A delimiter, next() returns the whole reply body as one token.
                    answer = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
                } catch (IOException e) {
                    // Any I/O failure ends here, including a refused connection and an error
                    // status, since getInputStream throws for status 400 and above.
                    answer = "Could not reach the server, please try again";
                }
                final String text = answer;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_LONG).show();
                    }
                });
            }
        }).start();
    }
}
