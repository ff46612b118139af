package com.norleria.myfertility.popup;

import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * Asynchronous task that queries a server for the latest version of the popup.
 *
 */
class VersionFetchTask extends AsyncTask<Void, Void, String> {
    /** The version manager which will apply the latest version found by this task. */
    final PopupManager manager;

    /**
     * Creates a new task connected to the given manager.
     *
     * @param manager the version manager which will apply the latest version found by this task.
     */
    VersionFetchTask(PopupManager manager) {
        this.manager = manager;
    }

    /**
     * Reads the latest version of the popup dialog from a server.
     *
     * @param params will be ignored.
     * @return the latest version of the popup dialog. Returns {@code null} if an I/O error occurred.
     */
    protected String downloadVersion(Void... params) {
        String version = null;
        try {
            // A 5000 ms connect timeout and a 5000 ms read timeout bound how long the background
            // thread waits.
            HttpURLConnection connection = (HttpURLConnection) manager.versionUrl.openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);

            StringBuilder response  = new StringBuilder();
            byte[] buffer = new byte[1024];

            InputStream input = connection.getInputStream();
            int bytesRead = 0;
            while (true) {
                bytesRead = input.read(buffer);
                if (bytesRead < 0)
                    break;
                // Decodes each chunk separately with the default charset, so a multi-byte
                // character split across two 1024-byte reads would be garbled.
                response.append(new String(buffer, 0, bytesRead));
            }
            input.close();

            // All whitespace, including a trailing newline, is removed, so "v2\n" and "v2" count
            // as the same version. An empty body gives an empty string rather than null.
            version = response.toString().replaceAll("\\s+", "");
        }catch (IOException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Stores a newly found version and resets the count-down.
     *
     * @param version the version read from the server, may be {@code null}.
     */
    protected void applyVersion(String version){
        // Only a version different from the stored one resets the count-down, so refetching the
        // same version never brings a dismissed or suppressed popup back.
        if(version != null && !version.equals(manager.version)){
            manager.version = version;
            // A new version is shown at most twice, since each close counts down by one.
            manager.countdown = 2;
            manager.savePrefs();
        }
    }

    @Override
    protected String doInBackground(Void... params) {
        return downloadVersion(params);
    }

    @Override
    protected void onPostExecute(String version) {
        // Runs on the UI thread, so the manager fields are changed on the same thread that reads
        // them in showIfNeeded.
        applyVersion(version);
    }
}
